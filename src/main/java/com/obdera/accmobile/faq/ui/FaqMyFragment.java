package com.obdera.accmobile.faq.ui;

public class FaqMyFragment {
}
