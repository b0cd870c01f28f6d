package com.telnofen.questionlibray.ask.request.task;

public class TeacherListRequest {
}
