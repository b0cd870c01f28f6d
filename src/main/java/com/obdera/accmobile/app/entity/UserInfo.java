package com.obdera.accmobile.app.entity;

import java.io.Serializable;

/**
 * This is Serializable without an explicit serialVersionUID. Adding or removing fields changes the
 * default ID, so older serialized copies stop deserializing.
 */
public class UserInfo implements Serializable
{

    
    private String city;

    private String school;

    private String grade;

    private String major;

    private String name;

    private String address;
    
    
    private String phone;

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setSchool(String school)
    {
        this.school = school;
    }

    public void setGrade(String grade)
    {
        this.grade = grade;
    }

    public void setMajor(String major)
    {
        this.major = major;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    /** A signed-in device's name (the "mname" the device list gives, kept as address). */
    public String getDeviceName()
    {
        return address == null ? "" : address;
    }

    /** A signed-in device's app and last sign-in time (kept as grade and phone). */
    public String getDeviceInfo()
    {
        return (grade == null ? "" : grade) + "  " + (phone == null ? "" : phone);
    }
}
