package com.obdera.accmobile.newexam.entity;

public class EvaluateBean {
}
