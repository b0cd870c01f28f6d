package com.telnofen.questionlibray.ask.localimage.bean;

public class ImageExtras {
}
