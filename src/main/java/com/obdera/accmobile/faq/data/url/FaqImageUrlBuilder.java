package com.obdera.accmobile.faq.data.url;

public class FaqImageUrlBuilder {
}
