package com.obdera.accmobile.exam.entity;

public class QuestionScore {
}
