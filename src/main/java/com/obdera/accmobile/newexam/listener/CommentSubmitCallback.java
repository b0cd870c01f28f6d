package com.obdera.accmobile.newexam.listener;

/** The outcome of publishing a comment or a reply: its kind and id, or the server's message and code. */
public interface CommentSubmitCallback {
    void onSuccess(String returnType, int id);

    void onFailure(String msg, int code);
}
