package com.obdera.accmobile.personal;

import com.obdera.baseui.activity.BaseApplication;

/** The application the part's screens run under in tests: the base application with no modules. */
public class PersonalTestApp extends BaseApplication {

    @Override
    protected void initStorage() {
    }

    @Override
    protected void initFramework() {
    }

    @Override
    protected void initModules() {
    }
}
