package com.obdera.framework.net.task.hook;

/**
 * Runs before and after a task. None of the app's tasks supplies one (createHook returns null).
 */
public class TaskHook {
}
