package com.telnofen.questionlibray.faqcontent.callback;

/**
 * States of playing an answer's recording.
 */
public interface AudioCallback {

    void onLoading();

    void onPlaying(int totalSeconds);

    void onStopped();

    void onError(String message);
}
