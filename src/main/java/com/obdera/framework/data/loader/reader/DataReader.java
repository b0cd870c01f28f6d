package com.obdera.framework.data.loader.reader;

/**
 * A local reader of a loader. None of the app's loaders supplies one (createReader returns null).
 */
public class DataReader<S> {
}
