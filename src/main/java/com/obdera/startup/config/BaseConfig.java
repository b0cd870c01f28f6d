package com.obdera.startup.config;

import com.obdera.startup.prefs.SharedPrefsUtil;

/**
 * 配置基类: a settings class keeps its values in the start-up module's store.
 */
public abstract class BaseConfig {

	protected SharedPrefsUtil getPreferences() {
		return SharedPrefsUtil.getInstance();
	}
}
