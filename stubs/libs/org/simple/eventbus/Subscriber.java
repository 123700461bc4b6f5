/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), written for this project: only the parts the
 * app calls.
 */
package org.simple.eventbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method as receiver of events posted with the same tag.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {

	/** 事件的 tag */
	String tag() default EventBus.DEFAULT_TAG;
}
