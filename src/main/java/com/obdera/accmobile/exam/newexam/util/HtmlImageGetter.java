package com.obdera.accmobile.exam.newexam.util;

public class HtmlImageGetter {
}
