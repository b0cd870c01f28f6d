package com.obdera.accmobile.newexam.fragment;

import android.support.v4.app.Fragment;

/**
 * Makes the question tab of a course's page: the home of the subject's question bank.
 */
public class ExamFragmentFactory {

    public static Fragment newInstance(String eduSubjectID, String eduSubjectName) {
        return QbankFragmentFactory.create(eduSubjectID, eduSubjectName);
    }
}
