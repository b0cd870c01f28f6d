/*
 * Returns a new random UUID string on each generate call.
 */
package com.obdera.accmobile.oldversionrecord.datamanager.util;

import java.util.UUID;

public class GuidGenerator {
    public String generate() {
        return UUID.randomUUID().toString();
    }
}
