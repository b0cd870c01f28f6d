package com.obdera.classroom.cwarepackage.util;

public class DownloadUrlHelper {
}
