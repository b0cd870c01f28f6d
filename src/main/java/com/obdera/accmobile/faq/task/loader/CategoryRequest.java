package com.obdera.accmobile.faq.task.loader;

public class CategoryRequest<T> {
}
