package com.obdera.accmobile.exam.newexam.widget;

public class FilterableViewPager {
}
