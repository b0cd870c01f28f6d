/*
 * Builds a title bar, a list and a hidden empty text in code, then requests the account's device
 * history by uid. The reply's items are copied into the list the adapter holds, and the list is
 * refreshed.
 */
package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.UserInfo;
import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.http.request.AppRequest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.app.ui.widget.TitleBar;
import com.obdera.accmobile.personal.adapter.DeviceAdapter;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** The devices the account has signed in on before (from the account security screen). */
public class HisDeviceActivity<S> extends Activity {

    /**
     * The adapter is given this same list, so the reply is written into it in place instead of
     * replacing it.
     */
    private final List<UserInfo> devices = new ArrayList<>();
    private DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titled, with 返回, as the account security screen it opens from.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(getString(R.string.his_device_title));
        // The title bar's left button closes the screen.
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(titleBar.get_view());
        final ListView list = new ListView(this);
        list.setId(R.id.his_device_list);
        adapter = new DeviceAdapter(this, devices);
        list.setAdapter(adapter);
        // Height 0 with weight 1 lets the list fill the space under the title bar. The empty text
        // gets the same share but starts GONE, so it takes no space until shown.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final TextView empty = new TextView(this);
        empty.setText(R.string.his_device_empty);
        empty.setGravity(Gravity.CENTER);
        empty.setVisibility(View.GONE);
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        RequestParams params = ApiEndpoint.HIS_DEVICE;
        params.addParam("uid", AppPreferences.getUid());
        new AppRequest<>(params, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                // A failed or data-less reply changes nothing: the list stays empty and the empty
                // text stays hidden.
                if (result.isSuccess() && result.getData() != null) {
                    devices.clear();
                    for (Object item : result.getData()) {
                        // Each item is cast to UserInfo; an item of another type throws
                        // ClassCastException.
                        devices.add((UserInfo) item);
                    }
                    // Notified after the refill so the list redraws with the new rows.
                    adapter.notifyDataSetChanged();
                    // A member with no device is told so, not shown a blank page.
                    list.setEmptyView(empty);
                }
            }
        }).execute();
    }
}
