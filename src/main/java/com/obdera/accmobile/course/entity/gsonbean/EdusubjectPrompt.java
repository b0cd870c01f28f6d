/*
 * Holds a subject's course-page notice response: a status code plus one nested PromptMapBean. The
 * outer class has getters only, so code and promptMap are filled from outside. The nested bean has
 * setters, so code can also build or adjust it.
 */
package com.obdera.accmobile.course.entity.gsonbean;

/** The notice shown on a subject's course page, as the server answers it. */
public class EdusubjectPrompt {

    private int code;
    /**
     * Stays null unless it is filled from outside, so callers check it before reading the notice's
     * fields.
     */
    private PromptMapBean promptMap;

    public int getCode() {
        return code;
    }

    public PromptMapBean getPromptMap() {
        return promptMap;
    }

    /** One notice: its text, picture, link, colour level and how soon it shows again once closed. */
    public static class PromptMapBean {

        /**
         * The field is named ID in capitals, and getID and setID match that spelling.
         */
        private String ID;
        private String eduSubjectID;
        private String content;
        private String img;
        private String level;
        private String url;
        /**
         * A double, so fractional values are kept as given; no range check is applied here.
         */
        private double againDisplayTime;
        /**
         * A long that reads 0 until setCloseTime is called, so 0 cannot be told apart from an
         * explicit zero.
         */
        private long closeTime;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        /**
         * eduSubjectID has a setter but no getter in this class, so nothing here reads it back.
         */
        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public double getAgainDisplayTime() {
            return againDisplayTime;
        }

        public void setAgainDisplayTime(double againDisplayTime) {
            this.againDisplayTime = againDisplayTime;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }
    }
}
