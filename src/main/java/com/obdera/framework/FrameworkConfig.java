package com.obdera.framework;

/** The framework's settings the application gives at start: the app type the requests report. */
public class FrameworkConfig {

    private static FrameworkConfig instance;
    private String appType = "1";

    public static synchronized FrameworkConfig getInstance() {
        if (instance == null) {
            instance = new FrameworkConfig();
        }
        return instance;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }
}
