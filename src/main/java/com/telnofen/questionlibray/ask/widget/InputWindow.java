package com.telnofen.questionlibray.ask.widget;

public class InputWindow {
}
