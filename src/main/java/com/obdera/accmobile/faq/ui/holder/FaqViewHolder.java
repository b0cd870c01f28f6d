package com.obdera.accmobile.faq.ui.holder;

public class FaqViewHolder {
}
