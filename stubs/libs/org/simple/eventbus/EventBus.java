/*
 * Stand-in for AndroidEventBus (org.simple.eventbus), written for this project: only the parts the
 * app calls. Events are delivered on the main thread.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * register() finds the @Subscriber methods of the object (private ones and those of superclasses
 * too); post(event, tag) calls every registered method with that tag whose single parameter type
 * accepts the event. Subscribers are held weakly, as in AndroidEventBus.
 */
public final class EventBus {

	public static final String DEFAULT_TAG = "default_tag";

	private static final EventBus sDefaultBus = new EventBus();

	/** One subscriber method of one registered object. */
	private static class Subscription {
		final WeakReference<Object> subscriber;
		final Method method;
		final String tag;

		Subscription(Object subscriber, Method method, String tag) {
			this.subscriber = new WeakReference<Object>(subscriber);
			this.method = method;
			this.tag = tag;
		}
	}

	private final List<Subscription> subscriptions = new ArrayList<Subscription>();

	private EventBus() {
	}

	public static EventBus getDefault() {
		return sDefaultBus;
	}

	public void register(Object subscriber) {
		if (subscriber == null) {
			return;
		}
		synchronized (subscriptions) {
			for (Subscription s : subscriptions) {
				if (s.subscriber.get() == subscriber) {
					return; // 已注册
				}
			}
			Class<?> clazz = subscriber.getClass();
			while (clazz != null && !isSystemClass(clazz.getName())) {
				for (Method method : clazz.getDeclaredMethods()) {
					Subscriber annotation = method.getAnnotation(Subscriber.class);
					if (annotation != null && method.getParameterTypes().length == 1) {
						method.setAccessible(true);
						subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
					}
				}
				clazz = clazz.getSuperclass();
			}
		}
	}

	public void unregister(Object subscriber) {
		synchronized (subscriptions) {
			Iterator<Subscription> it = subscriptions.iterator();
			while (it.hasNext()) {
				Object target = it.next().subscriber.get();
				if (target == null || target == subscriber) {
					it.remove();
				}
			}
		}
	}

	public void post(final Object event, final String tag) {
		if (event == null) {
			return;
		}
		// When called on the main thread, this stub runs the subscribers at once, before post
		// returns, unlike AndroidEventBus, whose main-thread mode always queues delivery through a
		// main-looper Handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		List<Subscription> targets = new ArrayList<Subscription>();
		synchronized (subscriptions) {
			for (Subscription s : subscriptions) {
				if (s.tag.equals(tag) && s.method.getParameterTypes()[0].isInstance(event)) {
					targets.add(s);
				}
			}
		}
		for (Subscription s : targets) {
			Object target = s.subscriber.get();
			if (target == null) {
				continue;
			}
			// An exception thrown by a subscriber propagates out of deliver here and skips the
			// remaining targets, unlike AndroidEventBus, which catches invocation failures and
			// only prints the stack trace.
			try {
				s.method.invoke(target, event);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			}
		}
	}

	private static boolean isSystemClass(String name) {
		return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
	}
}
