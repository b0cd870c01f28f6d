package com.obdera.accmobile.home.activities.datafree.a;

public abstract class ArchiveHandler {
}
