/*
 * Carries the code and paperID strings as a Serializable bean; both start null, and each setter
 * stores whatever value it is given.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

/** A test paper just made: its id. */
public class TestPaper implements Serializable {

    private String code;
    private String paperID;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getPaperID() { return paperID; }
    public void setPaperID(String paperID) { this.paperID = paperID; }
}
