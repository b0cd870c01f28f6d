// Stand-in for the Aria download library (its old API is not served by any registry): what Aria.download(object) returns: it
// registers the object's generated listener for download events, and starts downloads.
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.Aria;

public class DownloadReceiver {
    private final Object target;

    public DownloadReceiver(Object target) {
        this.target = target;
    }

    public void register() {
        Aria.register(target);
    }

    public void unRegister() {
        Aria.unRegister(target);
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }
}
