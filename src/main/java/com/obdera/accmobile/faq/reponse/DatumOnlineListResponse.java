/*
 * Response bean with a code, a msg and a list of DatumOnlineListBean groups. Each group has a
 * preview name, an isTypeNew int and a list of DatumListBean files, and each file has a name, a
 * path and a size. Data nests downward from response to group to file, and every list is held by
 * reference and is null until set.
 */
package com.obdera.accmobile.faq.reponse;

import java.util.List;

/**
 * Free data packs that can be read online.
 */
public class DatumOnlineListResponse {

    /**
     * Status as an int; this bean does not interpret it, and it reads 0 when never set.
     */
    private int code;
    private String msg;
    private List<DatumOnlineListBean> datumOnlineList;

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

    public List<DatumOnlineListBean> getDatumOnlineList() {
        return datumOnlineList;
    }

    public void setDatumOnlineList(List<DatumOnlineListBean> datumOnlineList) {
        this.datumOnlineList = datumOnlineList;
    }

    public static class DatumOnlineListBean {

        private String previewName;
        /**
         * Primitive int flag with no values defined here; an unset flag reads 0.
         */
        private int isTypeNew;
        private List<DatumListBean> datumList;

        public String getPreviewName() {
            return previewName;
        }

        public void setPreviewName(String previewName) {
            this.previewName = previewName;
        }

        public int getIsTypeNew() {
            return isTypeNew;
        }

        public void setIsTypeNew(int isTypeNew) {
            this.isTypeNew = isTypeNew;
        }

        public List<DatumListBean> getDatumList() {
            return datumList;
        }

        public void setDatumList(List<DatumListBean> datumList) {
            this.datumList = datumList;
        }
        /**
         * Static nested class, so a file entry can be built without any group instance.
         */
        public static class DatumListBean {

            private String fileName;
            private String filePath;
            /**
             * An int size, so the largest value it can hold is Integer.MAX_VALUE (2147483647); no
             * unit is stated here.
             */
            private int fileSize;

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
}
