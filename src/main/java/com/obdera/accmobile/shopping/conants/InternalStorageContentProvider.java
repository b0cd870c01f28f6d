package com.obdera.accmobile.shopping.conants;

import android.net.Uri;

/** Where the camera writes a photo when there is no external storage. */
public class InternalStorageContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://com.obdera.accmobile.shopping/");
}
