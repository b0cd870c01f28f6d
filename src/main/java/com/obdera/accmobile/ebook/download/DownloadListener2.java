/*
 * Callback contract for download events; BookFileDownloader calls only onStart, passing the book
 * id, totalSize and resolvedUrl, with the id going into the bookKey parameter.
 */
package com.obdera.accmobile.ebook.download;

import android.content.Context;

import com.obdera.accmobile.ebook.entity.DownloadInfo;

public abstract class DownloadListener2 {

    public DownloadListener2(Context mContext) {
    }

    public abstract void onStart(String bookKey, int totalSize, String url);

    public abstract void onProgress(String bookKey, int percent,
            int currentSize);

    public abstract void onComplete(String bookKey);

    public abstract void onExtract(String bookKey, String bookDir);

    public abstract void onStateChange(String bookKey, int state);

    public abstract DownloadInfo findBookByKey(String bookKey);
    
    public abstract void onError(String bookKey, int state);

}
