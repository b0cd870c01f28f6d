package com.telnofen.questionlibray.topic.request.presenter;

public class DataRequestPresenter<T> {
}
