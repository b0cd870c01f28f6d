package com.obdera.classroom.cwarepackage.download;

public class DownloadControllerHolder {
}
