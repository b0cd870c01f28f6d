/*
 * Models one paper as a tree. The outer bean carries the result code, message, business code,
 * chapter, course and a URL. Its paperShow holds the paper's identifiers, name, time and view
 * identifier along with the list of questions. Each question holds its text, view type, parent
 * question, options, linked points, the user's answer, the right answer, analysis and scores.
 * Every level is a static Serializable class with getters and setters, so the tree can be built
 * piece by piece and written out by Java serialization. The getters return the stored objects
 * themselves, so a question changed through one reference is changed for every holder of the
 * paper.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

/** A paper of the new engine as the server sends it: the paper and its questions, options, points and parents. */
public class NewExamQuestionBean implements Serializable {
    /**
     * An int, so it reads 0 until set; CommonBean and others keep their code as a String.
     */
    private int code;
    /**
     * Separate from PaperShowBean's own bizCode and courseID; setting one copy never changes the
     * other.
     */
    private String bizCode;
    private String chapterID;
    private String courseID;
    private String msg;
    /**
     * A plain string; nothing here checks that it is a well-formed URL.
     */
    private String url;
    /**
     * Null until set, so a caller reaching questions through getPaperShow().getQuestions() has to
     * handle both a null paper and a null list.
     */
    private NewExamQuestionBean.PaperShowBean paperShow;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NewExamQuestionBean.PaperShowBean getPaperShow() {
        return paperShow;
    }

    public void setPaperShow(NewExamQuestionBean.PaperShowBean paperShow) {
        this.paperShow = paperShow;
    }

    /**
     * Static, so it can be created on its own with new NewExamQuestionBean.PaperShowBean() and
     * attached later with setPaperShow.
     */
    public static class PaperShowBean implements Serializable {
        private String bizCode;
        private String bizID;
        private String courseID;
        private String paperName;
        private String userID;
        /**
         * A string, neither a number nor a date; nothing in this class parses it.
         */
        private String paperTime;
        /**
         * Also present on each QuestionsBean. The two are independent fields, and nothing here
         * keeps a question's value equal to the paper's.
         */
        private String paperViewID;
        /**
         * The order of this list is the only question order the bean holds, since a question
         * carries no index field.
         */
        private List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions;

        public String getBizCode() {
            return bizCode;
        }

        public void setBizCode(String bizCode) {
            this.bizCode = bizCode;
        }

        public String getBizID() {
            return bizID;
        }

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getPaperTime() {
            return paperTime;
        }

        public void setPaperTime(String paperTime) {
            this.paperTime = paperTime;
        }

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }

        public List<NewExamQuestionBean.PaperShowBean.QuestionsBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
            this.questions = questions;
        }

        /**
         * One question. Its parent is described three ways at once: the parent object, parentID
         * and parentContent. These are set separately and can disagree.
         */
        public static class QuestionsBean implements Serializable {
            /**
             * viewTypeName and quesViewType are set independently here and again on ParentBean;
             * changing one updates none of the others.
             */
            private String viewTypeName;
            private String content;
            private String parentContent;
            private NewExamQuestionBean.PaperShowBean.QuestionsBean.ParentBean parent;
            private String parentID;
            private String questionID;
            /**
             * Null until set. getQuestions returns the stored list, so calling setUserAnswer on
             * one of its elements changes the paper that holds it.
             */
            private String userAnswer;
            private List<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> options;
            private String quesViewType;
            /**
             * Both answers are plain strings, and nothing in this class compares rightAnswer with
             * userAnswer.
             */
            private String rightAnswer;
            /**
             * Each PointBean carries only a point identifier, with no name or level.
             */
            private List<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean> points;
            private String analysis;
            /**
             * score and splitScore are strings, so any arithmetic needs parsing first. For
             * example, Double.parseDouble("1.5") gives 1.5, while null throws NullPointerException
             * and non-numeric text throws NumberFormatException.
             */
            private String score;
            private String splitScore;
            /**
             * Held as text, like GetFavQuestionBean's isFav, so it is tested with equals.
             */
            private String isFav;
            private String paperViewID;

            public String getViewTypeName() {
                return viewTypeName;
            }

            public void setViewTypeName(String viewTypeName) {
                this.viewTypeName = viewTypeName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getParentContent() {
                return parentContent;
            }

            public void setParentContent(String parentContent) {
                this.parentContent = parentContent;
            }

            public NewExamQuestionBean.PaperShowBean.QuestionsBean.ParentBean getParent() {
                return parent;
            }

            public void setParent(NewExamQuestionBean.PaperShowBean.QuestionsBean.ParentBean parent) {
                this.parent = parent;
            }

            public String getParentID() {
                return parentID;
            }

            public void setParentID(String parentID) {
                this.parentID = parentID;
            }

            public String getQuestionID() {
                return questionID;
            }

            public void setQuestionID(String questionID) {
                this.questionID = questionID;
            }

            public String getUserAnswer() {
                return userAnswer;
            }

            public void setUserAnswer(String userAnswer) {
                this.userAnswer = userAnswer;
            }

            public List<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> getOptions() {
                return options;
            }

            public void setOptions(List<NewExamQuestionBean.PaperShowBean.QuestionsBean.OptionsBean> options) {
                this.options = options;
            }

            public String getQuesViewType() {
                return quesViewType;
            }

            public void setQuesViewType(String quesViewType) {
                this.quesViewType = quesViewType;
            }

            public String getRightAnswer() {
                return rightAnswer;
            }

            public void setRightAnswer(String rightAnswer) {
                this.rightAnswer = rightAnswer;
            }

            public List<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean> getPoints() {
                return points;
            }

            public void setPoints(List<NewExamQuestionBean.PaperShowBean.QuestionsBean.PointBean> points) {
                this.points = points;
            }

            public String getAnalysis() {
                return analysis;
            }

            public void setAnalysis(String analysis) {
                this.analysis = analysis;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getSplitScore() {
                return splitScore;
            }

            public void setSplitScore(String splitScore) {
                this.splitScore = splitScore;
            }

            public String getIsFav() {
                return isFav;
            }

            public void setIsFav(String isFav) {
                this.isFav = isFav;
            }

            public String getPaperViewID() {
                return paperViewID;
            }

            public void setPaperViewID(String paperViewID) {
                this.paperViewID = paperViewID;
            }

            /**
             * One answer option. sequence is a String, so sorting options by it is lexicographic
             * and "10" comes before "2".
             */
            public static class OptionsBean implements Serializable {
                private String quesValue;
                private String quesOption;
                private String sequence;
                private String remark;

                public String getQuesValue() {
                    return quesValue;
                }

                public void setQuesValue(String quesValue) {
                    this.quesValue = quesValue;
                }

                public String getQuesOption() {
                    return quesOption;
                }

                public void setQuesOption(String quesOption) {
                    this.quesOption = quesOption;
                }

                public String getSequence() {
                    return sequence;
                }

                public void setSequence(String sequence) {
                    this.sequence = sequence;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }

            /**
             * Describes the parent question with its own content, identifier and view type.
             * Nothing requires its questionID to equal the child's parentID.
             */
            public static class ParentBean implements Serializable {
                private String content;
                private String questionID;
                private String quesViewType;
                private String viewTypeName;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getQuestionID() {
                    return questionID;
                }

                public void setQuestionID(String questionID) {
                    this.questionID = questionID;
                }

                public String getQuesViewType() {
                    return quesViewType;
                }

                public void setQuesViewType(String quesViewType) {
                    this.quesViewType = quesViewType;
                }

                public String getViewTypeName() {
                    return viewTypeName;
                }

                public void setViewTypeName(String viewTypeName) {
                    this.viewTypeName = viewTypeName;
                }
            }

            /**
             * Holds a single point identifier, so a question linked to several points has one
             * PointBean per point in its list.
             */
            public static class PointBean implements Serializable {
                private String pointID;

                public String getPointID() {
                    return pointID;
                }

                public void setPointID(String pointID) {
                    this.pointID = pointID;
                }
            }
        }
    }
}
