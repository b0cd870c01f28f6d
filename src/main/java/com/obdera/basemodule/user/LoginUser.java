package com.obdera.basemodule.user;

/**
 * A saved account as the login helpers read it (User2 is one).
 */
public interface LoginUser {
	String getUserId();

	String getUserName();

	String getUserPsw();

	String getUnionId();

	String getLoginType();

	String getReserved7();
}
