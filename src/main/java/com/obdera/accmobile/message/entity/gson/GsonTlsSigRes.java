/*
 * Serializable response that holds a numeric code next to a signature string and a login account;
 * it has plain accessors and checks none of the values.
 */
package com.obdera.accmobile.message.entity.gson;

import java.io.Serializable;

/**
 * 
 * tls签名
 * 
 */
public class GsonTlsSigRes implements Serializable {
	private int code;
	private String tlsSig;
	private String loginAccount;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getTlsSig() {
		return tlsSig;
	}

	public void setTlsSig(String tlsSig) {
		this.tlsSig = tlsSig;
	}

}
