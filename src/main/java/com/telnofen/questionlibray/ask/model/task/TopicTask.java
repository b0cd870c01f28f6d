package com.telnofen.questionlibray.ask.model.task;

public class TopicTask {
}
