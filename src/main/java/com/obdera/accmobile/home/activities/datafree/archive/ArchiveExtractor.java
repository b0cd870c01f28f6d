package com.obdera.accmobile.home.activities.datafree.archive;

public class ArchiveExtractor {
}
