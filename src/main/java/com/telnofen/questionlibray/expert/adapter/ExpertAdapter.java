package com.telnofen.questionlibray.expert.adapter;

public class ExpertAdapter {
}
