package com.obdera.accmobile.faq.data.request;

public class AskCountRequest {
}
