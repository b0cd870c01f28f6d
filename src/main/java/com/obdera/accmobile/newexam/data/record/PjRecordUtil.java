package com.obdera.accmobile.newexam.data.record;

public class PjRecordUtil {
}
