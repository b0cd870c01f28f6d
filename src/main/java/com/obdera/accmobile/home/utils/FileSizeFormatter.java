package com.obdera.accmobile.home.utils;

public class FileSizeFormatter {
}
