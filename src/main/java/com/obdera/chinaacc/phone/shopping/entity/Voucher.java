package com.obdera.chinaacc.phone.shopping.entity;

import java.io.Serializable;

/** A coupon of the cart, and whether the user chose to use it ("1") or not ("0"). */
public class Voucher implements Serializable {

	private static final long serialVersionUID = 1L;

	private String voucherID;
	private String isUse;

	public String getVoucherID() {
		return voucherID;
	}

	public void setVoucherID(String voucherID) {
		this.voucherID = voucherID;
	}

	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}
}
