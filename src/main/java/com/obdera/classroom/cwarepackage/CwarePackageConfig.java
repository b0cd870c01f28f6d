package com.obdera.classroom.cwarepackage;

/**
 * The download settings the continuing-education downloads read: the same settings as
 * CwareConfig (files kept for the local playing proxy are the encoded ones, as the course downloads keep them).
 */
public class CwarePackageConfig {

    private static CwarePackageConfig instance;

    public static synchronized CwarePackageConfig getInstance() {
        if (instance == null) {
            instance = new CwarePackageConfig();
        }
        return instance;
    }

    public boolean useEncryption() {
        return CwareConfig.getInstance().isProxyEnabled();
    }

    public boolean isWifiOnly() {
        return CwareConfig.getInstance().isWifiOnly();
    }
}
