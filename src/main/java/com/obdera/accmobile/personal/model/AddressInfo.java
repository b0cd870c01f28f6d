/*
 * Stores five strings through setters; only street and postcode have readers, so the other three
 * are kept but not returned by this class.
 */
package com.obdera.accmobile.personal.model;

/**
 * A stored watch-time task (TaskPlayTimeDao): province = userID, city = useID, district = taskType,
 * street = isFree, postcode = time.
 */
public class AddressInfo {

    private String province;
    private String city;
    private String district;
    private String street;
    private String postcode;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * Returns the value setStreet was given; null until then.
     */
    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Likewise null until setPostcode runs.
     */
    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
