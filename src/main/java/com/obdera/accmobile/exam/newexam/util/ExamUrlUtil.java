package com.obdera.accmobile.exam.newexam.util;

import com.obdera.framework.util.ConfigManager;

/**
 * URLs of the old engine's exam requests: a host of the settings (examapi, courseapi, ...) followed
 * by a path of the settings.
 */
public class ExamUrlUtil {

    /** The value of the host key followed by the value of the path key; a missing key counts as empty. */
    public static String getUrl(String hostKey, String pathKey) {
        return value(hostKey) + value(pathKey);
    }

    /** The URL of a paper's questions, also the key of the time they were last read. */
    public static String getPaperQuestionsUrl() {
        return getUrl("examapi", "EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE");
    }

    /** Where wrong questions answered offline are uploaded. */
    public static String getErrorUploadUrl() {
        return getUrl("examapi", "EXAM_QZ_SAVE_ERROR_QUESTIONS_INTERFACE");
    }

    private static String value(String key) {
        String v = ConfigManager.getInstance().getProperties().getProperty(key);
        return v == null ? "" : v;
    }
}
