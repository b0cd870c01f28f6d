package com.telnofen.questionlibray.common.helper;

public class LocalCache {
}
