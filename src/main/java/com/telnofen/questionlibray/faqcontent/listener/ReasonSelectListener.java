package com.telnofen.questionlibray.faqcontent.listener;

import com.telnofen.questionlibray.faqcontent.bean.Attachment;

/**
 * A report reason ticked or unticked.
 */
public interface ReasonSelectListener {

    void onSelected(Attachment reason);

    void onDeselected(Attachment reason);
}
