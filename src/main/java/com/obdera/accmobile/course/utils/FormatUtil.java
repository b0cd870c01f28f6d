package com.obdera.accmobile.course.utils;

public class FormatUtil {
}
