/*
 * A Serializable holder filled through setters. getCardLevel, getAvatarUrl, getSign, getFansCount,
 * getFullName, getFollowCount and getMedals each return the field filled by a differently named
 * setter, so what a reader returns is whatever the parser passed to that setter.
 */
package com.obdera.accmobile.personal.model;

import com.obdera.accmobile.home.entity.Medal;

import java.io.Serializable;
import java.util.List;

/**
 * The member's home page (VipParser). The parser stores each server key under the setter it calls;
 * the readers read the field that carries their value: avatar = "memImg", sign = "remark",
 * follow count = "followCount", fans count = "followMeCount", card level = "vipLevel",
 * name = "fullName", medals = "medalList".
 */
public class AccountInfo implements Serializable {

    private String level;
    private String province;
    private String city;
    private String mobile;
    private String signature;
    private String birthday;
    private String address;
    private String avatarUrl;
    private String studentNo;
    private String userName;
    private String gender;
    private String school;
    private String realName;
    private String email;
    /**
     * Java serialization of this object also needs the list and each Medal in it to be
     * serializable.
     */
    private List<Medal> subjects;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns city, the value setCity was given.
     */
    public String getCardLevel() {
        return city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns address, the value setAddress was given, not the one setAvatarUrl stores.
     */
    public String getAvatarUrl() {
        return address;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns avatarUrl, so the sign is whatever was passed to setAvatarUrl.
     */
    public String getSign() {
        return avatarUrl;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    /**
     * Returns studentNo, filled by setStudentNo.
     */
    public String getFansCount() {
        return studentNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns gender, filled by setGender.
     */
    public String getFullName() {
        return gender;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns realName, filled by setRealName.
     */
    public String getFollowCount() {
        return realName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Medal> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<Medal> subjects) {
        this.subjects = subjects;
    }

    /**
     * The same list that getSubjects returns and setSubjects stores.
     */
    public List<Medal> getMedals() {
        return subjects;
    }
}
