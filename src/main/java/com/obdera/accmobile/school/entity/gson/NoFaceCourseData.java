package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

/** The address of the class home when the user has no face-to-face class. */
public class NoFaceCourseData implements Serializable {

    private String code;
    private String faceUrl;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getFaceUrl() { return faceUrl; }
    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
}
