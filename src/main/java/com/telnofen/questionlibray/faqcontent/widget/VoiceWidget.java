package com.telnofen.questionlibray.faqcontent.widget;

public class VoiceWidget {
}
