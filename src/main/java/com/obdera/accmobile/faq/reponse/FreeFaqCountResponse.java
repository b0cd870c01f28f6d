/*
 * Holds a text result code and an int faqCnt count, which reads 0 when it was never set.
 */
package com.obdera.accmobile.faq.reponse;

public class FreeFaqCountResponse {

    private String code;
    private int faqCnt;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFaqCnt() {
        return faqCnt;
    }

    public void setFaqCnt(int faqCnt) {
        this.faqCnt = faqCnt;
    }


}
