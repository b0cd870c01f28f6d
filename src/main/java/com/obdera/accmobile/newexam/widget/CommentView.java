package com.obdera.accmobile.newexam.widget;

public class CommentView {
}
