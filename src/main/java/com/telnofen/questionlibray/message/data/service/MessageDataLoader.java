package com.telnofen.questionlibray.message.data.service;

public class MessageDataLoader<T> {
}
