package com.obdera.accmobile.personal.model;

/**
 * A stored exercise-count task (TaskDoExerciseDao): schoolName = userID, className = useID,
 * teacher = taskType, grade = isFree, region = doExerciseNum.
 */
public class ContactInfo {

    private String schoolName;
    private String className;
    private String teacher;
    private String grade;
    private String region;

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /** isFree, as the older exam screen reads it. */
    public String getFreeFlag() {
        return grade;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /** doExerciseNum, as the older exam screen reads it. */
    public String getCount() {
        return region;
    }
}
