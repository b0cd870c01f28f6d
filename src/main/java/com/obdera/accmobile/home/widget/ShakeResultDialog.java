package com.obdera.accmobile.home.widget;

public class ShakeResultDialog {
}
