/*
 * Holds one home-screen entry whose identity is its code: equals and hashCode look only at code,
 * so entries with the same code match in sets and maps whatever their other fields hold.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

public class HomeEntry implements Serializable {
    private String title;
    private String code;
    private String subtitle;
    private String url;
    private String imageUrl;
    private String desc;
    private String date;

    public int sortOrder = 0;

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != this) {
            if (obj instanceof HomeEntry) {
                HomeEntry other = (HomeEntry) obj;
                // Two distinct entries with null codes are not equal; only the same instance is,
                // because the null case falls through to false.
                if (other.code != null) {
                    return other.code.equals(this.code);
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Entries that are equal have equal non-null codes, so they share this hash; a null code
        // gives 0.
        return this.code != null ? this.code.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints code, url and imageUrl, for example "[A1:u:i]"; a null field appears as "null".
        return "[" + code + ":" + this.url + ":" + this.imageUrl + "]";
    }

}
