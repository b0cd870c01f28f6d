/*
 * Holds an int result code and two int values, t_wuzhihua and t_zizhu, each read and written only
 * through its own getter and setter and 0 when never set.
 */
package com.obdera.accmobile.faq.reponse;

public class IfExistQzPaper {
    private int t_wuzhihua;
    private int t_zizhu;
    private int code;

    public int getT_zizhu() {
        return t_zizhu;
    }

    public void setT_zizhu(int t_zizhu) {
        this.t_zizhu = t_zizhu;
    }

    public int getT_wuzhihua() {
        return t_wuzhihua;
    }

    public void setT_wuzhihua(int t_wuzhihua) {
        this.t_wuzhihua = t_wuzhihua;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
