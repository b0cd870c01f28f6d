package com.obdera.accmobile.newexam.util;

public class QBankUtil {
}
