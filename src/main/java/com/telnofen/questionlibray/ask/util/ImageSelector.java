package com.telnofen.questionlibray.ask.util;

import android.app.Activity;

import com.obdera.accmobile.localimage.ImagePickerBuilder;

import java.util.ArrayList;

/**
 * Picks pictures for a question or an answer with the app's image picker; the picked paths come
 * back to the activity's onActivityResult.
 */
public class ImageSelector {

    /** Pictures that may be picked at most. */
    public static int maxCount = 3;

    private final Activity activity;
    private String cameraPath;

    public ImageSelector(Activity activity) {
        this.activity = activity;
    }

    public void selectImages(ArrayList<String> selected) {
        ImagePickerBuilder.with(activity)
                .setMaxCount(maxCount)
                .setSelected(selected)
                .setMultiMode(true)
                .setCrop(false)
                .setReturnPath(true)
                .start();
    }

    /** Path of the photo taken with the camera, or null when none was taken. */
    public String getCameraPath() {
        return cameraPath;
    }
}
