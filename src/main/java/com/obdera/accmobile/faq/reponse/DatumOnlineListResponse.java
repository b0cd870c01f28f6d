package com.obdera.accmobile.faq.reponse;

import java.util.List;

/**
 * Free data packs that can be read online.
 */
public class DatumOnlineListResponse {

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
        private String isTypeNew;
        private List<DatumListBean> datumList;

        public String getPreviewName() {
            return previewName;
        }

        public void setPreviewName(String previewName) {
            this.previewName = previewName;
        }

        public String getIsTypeNew() {
            return isTypeNew;
        }

        public void setIsTypeNew(String isTypeNew) {
            this.isTypeNew = isTypeNew;
        }

        public List<DatumListBean> getDatumList() {
            return datumList;
        }

        public void setDatumList(List<DatumListBean> datumList) {
            this.datumList = datumList;
        }
    }

    public static class DatumListBean {

        private String datumName;
        private String datumUrl;
        private String fileSize;

        public String getDatumName() {
            return datumName;
        }

        public void setDatumName(String datumName) {
            this.datumName = datumName;
        }

        public String getDatumUrl() {
            return datumUrl;
        }

        public void setDatumUrl(String datumUrl) {
            this.datumUrl = datumUrl;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }
    }
}
