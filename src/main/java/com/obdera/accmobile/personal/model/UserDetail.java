package com.obdera.accmobile.personal.model;

import java.io.Serializable;

/**
 * A recommended app (RecommendParser) or a study tool shown by AppListView. The parser stores each
 * server key under the setter it calls: account = "recomid", sex = "appPackageName",
 * address = "appName", birthday = "appNameRecommend", realName = "platform", phone = "siteName",
 * email = "downloadlink", sign = "appUrl" (the icon), percent = "orderShow".
 */
public class UserDetail implements Serializable {

    private String account;
    private String sex;
    private String address;
    private String birthday;
    private String realName;
    private String phone;
    private String email;
    private String sign;
    private int percent;
    private String url;
    private String description;
    private int iconRes;
    private String localName;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /** The app's package name. */
    public String getSex() {
        return sex;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return address == null ? "" : address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** The app's recommendation text. */
    public String getBirthday() {
        return birthday;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** The app's download link. */
    public String getEmail() {
        return email;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIconUrl() {
        return sign;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** A built-in entry's icon; 0 for the entries the server sends. */
    public int getIconRes() {
        return iconRes;
    }

    public String getLocalName() {
        return localName;
    }
}
