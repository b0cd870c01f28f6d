package com.telnofen.questionlibray.expert.model;

public class ExpertJsonCodec<T> {
}
