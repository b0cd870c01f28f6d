/*
 * url gives the post address from FaqRequestBuilder, and of turns an AskInfo into form fields.
 * QuestionSubmitRequest and QuestionTextRequest both send these through FaqJsonRequest. The form
 * is a HashMap, so field order is not kept.
 */
package com.obdera.accmobile.faq.data.request;

import com.obdera.accmobile.app.session.AppPreferences;
import com.obdera.accmobile.faq.entity.AskInfo;
import com.obdera.accmobile.faq.entity.FaqAskContent;
import com.obdera.accmobile.faq.entity.FaqAskParams;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqRequestType;

import java.util.HashMap;
import java.util.Map;

/**
 * The form a course question is sent as, with the asker (the session's user) and the question it is
 * about (faqID, faqTitle) when asked from one, and where to: the course Q&A's question service (the
 * FAQ_SCAN address of the settings).
 */
final class QuestionForm {

    private QuestionForm() {
    }

    static String url() {
        return FaqRequestBuilder.getInstance().buildPostUrl(FaqRequestType.FAQ_SCAN);
    }

    static Map<String, String> of(AskInfo question) {
        Map<String, String> form = new HashMap<>();
        put(form, "title", question.getTitle());
        put(form, "content", question.getContent());
        // boardID is the same board that AskInfo's course board accessors read and write.
        put(form, "boardID", question.getBoardID());
        put(form, "categoryID", question.getCategoryId());
        put(form, "majorID", question.getMajorId());
        put(form, "subjectID", question.getSubjectId());
        put(form, "topicID", question.getTopicId());
        put(form, "faqCategoryType", question.getFaqCategoryType());
        put(form, "isVoice", question.getIsVoice());
        put(form, "appVersion", question.getAppVersion());
        // The user id comes from AppPreferences, not from the question's own userId.
        put(form, "userID", AppPreferences.getUserId());
        put(form, "userName", question.getUserName());
        put(form, "source", question.getEventSource());
        // questionType is an int, so it is always sent, as "0" when it was never set.
        form.put("questionType", String.valueOf(question.getQuestionType()));
        put(form, "faqID", question.getFaqId());
        FaqAskContent about = question.getAskContent();
        // faqTitle is sent only when the question has ask content.
        if (about != null) {
            put(form, "faqTitle", about.getTitle());
        }
        FaqAskParams where = question.getAskParams();
        // The place fields are sent only when ask params are set, and each one only when it is not
        // null.
        if (where != null) {
            put(form, "chapterID", where.getChapterId());
            put(form, "chapterNumber", where.getChapterNumber());
            put(form, "measureNumber", where.getMeasureNumber());
            put(form, "pageNumber", where.getPageNumber());
            put(form, "questionNumber", where.getQuestionNumber());
        }
        return form;
    }

    /**
     * A null value leaves its key out of the form rather than sending the text "null".
     */
    private static void put(Map<String, String> form, String key, String value) {
        if (value != null) {
            form.put(key, value);
        }
    }
}
