/*
 * Carries one law as plain strings, with no parsing or checks. Every date, the document number and
 * the file path stay as the text the server sent, and each field has a plain getter and setter.
 * Because it is Serializable, the whole object can be written out with Java serialization, which
 * works since every field is a String.
 */
package com.obdera.accmobile.taxrule.entity.gsonbean;

import java.io.Serializable;

/**
 * One law of the law lists: its id, title, area, document number (wenhao), issue, effective and
 * update dates and the path of its full text.
 */
public class LawEntity implements Serializable {

    /**
     * Text, not a number, so ids must be compared with equals rather than ==.
     */
    private String id;
    /**
     * Both name and title are kept, and nothing here ties one to the other, so a list may fill
     * either one.
     */
    private String name;
    private String title;
    private String area;
    private String bbdate;
    /**
     * Kept exactly as sent; nothing here turns it into a full address.
     */
    private String filepath;
    private String newuser;
    private String piwen;
    private String sort;
    private String sx;
    private String sxdate;
    private String type;
    /**
     * This and the other date fields are strings, so sorting them as text puts them in date order
     * only if the server always sends one fixed format.
     */
    private String uptime;
    private String wenhao;
    private String zxdate;
    private String content;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getBbdate() { return bbdate; }
    public void setBbdate(String bbdate) { this.bbdate = bbdate; }
    public String getFilepath() { return filepath; }
    public void setFilepath(String filepath) { this.filepath = filepath; }
    public String getNewuser() { return newuser; }
    public void setNewuser(String newuser) { this.newuser = newuser; }
    public String getPiwen() { return piwen; }
    public void setPiwen(String piwen) { this.piwen = piwen; }
    public String getSort() { return sort; }
    public void setSort(String sort) { this.sort = sort; }
    public String getSx() { return sx; }
    public void setSx(String sx) { this.sx = sx; }
    public String getSxdate() { return sxdate; }
    public void setSxdate(String sxdate) { this.sxdate = sxdate; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUptime() { return uptime; }
    public void setUptime(String uptime) { this.uptime = uptime; }
    public String getWenhao() { return wenhao; }
    public void setWenhao(String wenhao) { this.wenhao = wenhao; }
    public String getZxdate() { return zxdate; }
    public void setZxdate(String zxdate) { this.zxdate = zxdate; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
