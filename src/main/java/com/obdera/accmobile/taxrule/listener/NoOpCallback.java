package com.obdera.accmobile.taxrule.listener;

/** A callback with nothing to tell (the area screen keeps an empty one). */
public interface NoOpCallback {
}
