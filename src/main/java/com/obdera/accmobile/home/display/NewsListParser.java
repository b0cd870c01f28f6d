/*
 * Passes every response to MessageJsonParser.parseNewsList with true, so it reads the
 * "newsContentList" array.
 */
package com.obdera.accmobile.home.display;

import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.core.base.BaseParser;

import java.util.List;

public class NewsListParser<S> extends BaseParser<S> {

    private MessageJsonParser parser = new MessageJsonParser<>();

    @Override
    public List<S> parse(DataResult<S> dataResult, String json) {
        return parser.parseNewsList(json, true);
    }
}
