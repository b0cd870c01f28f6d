package com.obdera.accmobile.wzwpractice.widget;

public class TBSFileView {
}
