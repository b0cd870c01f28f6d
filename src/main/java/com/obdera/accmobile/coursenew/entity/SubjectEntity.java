package com.obdera.accmobile.coursenew.entity;

public class SubjectEntity {
}
