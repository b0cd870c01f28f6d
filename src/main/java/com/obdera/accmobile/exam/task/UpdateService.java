package com.obdera.accmobile.exam.task;

public class UpdateService {
}
