package com.obdera.classroom.cdelplayer.util;

public interface UrlChecker {
}
