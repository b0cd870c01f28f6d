package com.obdera.framework.net.task.cache;

/**
 * A cache of a task's answers. None of the app's tasks supplies one.
 */
public class TaskCache {
}
