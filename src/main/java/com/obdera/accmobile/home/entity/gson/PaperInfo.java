/*
 * Models a Gson-read answer: code and msg status strings, plus a list with one PaperInforEntity
 * per score line. Each entry holds a student's name, paper, sunjectName, user id and score, all as
 * strings. Only getters exist, so Gson fills the fields by reflection, and paperInfor stays null
 * when the answer has no such key.
 */
package com.obdera.accmobile.home.entity.gson;

import java.util.List;

/** 试卷成绩 (read with Gson): the papers of a class test with each student's score. */
public class PaperInfo {

    private String code;
    private String msg;
    private List<PaperInforEntity> paperInfor;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<PaperInforEntity> getPaperInfor() {
        return paperInfor;
    }

    public static class PaperInforEntity {
        private String name;
        private String paperName;
        private String sunjectName;
        private String userID;
        /**
         * The score is kept as a string, so callers must convert it before any arithmetic.
         */
        private String userScore;

        public String getName() {
            return name;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getSunjectName() {
            return sunjectName;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserScore() {
            return userScore;
        }
    }
}
