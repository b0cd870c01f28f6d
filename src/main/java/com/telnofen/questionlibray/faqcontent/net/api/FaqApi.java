package com.telnofen.questionlibray.faqcontent.net.api;

public class FaqApi {
}
