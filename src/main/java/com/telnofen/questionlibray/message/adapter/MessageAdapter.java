package com.telnofen.questionlibray.message.adapter;

public class MessageAdapter {
}
