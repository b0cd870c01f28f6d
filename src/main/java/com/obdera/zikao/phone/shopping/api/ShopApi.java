package com.obdera.zikao.phone.shopping.api;

import com.obdera.framework.util.ConfigManager;

/** The addresses of the course selection centre on the courseapi host. */
public class ShopApi {

	/** The introduction pages of a major. */
	public static String getIntroUrl(String majorId) {
		return ConfigManager.getInstance().getProperties().getProperty("courseapi")
				+ "/zikao/shop/majorIntro?majorID=" + majorId;
	}
}
