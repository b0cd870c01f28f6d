package com.telnofen.questionlibray.faqcontent.net.task;

public class RequestTask {
}
