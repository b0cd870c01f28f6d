package com.obdera.accmobile.home.entity;

public class QuestionJsonParser {
}
