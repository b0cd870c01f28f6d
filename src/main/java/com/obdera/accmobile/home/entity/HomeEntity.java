package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** Base of the entries the home and study lists show. */
public abstract class HomeEntity implements Serializable {
}
