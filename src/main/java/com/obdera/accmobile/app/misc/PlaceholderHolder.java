/*
 * Declares an empty public class with no fields or methods.
 */
package com.obdera.accmobile.app.misc;

public class PlaceholderHolder {
}
