/*
 * Holds a logged-in user's data as a User2 subtype by mapping the base class's generic accessors
 * onto named fields. The user id maps to ssouid and the sid to sid2. Reserved slots 1, 2, 4, 5, 6,
 * 7 and 10 map to code, fullname, iconUrl, msg, nickName, mobilePhone and sex. Slots 3, 8 and 9
 * have overridden setters but inherited getters, so those setters also forward the value to User2.
 */
package com.obdera.accmobile.login.parser.entity;

import com.obdera.basemodule.user.User2;

import java.io.Serializable;

public class UserInfo extends User2 implements Serializable {

    /**
     * Backs reserved slot 1 through getReserved1 and setReserved1.
     */
    private String code;
    private String msg;
    /**
     * Backs getUserId and setUserId, so the user id lives here and not in User2.
     */
    private String ssouid;
    /**
     * Backs getSid and setSid.
     */
    private String sid2;
    private String username;
    private String loginType;
    private String unionId2;
    private String userPsw;
    //昵称
    private String nickName;
    //绑定标识符
    private String bindCode;
    //用户的性别
    private String sex;
    /**
     * Only written, by setReserved3; reading slot 3 goes through the inherited getReserved3.
     */
    private String schoolId;

    private String fullname;
    private String iconUrl;

    private String mobilePhone;
    /**
     * Written by setReserved8 alongside the copy kept in User2.
     */
    private String email;
    /**
     * Written by setReserved9 alongside the copy kept in User2.
     */
    private String notify;

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    @Override
    public String getUserId() {
        return ssouid;
    }

    @Override
    public void setUserId(String userId) {
        this.ssouid = userId;
    }

    @Override
    public String getSid() {
        return sid2;
    }

    @Override
    public void setSid(String sid) {
        this.sid2 = sid;
    }

    @Override
    public String getReserved1() {
        return code;
    }

    @Override
    public void setReserved1(String code) {
        this.code = code;
    }

    @Override
    public String getUserName() {
        return username;
    }

    @Override
    public void setUserName(String username) {
        this.username = username;
    }

    @Override
    public String getUserPsw() {
        return userPsw;
    }

    @Override
    public void setUserPsw(String userPsw) {
        this.userPsw = userPsw;
    }

    /**
     * Slot 2 holds fullname, not a generic value.
     */
    @Override
    public String getReserved2() {
        return fullname;
    }

    @Override
    public void setReserved2(String reserved2) {
        this.fullname = reserved2;
    }

    /**
     * Slot 4 is read from iconUrl, which setReserved4 fills.
     */
    @Override
    public String getReserved4() {
        return iconUrl;
    }

    @Override
    public void setReserved3(String reserved3) {
        this.schoolId = reserved3;
        // Needed because getReserved3 is not overridden here, so the value must also reach User2
        // to be readable through it.
        super.setReserved3(reserved3);
    }

    /**
     * Slot 5 returns msg, paired with setReserved5.
     */
    @Override
    public String getReserved5() {
        return msg;
    }

    @Override
    public void setReserved4(String reserved4) {
        iconUrl = reserved4;

    }

    @Override
    public String getUnionId() {
        return unionId2;
    }

    @Override
    public void setReserved5(String reserved5) {
        msg = reserved5;
    }

    @Override
    public String getLoginType() {
        return loginType;
    }

    @Override
    public void setUnionId(String unionId) {
        this.unionId2 = unionId;
    }

    @Override
    public String getReserved6() {
        // Slot 6 returns nickName, paired with setReserved6.
        return nickName;
    }

    @Override
    public void setLoginType(String type) {
        this.loginType = type;
    }

    @Override
    public String getReserved7() {
        // Slot 7 returns mobilePhone, paired with setReserved7.
        return mobilePhone;
    }

    @Override
    public void setReserved6(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getReserved10() {
        // Slot 10 returns sex, paired with setReserved10.
        return sex;
    }

    @Override
    public void setReserved7(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    @Override
    public void setReserved8(String email) {
        this.email = email;
        // getReserved8 is inherited, so the value is forwarded to User2 as well as kept in email.
        super.setReserved8(email);
    }

    @Override
    public void setReserved9(String notify) {
        this.notify = notify;
        // getReserved9 is inherited, so the value is forwarded to User2 as well as kept in notify.
        super.setReserved9(notify);
    }

    @Override
    public void setReserved10(String sex) {
        this.sex = sex;
    }

}
