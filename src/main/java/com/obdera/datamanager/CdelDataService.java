/*
 * Background service that watches connectivity and login broadcasts and starts an upload of stored
 * records when the device comes online. onCreate registers the inner receiver for both actions,
 * and onDestroy unregisters it and empties the upload queue. The receiver uses networkConnected as
 * a latch. It then re-checks the active network and requires a stored uid before handing off to
 * UploadManager.uploadAll. Exceptions on that path are caught and logged.
 */
package com.obdera.datamanager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.framework.log.Logger;

public class CdelDataService extends Service
{
    /**
     * Latch set by the first broadcast that sees wifi or mobile connected, and cleared only when
     * both are down, so uploadAll runs once per offline-to-online change rather than on every
     * broadcast.
     */
    private boolean        networkConnected;
    private NetworkInfo    activeNetworkInfo;

    private ConnectivityManager              connectivityManager;

    private DataBroadCastReceiver            receiver;

    /**
     * Custom action that is also in the receiver's filter; it reaches the upload by the same path
     * as a connectivity change and is subject to the same latch.
     */
    public static String ACTION_LOGIN = "com.obdera.data.action.login";
    /**
     * 数据广播接收器
     */
    public class DataBroadCastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                String action = intent.getAction();
                // Both type-specific NetworkInfo objects are read through the receiver's context,
                // and either one being connected counts as online.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                // 当网络正常时只让程序运行一次
                if (!networkConnected && (wifi.isConnected() || mobile.isConnected()))
                {
                    networkConnected = true;
                    if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION) || action.equals(ACTION_LOGIN))
                    {
                        try
                        {
                            CdelDataService.this.connectivityManager = (ConnectivityManager) CdelDataService.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                            activeNetworkInfo = CdelDataService.this.connectivityManager.getActiveNetworkInfo();
                            // Second check, on the active network: even when wifi or mobile
                            // reports connected, nothing is uploaded if no active network is
                            // available, though the latch stays set.
                            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable())
                            {
                                Logger.info("uploadData", "net offline");
                            }
                            else
                            {
                                // With no stored uid (the prefs default is the empty string), the
                                // records stay in the store for a later trigger.
                                String uid = AnalysisPrefs.getInstance().getUid();
                                if (uid.equals("") == false) {
                                    try
                                    {
                                        UploadManager.getInstance().uploadAll();//上传记录
                                    }
                                    catch (Exception e)
                                    {
                                        Logger.error("upload", e.toString());
                                    }
                                }
                                Logger.info("upload", "net 1");
                            }
                        }
                        catch (final Exception e)
                        {
                            Logger.info("uploadData", "net update error");
                        }

                    }
                }
                else if (!wifi.isConnected() && !mobile.isConnected())
                {
                    // Reached only when both are disconnected; a connected broadcast while the
                    // latch is already set falls through both branches and does nothing.
                    networkConnected = false;
                }
            }
            catch (final Exception e)
            {
                Logger.error("uploadData", "net update error");
            }
        }

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        receiver = new DataBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        // 接收网络状态更改广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //接受登录广播
        filter.addAction(ACTION_LOGIN);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // service.
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if (receiver != null)
        {
            unregisterReceiver(receiver);
        }
        // Drops batches not yet started; a request already handed to Volley is not cancelled here,
        // and its handler message then finds the queue empty.
        UploadManager.getInstance().clearQueue();
    }

}
