/*
 * Serializable key naming one download by bookId, uid and bookType; two keys are equal only when
 * all three strings are equal.
 */
package com.obdera.accmobile.ebook.download;

import java.io.Serializable;

public class DownloadKey implements Serializable {
    private String bookId;
    private String uid;
    private String bookType;

    public String getBookId() {
        return bookId;
    }

    public String getUid() {
        return uid;
    }

    public String getBookType() {
        return bookType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof DownloadKey))
            return false;
        DownloadKey o = (DownloadKey) obj;
        return this.bookId.equals(o.getBookId())
                && this.uid.equals(o.getUid())
                && this.bookType.equals(o.getBookType());
    }

}
