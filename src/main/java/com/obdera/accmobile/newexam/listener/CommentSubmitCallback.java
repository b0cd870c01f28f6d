package com.obdera.accmobile.newexam.listener;

public interface CommentSubmitCallback {
}
