package com.obdera.accmobile.taxrule.utils;

import android.content.Context;
import android.location.LocationManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Locates the device once for the law screens: the splash screen starts it, asks for one fix with
 * the province and city, and stops it when the city is known.
 */
public class TaxRuleHelper {

    private final LocationClient locationClient;

    public TaxRuleHelper(Context context) {
        locationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setIsNeedAddress(true);
        option.setCoorType("gcj02");
        option.setScanSpan(0);
        locationClient.setLocOption(option);
    }

    /** Whether the GPS provider is on; the caller asks the system to switch it on when it is not. */
    public boolean isSupported(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void start() {
        locationClient.start();
    }

    public void requestLocation(BDLocationListener listener) {
        locationClient.registerLocationListener(listener);
    }

    public void stop() {
        locationClient.stop();
    }
}
