package com.telnofen.questionlibray.ask.model.api;

public class AskApiType {
}
