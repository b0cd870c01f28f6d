package com.telnofen.questionlibray.common.session;

public class ApiConstants {
}
