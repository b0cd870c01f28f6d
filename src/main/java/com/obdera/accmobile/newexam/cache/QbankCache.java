package com.obdera.accmobile.newexam.cache;

public class QbankCache {
}
