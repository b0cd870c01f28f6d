package com.obdera.accmobile.newexam.api;

public class CommentSubmitter {
}
