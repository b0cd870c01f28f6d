/*
 * Turns connectivity and screen broadcasts into numeric codes for a NetworkListener: a connection
 * becoming available reports 2 on Wi-Fi and 1 otherwise, a Wi-Fi disconnect reports 3, screen off
 * reports 4 and user present reports 5. It keeps no state beyond the listener and tolerates a null
 * one; the caller registers it with a filter for these actions.
 */
package com.obdera.player.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcelable;
import android.util.Log;

import com.obdera.framework.util.NetworkUtil;
import com.obdera.player.listener.NetworkListener;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private NetworkListener listener;

    public NetworkConnectChangedReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the three actions listed produce codes; any other action falls through to the
        // default case and is ignored.
        switch (intent.getAction()) {
            case ConnectivityManager.CONNECTIVITY_ACTION:
                Parcelable parcelableExtra = intent
                        .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                Log.e("NetWorkReciver", "监听网络连接");
                // Without the network-info extra, nothing is reported and only a log line is
                // written.
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    boolean isConnected = state == NetworkInfo.State.CONNECTED;
                    if (isConnected) {
                        Log.e("NetWorkReciver", "链接完成");
                        // Wi-Fi versus mobile is decided by NetworkUtil.isWifi on the context, not
                        // by the type of the NetworkInfo in the extra.
                        if (NetworkUtil.isWifi(context)) {
                            if (listener != null) {
                                listener.onNetworkChanged(2);
                            }

                        } else {
                            if (listener != null) {
                                listener.onNetworkChanged(1);
                            }
                            Log.e("NetWorkReciver", "链接完成DETECT_4G");

                        }
                    } else {


                        // Only Wi-Fi in the DISCONNECTED state reports 3. Other non-connected
                        // states send nothing.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && state == NetworkInfo.State.DISCONNECTED) {

                            Log.e("NetWorkReciver", "断开");
                            if (listener != null) {
                                listener.onNetworkChanged(3);
                            }
                        }
                    }
                } else {

                    Log.e("NetWorkReciver", "链接中");
                }
                break;
            // Screen-off is not a network event, but it shares the same listener callback under
            // its own code.
            case Intent.ACTION_SCREEN_OFF:
                if (listener != null) {
                    listener.onNetworkChanged(4);
                }
                break;
            case Intent.ACTION_USER_PRESENT:
                if (listener != null) {
                    listener.onNetworkChanged(5);
                }
                break;
            default:
                break;
        }
    }
}
