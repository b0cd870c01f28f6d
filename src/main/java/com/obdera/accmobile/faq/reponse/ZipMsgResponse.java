/*
 * Holds an answer about a data pack's zip file: a status code, a message and, in ZipMapBean, the
 * course name, file name, path and size. Plain getters and setters only; nothing is checked or
 * derived here.
 */
package com.obdera.accmobile.faq.reponse;

/**
 * The zip file of a free data pack.
 */
public class ZipMsgResponse {

    private int code;
    private String msg;
    /**
     * Stays null until setZipMap is called, so readers check it before reading the file details.
     */
    private ZipMapBean zipMap;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ZipMapBean getZipMap() {
        return zipMap;
    }

    public void setZipMap(ZipMapBean zipMap) {
        this.zipMap = zipMap;
    }

    /**
     * Static nested class, so it is created on its own, without an enclosing ZipMsgResponse
     * instance.
     */
    public static class ZipMapBean {

        private String courseEduName;
        private String fileName;
        private String filePath;
        private int fileSize;

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }
    }
}
