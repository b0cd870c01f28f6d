package com.obdera.classroom.cdelplayer.util;

public class ReadCallback {
}
