/*
 * Loads the area list as Course objects and passes it to the listener given at construction. load
 * first reads the cached text file; when that text is empty it starts an AreaInfoRequest against
 * the shop location endpoint, and the inner callback relays the result to the same listener. Only
 * the cache path parses the text here and keeps the result in the list field.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.personal.model.Course;
import com.obdera.accmobile.personal.request.AreaInfoRequest;
import com.obdera.accmobile.shopping.order.config.OrderApiType;
import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;

import java.util.List;

/**
 * Supplies the area list to the picker's callback, from the cached file when it has content and
 * otherwise from the server.
 */
public class AddressLoader {
    /**
     * Set only when the list is parsed from the cache; results that come from the server go to the
     * listener without being stored here.
     */
    public List<Course> list;

    Context context;
    com.obdera.accmobile.player.ui.widget.ResultCallback<List<Course>> listener;


    public AddressLoader(com.obdera.accmobile.player.ui.widget.ResultCallback<List<Course>> listener, Context context) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        // The file path is the app files directory joined with the sub path for the request's
        // cache name, and the cache key is passed along with it.
        String details = FileCache.readTextFile(AreaInfoRequest.cacheKey, FileCache.getFilesDirPath() + "/" + FileCache.getAppSubPath(AreaInfoRequest.cacheName));
        if (TextUtils.isEmpty(details)) {
            requestFromServer(context);
        } else {
            list = AreaInfoRequest.parseAreas(details);
            if (listener != null) {
                listener.onSuccess(list);
            }
        }
    }

    public void requestFromServer(Context context) {
        OrderApiType apiType = OrderApiType.SHOP_GETLOCATION;
        String baseUrl = ShopUrlFactory.getInstance().getUrl(apiType);
        AreaInfoRequest request = new AreaInfoRequest(baseUrl, ShopUrlFactory.getInstance().getParams(apiType));
        request.setCallback(callback);
        request.execute();
    }


    /**
     * Forwards a server result to the listener when one is set; onFailure passes nothing on, so
     * the listener is called only on success.
     */
    public ResultCallback<List<Course>> callback = new ResultCallback<List<Course>>() {

        @Override
        public void onSuccess(List<Course> result) {
            if (listener != null) {
                listener.onSuccess(result);
            }

        }

        @Override
        public void onFailure(String msg) {

        }
    };


}
