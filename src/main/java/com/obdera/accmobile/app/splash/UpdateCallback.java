/*
 * Reports the outcome of an update check: either a VersionInfo describing the available update, or
 * that no update exists.
 */
package com.obdera.accmobile.app.splash;

public interface UpdateCallback {
    void onUpdateAvailable(VersionInfo versionInfo);

    void onNoUpdate();
}
