package com.obdera.accmobile.home.entity;

public abstract class HomeEntity {
}
