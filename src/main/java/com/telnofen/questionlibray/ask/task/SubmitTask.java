package com.telnofen.questionlibray.ask.task;

public class SubmitTask {
}
