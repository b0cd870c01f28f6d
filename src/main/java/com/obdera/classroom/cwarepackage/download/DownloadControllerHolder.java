package com.obdera.classroom.cwarepackage.download;

/** The download controller the running downloads report to (the last one made). */
public class DownloadControllerHolder {

    public static DownloadController getController() {
        return DownloadState.getController();
    }
}
