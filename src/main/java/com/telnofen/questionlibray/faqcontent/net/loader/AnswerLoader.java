package com.telnofen.questionlibray.faqcontent.net.loader;

public class AnswerLoader {
}
