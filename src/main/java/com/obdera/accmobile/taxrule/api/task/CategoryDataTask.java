package com.obdera.accmobile.taxrule.api.task;

import com.obdera.accmobile.taxrule.api.law.TaxRequest;
import com.obdera.accmobile.taxrule.api.law.TaxUrlType;
import com.obdera.accmobile.taxrule.api.parser.AreaParser;
import com.obdera.accmobile.taxrule.api.parser.CategoryParser;
import com.obdera.accmobile.taxrule.api.parser.LawParser;
import com.obdera.accmobile.taxrule.api.parser.ResultHandler;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.request.BaseRequest;
import com.obdera.framework.net.request.RequestParams;
import com.obdera.framework.net.request.http.GetRequest;

/**
 * A request of the law interface: a GET of the signed url TaxRequest builds for the request type,
 * its answer read by the parser of that type (law lists, areas, issuing organizations, or the
 * search and category answers).
 */
public class CategoryDataTask<S> extends BaseRequest<S> {

    public CategoryDataTask(RequestParams params, DataCallback<S> callback) {
        super(params, callback);
    }

    @Override
    public Object createRequest() {
        return new GetRequest(new TaxRequest().buildUrl(requestParams));
    }

    @Override
    public Object createParser() {
        switch ((TaxUrlType) requestParams) {
            case AREA_LIST:
                return new AreaParser<S>();
            case Issuing_Organization:
                return new CategoryParser<S>();
            case TAX_SEARCH:
            case REGULATION:
                return new ResultHandler<S>();
            default:
                return new LawParser<S>();
        }
    }
}
