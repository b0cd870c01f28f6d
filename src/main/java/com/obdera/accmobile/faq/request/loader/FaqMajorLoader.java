package com.obdera.accmobile.faq.request.loader;

public class FaqMajorLoader {
}
