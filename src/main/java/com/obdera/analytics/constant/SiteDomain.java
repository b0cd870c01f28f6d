package com.obdera.analytics.constant;

/** The sites the usage statistics are kept for. */
public enum SiteDomain {
    CHINAACC, CHINALAWEDU, CHINATAT, CNEDU, FOR68, G12E, JIANSHE99, MED66, ZIKAO, ITAT
}
