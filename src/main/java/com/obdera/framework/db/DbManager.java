package com.obdera.framework.db;

/** A database class of the app (see {@link BaseDatabase}). */
public abstract class DbManager extends BaseDatabase {
}
