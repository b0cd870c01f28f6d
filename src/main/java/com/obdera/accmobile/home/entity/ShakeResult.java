package com.obdera.accmobile.home.entity;

public class ShakeResult {
}
