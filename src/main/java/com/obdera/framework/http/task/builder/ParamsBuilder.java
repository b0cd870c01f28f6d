package com.obdera.framework.http.task.builder;

/**
 * Builds a task's parameters. None of the app's tasks supplies one (createParams returns null).
 */
public class ParamsBuilder {
}
