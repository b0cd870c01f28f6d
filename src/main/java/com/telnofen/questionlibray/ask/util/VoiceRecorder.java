package com.telnofen.questionlibray.ask.util;

public class VoiceRecorder {
}
