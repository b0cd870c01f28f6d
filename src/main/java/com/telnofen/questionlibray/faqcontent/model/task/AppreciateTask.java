package com.telnofen.questionlibray.faqcontent.model.task;

public class AppreciateTask {
}
