package com.telnofen.questionlibray.mine.adapter;

public class AttentionAdapter {
}
