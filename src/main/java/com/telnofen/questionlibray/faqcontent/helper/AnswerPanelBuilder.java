/*
 * Fills a caller-supplied list of FaqAnswer rows for a question detail page and posts EventBus
 * events that tell listeners which buttons to show. The constructor sets the role first: "asker"
 * when the logged-in user asked the question, "answer" for any other logged-in user, and none for
 * guests. It then calls one of three builders. Each builder adds a user row (type 0) and a
 * question row (type 1). It then picks answer (type 2), submit (type 3) or tip (type 4) rows from
 * the question and answer status codes. userRole must be set before any create method runs,
 * because every row copies it.
 */
package com.telnofen.questionlibray.faqcontent.helper;

import com.telnofen.questionlibray.common.session.UserSession;
import com.telnofen.questionlibray.faqcontent.bean.FaqAnswer;
import com.telnofen.questionlibray.faqcontent.bean.FaqDetail;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 检查问题是否回答过，或者已经无法回答
 */
public class AnswerPanelBuilder {
    private FaqDetail question;
    private List<FaqAnswer> items;
    /**
     * Stays null for guests, so every row built for a guest carries a null role.
     */
    private String userRole;
    /**
     * Copied once from the question in the constructor; it must not be null when a builder runs,
     * since a switch on a null String throws NullPointerException.
     */
    private String questionStatus;
    private String answerStatus;

    public AnswerPanelBuilder(FaqDetail question, List<FaqAnswer> items) {
        // The registration lasts until release() is called.
        EventBus.getDefault().register(this);
        this.question = question;
        this.items = items;
        // A detail without a question object adds no rows, so the list is left unchanged.
        if (question.getQuestion() != null) {
            questionStatus = question.getQuestion().getQuestionStatus();
            answerStatus = question.getQuestion().getAnswerStatus();
            String questionOwner = question.getQuestion().getAskerId();
            if (UserSession.isLoggedIn()) {
                // The asker id must be non-null here, because equals is called on it.
                if (questionOwner.equals(UserSession.userId)) {
                    userRole = "asker";
                    buildAskerItems();
                } else {
                    userRole = "answer";
                    buildAnswerItems();
                }
            } else {
                buildGuestItems();
            }

        }
    }

    /**
     * For the asker, the full answer is always shown once the question has moved past status "1",
     * and no pay check is made.
     */
    private void buildAskerItems() {
        items.add(createUserItem(question));
        items.add(createQuestionItem(question));

        switch (questionStatus) {
            case "1":
                // With question status "1", answer status "3" or "1" gives the "being answered"
                // tip and "2" gives the "waiting for the designated expert" tip; any other answer
                // status adds no third row.
                if ("3".equals(answerStatus) || "1".equals(answerStatus))
                    items.add(createTipItem("问题正在回答中..."));
                else if ("2".equals(answerStatus))
                    items.add(createTipItem("本题已指定认证专家来回答，等待回答中"));
                break;
            case "6":
                items.add(createTipItem("问题已被婉拒"));
                break;
            case "3":
            case "4":
                items.add(createAnswerItem());
                // The share button is offered only for answer status "3" or "2"; the answer row is
                // added either way.
                if ("3".equals(answerStatus) || "2".equals(answerStatus))
                {
                    EventBus.getDefault().post(0, "show_share_btn");
                }
                break;
            default:
                items.add(createAnswerItem());
        }
    }

    /**
     * Runs for logged-in users who did not ask the question.
     */
    private void buildAnswerItems() {
        items.add(createUserItem(question));
        items.add(createQuestionItem(question));

        switch (questionStatus) {
            case "1":
                addSubmitOrWaitItem();
                break;
            case "6":
                items.add(createTipItem("问题已被婉拒"));
                break;
            case "3":
            case "4":
            case "5":
                // Pay fields are read only in this branch, where the question already has an
                // answer.
                String payStatus = question.getQuestion().getPayStatus();
                String moreInfo = question.getQuestion().getPayInfo();
                // Answer status "3" shows the answer to everyone. For status "2" (a designated
                // answer), the answer is shown to the designated expert, to buyers when payStatus
                // is "0", and to all when payStatus is anything else. Non-buyers instead get a pay
                // button that carries the pay info.
                if ("3".equals(answerStatus)) {
                    items.add(createAnswerItem());
                    EventBus.getDefault().post(0, "show_share_btn");
                } else if ("2".equals(answerStatus)) {
                    //指定回答
                    if ("answer".equals(userRole) && UserSession.userId.equals(question.getQuestion().getExpertId())) {
                        //show the answer
                        items.add(createAnswerItem());
                    } else if ("0".equals(payStatus)) {
                        // When payStatus is "0", only a purchased flag of "1" reveals the answer;
                        // otherwise show_paybtn is posted and no answer row is added.
                        if ("1".equals(question.getQuestion().getPurchasedFlag()))
                            items.add(createAnswerItem());
                        else if ("2".equals(answerStatus))
                            EventBus.getDefault().post(moreInfo, "show_paybtn");
                    } else
                        items.add(createAnswerItem());
                }
                break;
            default:
                // This covers "2" and every unlisted status: a user who has already answered sees
                // the answer, and the others get the submit-or-wait logic.
                if ("1".equals(question.getQuestion().getAnsweredFlag())) {
                    items.add(createAnswerItem());
                    // Re-answering is offered only when the session allows it and the answer was
                    // designated (answer status "2").
                    if (UserSession.reanswerEnabled && "2".equals(answerStatus))
                        EventBus.getDefault().post(0, "show_reanswer");
                } else
                    addSubmitOrWaitItem();
        }
    }

    /**
     * Guests get the same status handling as other users but without the expert or purchase
     * checks. Statuses outside "1" to "6" add only the two header rows.
     */
    private void buildGuestItems() {
        items.add(createUserItem(question));
        items.add(createQuestionItem(question));

        switch (questionStatus) {
            case "1":
                //keep submit btn
            case "6":
                //keep submit btn
            case "2":
                // Statuses "1", "6" and "2" fall through to here, so each of them gets the submit
                // button event and a submit row.
                EventBus.getDefault().post(0, "show_submit_answer");
                items.add(createSubmitItem());

                break;
            case "3":
            case "4":
            case "5":
                String payStatus = question.getQuestion().getPayStatus();
                String moreInfo = question.getQuestion().getPayInfo();
                if ("3".equals(answerStatus)) {
                    items.add(createAnswerItem());
                    EventBus.getDefault().post(0, "show_share_btn");
                } else if ("2".equals(answerStatus)) {
                    // Guests see a designated answer only when payStatus is not "0"; otherwise
                    // only the pay button event is posted.
                    if ("0".equals(payStatus)) {

                        EventBus.getDefault().post(moreInfo, "show_paybtn");
                    } else
                        items.add(createAnswerItem());

                }
                break;
        }
    }

    /**
     * Answer status "3", or any status other than "2", gets a submit row and a submit button. For
     * "2", only the designated expert may submit; everyone else gets a tip. The tip reads
     * "answered, awaiting adoption" when the question status is "2" and "waiting for the expert"
     * otherwise.
     */
    private void addSubmitOrWaitItem() {
        if ("3".equals(answerStatus)) {
            items.add(createSubmitItem());
            EventBus.getDefault().post(0, "show_submit_answer");

        } else if ("2".equals(answerStatus)) {
            if (UserSession.userId.equals(question.getQuestion().getExpertId())) {
                items.add(createSubmitItem());
                EventBus.getDefault().post(0, "show_submit_answer");

            } else if ("2".equals(questionStatus))
                items.add(createTipItem("本题已由指定认证专家回答，等待系统采纳中"));
            else
                items.add(createTipItem("本题已指定认证专家来回答，等待回答中"));
        } else {
            items.add(createSubmitItem());
            EventBus.getDefault().post(0, "show_submit_answer");

        }
    }


    private FaqAnswer createUserItem(FaqDetail detail) {
        FaqAnswer item = new FaqAnswer();
        item.setRole(userRole);
        item.setType(0);
        item.setTopics(detail.getTopics());
        return item;
    }

    private FaqAnswer createQuestionItem(FaqDetail detail) {
        FaqAnswer item = new FaqAnswer();
        item.setRole(userRole);
        item.setType(1);
        item.setQuestion(detail.getQuestion());
        return item;
    }

    private FaqAnswer createSubmitItem() {
        FaqAnswer item = new FaqAnswer();
        item.setType(3);
        item.setQuestion(question.getQuestion());
        item.setRole(userRole);
        return item;
    }

    /**
     * Each answer row also posts can_load_answer with 1, so every path that adds an answer row
     * emits that event once per row.
     */
    private FaqAnswer createAnswerItem() {
        FaqAnswer item = new FaqAnswer();
        item.setType(2);
        item.setAnswers(question.getAnswers());
        item.setQuestion(question.getQuestion());
        item.setRole(userRole);
        EventBus.getDefault().post(1, "can_load_answer");
        return item;
    }

    /**
     * 创建提示信息
     */
    private FaqAnswer createTipItem(String msg) {
        FaqAnswer item = new FaqAnswer();
        item.setType(4);
        item.setQuestion(question.getQuestion());
        item.setMessage(msg);
        item.setRole(userRole);
        return item;
    }

    /**
     * Unregisters and clears every reference; the builder must not be used afterwards, since its
     * fields are null.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        question = null;
        items = null;
        userRole = null;
        questionStatus = null;
        answerStatus = null;
    }

}
