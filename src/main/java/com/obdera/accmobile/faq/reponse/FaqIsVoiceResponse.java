/*
 * Holds a text result code and one nested resultValue that pairs a boardID with an isVoice value.
 */
package com.obdera.accmobile.faq.reponse;

public class FaqIsVoiceResponse {

    private ResultValueBean resultValue;
    private String code;

    public ResultValueBean getResultValue() {
        return resultValue;
    }

    public void setResultValue(ResultValueBean resultValue) {
        this.resultValue = resultValue;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public static class ResultValueBean {

        private int boardID;
        /**
         * Kept as an int rather than a boolean, so callers compare it to a number; it reads 0 when
         * never set, and nothing here limits it to 0 and 1.
         */
        private int isVoice;//是否可以语音提问

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public int getIsVoice() {
            return isVoice;
        }

        public void setIsVoice(int isVoice) {
            this.isVoice = isVoice;
        }
    }
}
