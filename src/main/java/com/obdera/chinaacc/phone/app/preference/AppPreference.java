package com.obdera.chinaacc.phone.app.preference;

import com.obdera.framework.preference.BasePreference;

/**
 * The order screens' settings in the app's preferences file: the study card and the info id the
 * WeChat payment request carries.
 */
public class AppPreference extends BasePreference {

	private static final String CARD_NUMBER = "card_number";
	private static final String INFO_ID = "info_id";

	private static AppPreference instance;

	public static synchronized AppPreference getInstance() {
		if (instance == null) {
			instance = new AppPreference();
		}
		return instance;
	}

	public String getCardNumber() {
		return preferences.getString(CARD_NUMBER, "");
	}

	public String getInfoId() {
		return preferences.getString(INFO_ID, "");
	}
}
