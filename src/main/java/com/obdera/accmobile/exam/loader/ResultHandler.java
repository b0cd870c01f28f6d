package com.obdera.accmobile.exam.loader;

public class ResultHandler<S> {
}
