// Stand-in for AndroidEventBus: the thread a subscriber method is called on (the main thread, the
// posting thread, or a background thread).
package org.simple.eventbus;

public enum ThreadMode {
    MAIN, POST, ASYNC
}
