/*
 * Describes a home section with two lists of HomeSectionItem: items, under a title and subtitle,
 * and subjectList, under a tutorship id and name. HomeSectionItem carries display fields (url,
 * title, imageUrl, subtitle), subject and tutorship ids, and a list of TeacherInfo children. Lists
 * passed to the setters are stored as given.
 */
package com.obdera.accmobile.home.entity;

import java.util.ArrayList;
import java.util.List;

public class HomeSection {
    private String title;
    private String subtitle;
    private List<HomeSectionItem> items;

    private String tutorshipId;
    private String tutorshipName;
    /**
     * A second list of the same item type as items; the two are set independently, and neither
     * getter creates an empty list when unset.
     */
    private List<HomeSectionItem> subjectList;

    public String getTutorshipId() {
        return tutorshipId;
    }

    public void setTutorshipId(String tutorshipId) {
        this.tutorshipId = tutorshipId;
    }

    public String getTutorshipName() {
        return tutorshipName;
    }

    public void setTutorshipName(String tutorshipName) {
        this.tutorshipName = tutorshipName;
    }

    public List<HomeSectionItem> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<HomeSectionItem> subjectList) {
        this.subjectList = subjectList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public List<HomeSectionItem> getItems() {
        return items;
    }

    public void setItems(List<HomeSectionItem> items) {
        this.items = items;
    }

    /**
     * An inner class, not static, so each instance belongs to an enclosing HomeSection and must be
     * created through one, as in section.new HomeSectionItem().
     */
    public class HomeSectionItem{
        private String url;
        private String title;
        private String imageUrl;
        private String subtitle;
        /**
         * Has no setter; callers fill it through the list that getChildren returns.
         */
        private List<TeacherInfo> children;

        private String subjectId;
        private String subjectName;
        /**
         * Same names as the tutorship fields on HomeSection but stored per item; setting one does
         * not change the other.
         */
        private String tutorshipId;
        private String tutorshipName;

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public String getTutorshipId() {
            return tutorshipId;
        }

        public void setTutorshipId(String tutorshipId) {
            this.tutorshipId = tutorshipId;
        }

        public String getTutorshipName() {
            return tutorshipName;
        }

        public void setTutorshipName(String tutorshipName) {
            this.tutorshipName = tutorshipName;
        }

        public List<TeacherInfo> getChildren() {
            // Creates the list on first call, so getChildren never returns null, and later calls
            // return the same list with earlier additions kept.
            if (children == null) {
                children = new ArrayList<>();
            }
            return children;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
