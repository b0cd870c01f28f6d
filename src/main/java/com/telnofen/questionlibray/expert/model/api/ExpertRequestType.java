package com.telnofen.questionlibray.expert.model.api;

public class ExpertRequestType {
}
