package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/** The address chosen for an order, handed to the order page. */
public class RetPostHisEntity implements Serializable {

    private String postHisID;
    private String useName;
    private String phone;
    private String address;

    public String getPostHisID() {
        return postHisID;
    }

    public void setPostHisID(String postHisID) {
        this.postHisID = postHisID;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
