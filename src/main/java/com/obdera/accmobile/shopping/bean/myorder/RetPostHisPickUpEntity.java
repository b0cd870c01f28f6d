package com.obdera.accmobile.shopping.bean.myorder;

import java.io.Serializable;

/** The pick-up (self-collect) details of an order, handed to the order page. */
public class RetPostHisPickUpEntity implements Serializable {

    private String postHisId;
    private String fullName;
    private String mobile;
    private String addressType;
    private String payedOrderApplyInvoice;
    private String tagUrl;

    public String getPostHisId() {
        return postHisId;
    }

    public void setPostHisId(String postHisId) {
        this.postHisId = postHisId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddressType() {
        return addressType;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getPayedOrderApplyInvoice() {
        return payedOrderApplyInvoice;
    }

    public void setPayedOrderApplyInvoice(String payedOrderApplyInvoice) {
        this.payedOrderApplyInvoice = payedOrderApplyInvoice;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }
}
