package com.obdera.accmobile.newexam.data.store;

public class ChapterCountStore {
}
