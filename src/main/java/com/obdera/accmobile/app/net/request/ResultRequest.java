package com.obdera.accmobile.app.net.request;

import com.obdera.accmobile.app.provider.VipLevelRequest;

/**
 * The member-level request (see VipLevelRequest) under the name the personal page uses.
 */
public class ResultRequest extends VipLevelRequest {

    public ResultRequest(String url) {
        super(url);
    }
}
