package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

/** Data of QBCourseDeatailBean, as the server and the screens hand it over. */
public class QBCourseDeatailBean implements Serializable {

    public static class CategoryListBean implements Serializable {
        private String itemName;
        private String eduSubjectID;
        private String itemID;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getItemID() {
            return itemID;
        }

        public void setItemID(String itemID) {
            this.itemID = itemID;
        }
    }
}
