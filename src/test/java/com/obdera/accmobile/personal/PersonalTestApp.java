package com.obdera.accmobile.personal;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/**
 * The application the part's screens run under in tests: the base application with the site's
 * settings loaded as the app's own application loads them, and no modules.
 */
public class PersonalTestApp extends BaseApplication {

    @Override
    protected void initStorage() {
    }

    @Override
    protected void initFramework() {
        domain = "@site-four.example";
        siteCode = "zk3651";
        ConfigManager.getInstance().load(context, domain + ".properties");
    }

    @Override
    protected void initModules() {
    }
}
