/*
 * Inflates the layout for view types 0 to 5 and builds the matching answer holder, remembering the
 * last one so release can unbind it. Type 3 holders are kept in a separate field exposed by
 * getVoiceHolder. release unbinds both the tracked holder and the voice holder and then clears
 * them.
 */
package com.telnofen.questionlibray.faqcontent.holder.factory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnofen.questionlibray.R;
import com.telnofen.questionlibray.faqcontent.holder.AnswerDetailHolder;
import com.telnofen.questionlibray.faqcontent.holder.AnswerMessageHolder;
import com.telnofen.questionlibray.faqcontent.holder.AskContentHolder;
import com.telnofen.questionlibray.faqcontent.holder.BaseAnswerHolder;
import com.telnofen.questionlibray.faqcontent.holder.FaqHeadHolder;
import com.telnofen.questionlibray.faqcontent.holder.LoginHintHolder;
import com.telnofen.questionlibray.faqcontent.holder.TopicHolder;

/**
 * Description :工厂类
 */

public class HolderFactory {


    /**
     * Only the most recent non-voice holder is tracked. Earlier ones are overwritten, and release
     * no longer reaches them.
     */
    private BaseAnswerHolder currentHolder = null;
    private AskContentHolder voiceHolder = null;

    public AskContentHolder getVoiceHolder() {
        return voiceHolder;
    }

    /**
     * 释放当前Holder
     */
    public void release() {
        if (currentHolder != null) {
            currentHolder.unbind();
            currentHolder = null;
        }

        if (voiceHolder != null) {
            voiceHolder.unbind();
            voiceHolder = null;
        }

    }


    public BaseAnswerHolder createHolder(ViewGroup parent, int view_type) {
        // Reset on every call. After a type-3 call currentHolder is therefore null, and an unknown
        // type leaves it null.
        currentHolder = null;
        switch (view_type) {
            case 0:
                View inflate0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_huati_holder, parent, false);
                currentHolder = new TopicHolder(inflate0);
                break;
            case 1:
                View inflate1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_head_view, parent, false);
                currentHolder = new FaqHeadHolder(inflate1);
                break;
            case 2:
                View inflate2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_answer_view, parent, false);
                currentHolder = new AnswerDetailHolder(inflate2);
                break;
            case 3:
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_add_voice, parent, false);
                voiceHolder = new AskContentHolder(inflate);
                break;
            case 4:
                View inflate3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_text_holder, parent, false);
                currentHolder = new AnswerMessageHolder(inflate3);
                break;
            case 5:
                View inflate4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.askcontent_login, parent, false);
                currentHolder = new LoginHintHolder(inflate4);
                break;
        }

        // Type 3 returns voiceHolder and every other type returns currentHolder. For example, 1
        // yields a new FaqHeadHolder and 7 yields null.
        return view_type == 3 ? voiceHolder : currentHolder;
    }
}
