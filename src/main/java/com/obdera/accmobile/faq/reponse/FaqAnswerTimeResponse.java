/*
 * Holds a text result code and one nested answerHour object that pairs an answerTime with a
 * classType, both plain ints.
 */
package com.obdera.accmobile.faq.reponse;

public class FaqAnswerTimeResponse {

    /**
     * Null when never set, so check getAnswerHour() before reading its fields; the ints inside
     * read 0 when unset.
     */
    private AnswerHourBean answerHour;
    private String code;

    public AnswerHourBean getAnswerHour() {
        return answerHour;
    }

    public void setAnswerHour(AnswerHourBean answerHour) {
        this.answerHour = answerHour;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class AnswerHourBean {

        private int answerTime;
        private int classType;

        public int getAnswerTime() {
            return answerTime;
        }

        public void setAnswerTime(int answerTime) {
            this.answerTime = answerTime;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }
    }
}
