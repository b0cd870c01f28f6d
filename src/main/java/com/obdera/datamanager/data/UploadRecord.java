package com.obdera.datamanager.data;

/**
 * One stored study record waiting for upload: its unique id (guid), type (the table it belongs
 * to: "qz" scores, "cware"/"cwareNew" study times), user, online flag (key1) and JSON data.
 */
public class UploadRecord {

    private String guid;
    private String type;
    private String uid;
    private String online = "";
    private String data;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setId(String id) {
        this.guid = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTableName(String tableName) {
        this.type = tableName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setKey1(String key1) {
        this.online = key1;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
