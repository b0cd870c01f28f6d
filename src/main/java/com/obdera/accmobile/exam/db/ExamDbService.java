package com.obdera.accmobile.exam.db;

public class ExamDbService {
}
