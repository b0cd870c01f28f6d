/*
 * Groups two small holders: NewExpert with a user id and NewTopic with a topic id. The outer class
 * has no members of its own.
 */
package com.telnofen.questionlibray.phone.entity;

/**
 * Experts and topics kept in the local cache.
 */
public class NewQuestionAndExpert {



    public static class NewExpert {

        private String userID;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }

    public static class NewTopic {

        private String topicID;

        public String getTopicID() {
            return topicID;
        }

        public void setTopicID(String topicID) {
            this.topicID = topicID;
        }
    }
}
