package com.obdera.accmobile.app.service;

import android.content.Context;

import com.obdera.accmobile.exam.entity.FavoriteQuestion;
import com.obdera.accmobile.oldversionrecord.FavoriteUploader;

import java.util.List;

/**
 * Sends the user's favourite questions to the server (see FavoriteUploader).
 */
public class FavSyncHelper<S> {
    private final FavoriteUploader uploader;

    public FavSyncHelper(Context context) {
        uploader = new FavoriteUploader(context);
    }

    public void sync(List<FavoriteQuestion> favorites) {
        uploader.uploadFavorites(favorites);
    }
}
