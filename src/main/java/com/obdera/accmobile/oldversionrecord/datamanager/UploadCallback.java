/*
 * Callback base with a single method that receives an upload's result string.
 */
package com.obdera.accmobile.oldversionrecord.datamanager;

public abstract class UploadCallback {
    public abstract void onResult(String result);
}
