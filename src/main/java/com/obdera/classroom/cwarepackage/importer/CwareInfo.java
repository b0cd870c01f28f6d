package com.obdera.classroom.cwarepackage.importer;

/** What an offline course package says of a video it holds (its cware.json entry): the course ware (cwID), the video and its media type (0 video, 1 audio), and the name shown. */
public class CwareInfo {

    private String cwareId;
    private String courseId;
    private int version;
    private String namePrefix;
    private String nameSuffix;

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    public void setNamePrefix(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public void setNameSuffix(String nameSuffix) {
        this.nameSuffix = nameSuffix;
    }
}
