// Stand-in for the Aria download library (its old API is not served by any registry): the store of download records. Deleting the
// records of an entity class where a field equals a value ("downloadPath=?", path) forgets them.
package com.arialyy.aria.orm;

import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTarget;

public class DbEntity {
    public static void deleteData(Class<?> clazz, String... where) {
        if (clazz == DownloadEntity.class && where.length == 2 && where[0].replace(" ", "").equals("downloadPath=?")) {
            DownloadTarget.forget(where[1]);
        }
    }
}
