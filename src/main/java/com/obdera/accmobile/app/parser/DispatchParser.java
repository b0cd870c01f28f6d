/*
 * Picks how to parse a reply by the endpoint the request was made for, and hands the work to
 * ResultParser.
 */
package com.obdera.accmobile.app.parser;

import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.framework.net.core.base.BaseParser;
import com.obdera.framework.net.callback.DataResult;

import java.util.List;

public class DispatchParser<S> extends BaseParser<S> {
    private final ResultParser resultParser = new ResultParser<>();

    @Override
    public List<S> parse(DataResult<S> dataResult, String response) {
        List<S> list;
        // requestParams is inherited and must be an ApiEndpoint; anything else fails the cast, and
        // null fails the switch.
        switch ((ApiEndpoint) requestParams) {
            case GET_ACTIVITY_DATE:
                list = resultParser.parseDateType(response);
                break;
            case IS_PATCH:
                list = resultParser.parsePatch(response);
                break;
            default:
                // Any other endpoint yields null rather than an empty list, so callers must check
                // for it.
                list = null;
                break;
        }
        return list;
    }
}
