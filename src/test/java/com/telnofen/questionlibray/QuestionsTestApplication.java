package com.telnofen.questionlibray;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.ConfigManager;

/**
 * The app's start as far as the Q&A screens need it (the app's settings of its site), for the
 * tests while the app's own application class does not build.
 */
public class QuestionsTestApplication extends BaseApplication {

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
