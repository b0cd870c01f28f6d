package com.obdera.classroom.cwarepackage.importer;

/** A package file found for import, with its import state. */
public class ZipItem {

    private String name;
    private String info = "";
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
