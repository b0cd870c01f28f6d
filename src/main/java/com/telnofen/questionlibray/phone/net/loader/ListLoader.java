package com.telnofen.questionlibray.phone.net.loader;

public class ListLoader<T> {
}
