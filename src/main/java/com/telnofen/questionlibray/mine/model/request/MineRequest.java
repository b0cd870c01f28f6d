package com.telnofen.questionlibray.mine.model.request;

public class MineRequest<T> {
}
