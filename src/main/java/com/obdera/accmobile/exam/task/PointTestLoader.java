package com.obdera.accmobile.exam.task;

public class PointTestLoader<S> {
}
