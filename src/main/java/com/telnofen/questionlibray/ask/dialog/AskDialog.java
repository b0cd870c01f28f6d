package com.telnofen.questionlibray.ask.dialog;

public class AskDialog {
}
