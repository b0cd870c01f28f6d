package com.obdera.accmobile.faq.ui.widget;

public abstract class BaseDialog {
}
