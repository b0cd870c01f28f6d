package com.telnofen.questionlibray.phone.db;

public class QuestionDbHelper {
}
