package com.obdera.datamanager.util;

import java.util.UUID;

/** A new unique id for a record: a random UUID without dashes. */
public class RandomIdGenerator {

    public String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
