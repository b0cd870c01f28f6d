// Stand-in for the Aria download library (its old API is not served by any registry): the entry point. Each registered object gets
// download events through its generated listener (its class name plus "$$DownloadListenerProxy").
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Aria {
    private static final Map<Object, AbsSchedulerListener> LISTENERS = new LinkedHashMap<Object, AbsSchedulerListener>();

    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }

    public static void register(Object obj) {
        synchronized (LISTENERS) {
            if (LISTENERS.containsKey(obj)) {
                return;
            }
            String proxyName = obj.getClass().getName() + "$$DownloadListenerProxy";
            try {
                AbsSchedulerListener listener = (AbsSchedulerListener) Class.forName(proxyName).newInstance();
                listener.setListener(obj);
                LISTENERS.put(obj, listener);
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("no download listener " + proxyName, e);
            }
        }
    }

    public static void unRegister(Object obj) {
        synchronized (LISTENERS) {
            LISTENERS.remove(obj);
        }
    }

    /** The listeners of the registered objects. */
    public static List<AbsSchedulerListener> listeners() {
        synchronized (LISTENERS) {
            return new ArrayList<AbsSchedulerListener>(LISTENERS.values());
        }
    }
}
