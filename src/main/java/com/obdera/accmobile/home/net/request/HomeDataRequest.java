package com.obdera.accmobile.home.net.request;

import com.obdera.accmobile.home.display.DisplayItemJsonParser;
import com.obdera.accmobile.home.display.LiveClassParser;
import com.obdera.accmobile.home.url.HomeRequestType;
import com.obdera.accmobile.home.url.WebcastUrlFactory;
import com.obdera.framework.base.url.RequestType;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.core.base.BaseParser;

/**
 * 首页栏目或直播列表请求: a home type asks the home columns (DisplayItemJsonParser), a live-class
 * type the live list (WebcastUrlFactory, LiveClassParser).
 */
public class HomeDataRequest<S> extends DataRequest<S> {

    private int[] args;

    public HomeDataRequest(RequestType requestType, DataCallback<S> callback) {
        super(requestType, callback);
    }

    public void setArgs(int[] args) {
        this.args = args;
    }

    @Override
    protected String buildUrl() {
        if (requestType instanceof HomeRequestType) {
            return super.buildUrl();
        }
        return WebcastUrlFactory.getInstance().getUrl(requestType);
    }

    @Override
    protected BaseParser<S> createParser() {
        if (requestType instanceof HomeRequestType) {
            return new DisplayItemJsonParser<S>();
        }
        return new LiveClassParser<S>();
    }
}
