package com.telnofen.questionlibray.ask.net.upload;

public class AudioUploader {
}
