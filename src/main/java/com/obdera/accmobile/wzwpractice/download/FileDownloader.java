package com.obdera.accmobile.wzwpractice.download;

public class FileDownloader {
}
