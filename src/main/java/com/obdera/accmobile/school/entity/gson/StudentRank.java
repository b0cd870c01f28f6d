/*
 * Holds the reply of a student's scores: a result code and entries pairing a paper name with the
 * score and the rank. All values are strings, stored and returned as given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

/** The student's scores in the class papers, with the rank of each. */
public class StudentRank implements Serializable {

    private String code;
    private List<ScoreListEntity> scoreList;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public List<ScoreListEntity> getScoreList() { return scoreList; }
    public void setScoreList(List<ScoreListEntity> scoreList) { this.scoreList = scoreList; }

    /** One paper's score and rank. */
    public static class ScoreListEntity implements Serializable {
        private String paperName;
        /**
         * Score and rank are strings; compared as text, "10" sorts before "9", so parse them
         * before ordering.
         */
        private String userScore;
        private String rank;

        public String getPaperName() { return paperName; }
        public void setPaperName(String paperName) { this.paperName = paperName; }
        public String getUserScore() { return userScore; }
        public void setUserScore(String userScore) { this.userScore = userScore; }
        public String getRank() { return rank; }
        public void setRank(String rank) { this.rank = rank; }
    }
}
