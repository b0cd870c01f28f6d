package com.telnofen.questionlibray.ask.localimage.ui;

public class BigImageDialog {
}
