package com.obdera.framework.util;

/** The storage volumes of {@link StorageUtil} under the name some callers use. */
public class StorageHelper extends StorageUtil {
}
