package com.telnofen.questionlibray.phone.image;

public class ScreenUtils {
}
