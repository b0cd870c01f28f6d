package com.obdera.framework.data.loader.writer;

/**
 * A local writer of a loader. None of the app's loaders supplies one (createWriter returns null).
 */
public class DataWriter {
}
