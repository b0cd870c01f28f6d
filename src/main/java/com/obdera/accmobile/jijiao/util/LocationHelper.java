/*
 * Wraps a Baidu LocationClient that is set up once in the constructor with a cached option: GPS
 * on, full address data and GCJ-02 coordinates. Callers register listeners with addListener, then
 * start and stop the client; isGpsEnabled checks the system GPS provider on its own.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private LocationClient client = null;

    private LocationClientOption option;
    private Context context;

    public LocationHelper(Context context) {
        this.context = context;
        client = new LocationClient(context);
        client.setLocOption(getOption());
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public void addListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    /**
     * The option is built on first call and reused afterwards, so changes to the returned object
     * affect later calls.
     */
    public LocationClientOption getOption() {
        if (option == null) {
            option = new LocationClientOption();
            option.setOpenGps(true);
            option.setAddrType("all");
            option.setCoorType("gcj02");//gcj02 返回国测局经纬度坐标系
            option.setScanSpan(0);
            option.SetIgnoreCacheException(true);
            option.setIsNeedAddress(true);
        }
        return option;
    }

    /**
     * 判断gps位置是否可用
     *
     * @param context
     * @return true 表示开启
     */
    public boolean isGpsEnabled(Context context) {
        // Uses the context passed in, not the one stored by the constructor.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
