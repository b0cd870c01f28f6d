package com.obdera.accmobile.home.activities.datafree.a;

public interface ArchiveCallback {
}
