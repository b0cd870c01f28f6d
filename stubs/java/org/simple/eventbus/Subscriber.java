// Stand-in for AndroidEventBus (not served by any registry): marks a method that receives the
// events posted with its tag whose type fits its one parameter.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag() default EventBus.DEFAULT_TAG;

    ThreadMode mode() default ThreadMode.MAIN;
}
