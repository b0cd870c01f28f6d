package com.obdera.accmobile.home.entity.gson;

public class FourLevelUpdateBean {
}
