package com.telnofen.questionlibray.phone.net.api;

public class PhoneApiType {

    public static class GetMainQuestionList {
    }

    public static class GetSearchContent {
    }

    public static class GetMainBanner {
    }

    public static class GetMainHeader {
    }

    public static class GetWaitQuestionList {
    }
}
