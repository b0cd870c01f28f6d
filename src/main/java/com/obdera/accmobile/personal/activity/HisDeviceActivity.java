package com.obdera.accmobile.personal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.entity.UserInfo;
import com.obdera.accmobile.app.http.api.ApiEndpoint;
import com.obdera.accmobile.app.http.request.AppRequest;
import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.personal.adapter.DeviceAdapter;
import com.obdera.framework.net.callback.DataCallback;
import com.obdera.framework.net.callback.DataResult;
import com.obdera.framework.net.request.RequestParams;

import java.util.ArrayList;
import java.util.List;

/** The devices the account has signed in on before (from the account security screen). */
public class HisDeviceActivity<S> extends Activity {

    private final List<UserInfo> devices = new ArrayList<>();
    private DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        list.setId(R.id.his_device_list);
        adapter = new DeviceAdapter(this, devices);
        list.setAdapter(adapter);
        setContentView(list);

        RequestParams params = ApiEndpoint.HIS_DEVICE;
        params.addParam("uid", AppPreferences.getSessionKey());
        new AppRequest<>(params, new DataCallback<S>() {
            @Override
            public void buildDataCallBack(DataResult<S> result) {
                if (result.isSuccess() && result.getData() != null) {
                    devices.clear();
                    for (Object item : result.getData()) {
                        devices.add((UserInfo) item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute();
    }
}
