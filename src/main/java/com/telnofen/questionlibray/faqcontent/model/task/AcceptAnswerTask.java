package com.telnofen.questionlibray.faqcontent.model.task;

public class AcceptAnswerTask {
}
