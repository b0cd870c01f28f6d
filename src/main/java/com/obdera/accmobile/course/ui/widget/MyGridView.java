package com.obdera.accmobile.course.ui.widget;

public class MyGridView {
}
