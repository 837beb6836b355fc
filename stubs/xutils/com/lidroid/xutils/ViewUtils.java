// A small stand-in for xUtils 2's ViewUtils, written for this app, with only the members the app calls.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.function.IntFunction;

/**
 * Fills @ViewInject fields and wires @OnClick methods by reflection, over the handler's class and
 * its superclasses (framework classes are not scanned). Ids with no view are skipped.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Sets the @ContentView layout, if any, then injects views found in the activity. */
    public static void inject(Activity activity) {
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        injectInto(activity, activity::findViewById);
    }

    /** Injects views found in {@code view} into {@code handler}. */
    public static void inject(Object handler, View view) {
        injectInto(handler, view::findViewById);
    }

    private static void injectInto(final Object handler, IntFunction<View> finder) {
        try {
            for (Class<?> c = handler.getClass(); isAppClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject inject = field.getAnnotation(ViewInject.class);
                    if (inject == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    View found = finder.apply(inject.value());
                    if (found != null) {
                        field.setAccessible(true);
                        field.set(handler, found);
                    }
                }
                for (final Method method : c.getDeclaredMethods()) {
                    OnClick onClick = method.getAnnotation(OnClick.class);
                    if (onClick == null) {
                        continue;
                    }
                    method.setAccessible(true);
                    for (int id : onClick.value()) {
                        View found = finder.apply(id);
                        if (found != null) {
                            found.setOnClickListener(v -> invokeClick(handler, method, v));
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new RuntimeException("View injection failed for " + handler.getClass().getName(), e);
        }
    }

    private static void invokeClick(Object handler, Method method, View clicked) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, clicked);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            throw new RuntimeException("Cannot call " + method, e);
        }
    }

    /** True for classes that may carry annotations: stops before Object and framework classes. */
    private static boolean isAppClass(Class<?> c) {
        if (c == null || c == Object.class) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.")
                || name.startsWith("java.") || name.startsWith("javax."));
    }
}
