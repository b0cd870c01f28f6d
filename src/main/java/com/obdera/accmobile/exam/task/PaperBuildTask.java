package com.obdera.accmobile.exam.task;

public class PaperBuildTask<S> {
}
