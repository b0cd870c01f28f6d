package com.telnofen.questionlibray.ask.listener;

/**
 * Click on a teacher of the list of teachers to ask.
 */
public interface TeacherClickListener<T> {

    void onTeacherClick(T teacher);
}
