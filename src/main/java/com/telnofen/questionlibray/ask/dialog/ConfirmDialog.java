package com.telnofen.questionlibray.ask.dialog;

public class ConfirmDialog {

    public static class ConfirmDialogViews {
    }
}
