package com.telnofen.questionlibray.ask.config;

public class AskConfig {
}
