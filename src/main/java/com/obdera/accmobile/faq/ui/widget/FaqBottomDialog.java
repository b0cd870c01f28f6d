package com.obdera.accmobile.faq.ui.widget;

public class FaqBottomDialog {
}
