package com.obdera.accmobile.newexam.checker;

public class CoursePurchaseChecker {
}
