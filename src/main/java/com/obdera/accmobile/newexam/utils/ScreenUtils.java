package com.obdera.accmobile.newexam.utils;

public class ScreenUtils {
}
