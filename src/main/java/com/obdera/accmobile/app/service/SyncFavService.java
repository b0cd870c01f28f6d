/*
 * Sends the stored favourite exam questions to a FavSyncHelper whenever connectivity changes. Each
 * start command makes sure a connectivity receiver is registered, and each broadcast it receives
 * triggers syncFavorites.
 */
package com.obdera.accmobile.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.obdera.accmobile.exam.db.ExamFavoriteManager;
import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.framework.log.Logger;

import java.util.List;

public class SyncFavService extends Service {

    /**
     * Created and registered once per service instance; later start commands find it non-null and
     * register no second receiver.
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * Created on the first sync and reused for every later one.
     */
    private FavSyncHelper syncer;

    @Override
    public IBinder onBind(final Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        registerConnectivityReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 监听网络连接变化广播
     */
    private void registerConnectivityReceiver() {
        if (connectivityReceiver == null) {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    // 有网络状态切换
                    if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        syncFavorites();

                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, filter);
        }
    }

    /**
     * 同步收藏
     */
    protected void syncFavorites() {
        try {
            if (syncer == null) {
                syncer = new FavSyncHelper<>(this);
            }
            // A null or empty favourites list is only logged; any exception from loading or
            // syncing is logged with its message and not rethrown.
            List<FavoriteQuestion> list = ExamFavoriteManager.getFavorites("1");
            if (list != null && list.size() > 0) {
                Logger.info("SyncFavService", "开始同步收藏题数据");
                syncer.sync(list);


            } else {
                Logger.info("SyncFavService", "没有收藏题数据");
            }

        } catch (Exception e) {
            Logger.error("SyncFavService", e.toString());
        }

    }

}
