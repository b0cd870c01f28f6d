package com.obdera.zikao.phone;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/** The app's start as far as the legacy screens need it (the site's settings), for their tests. */
public class ZikaoTestApplication extends BaseApplication {

    @Override
    protected void initFramework() {
        domain = "@site-four.example";
        ConfigManager.getInstance().load(this, domain + ".properties");
    }

    @Override
    protected void initStorage() {
    }

    @Override
    protected void initModules() {
    }
}
