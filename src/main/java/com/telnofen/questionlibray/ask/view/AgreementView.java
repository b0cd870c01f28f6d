package com.telnofen.questionlibray.ask.view;

public class AgreementView {
}
