/* Stand-in for xUtils 2 (not served by any registry): fills @ViewInject fields and binds @OnClick methods by reflection. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    /** Injects an activity from its window's view tree. */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Injects the target's class and its app superclasses (android and java classes are
     * skipped) from the views under root. Safe to repeat, e.g. on every list row bind.
     */
    public static void inject(Object target, View root) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android") || name.startsWith("java")) {
                break;
            }
            for (Field f : c.getDeclaredFields()) {
                ViewInject vi = f.getAnnotation(ViewInject.class);
                View v = vi == null ? null : root.findViewById(vi.value());
                if (v != null) {
                    try {
                        f.setAccessible(true);
                        f.set(target, v);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (Method m : c.getDeclaredMethods()) {
                OnClick oc = m.getAnnotation(OnClick.class);
                if (oc == null) {
                    continue;
                }
                m.setAccessible(true);
                View.OnClickListener l = new ClickInvoker(target, m);
                for (int id : oc.value()) {
                    View v = root.findViewById(id);
                    if (v != null) {
                        v.setOnClickListener(l);
                    }
                }
            }
        }
    }

    /** Calls the annotated method, with the clicked view when it takes one. */
    private static class ClickInvoker implements View.OnClickListener {
        private final Object target;
        private final Method method;

        ClickInvoker(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, v);
                }
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                if (t instanceof RuntimeException) throw (RuntimeException) t;
                if (t instanceof Error) throw (Error) t;
                throw new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
