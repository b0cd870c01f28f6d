package com.obdera.accmobile.faq.request.loader;

public class FaqCourseLoader<T> {
}
