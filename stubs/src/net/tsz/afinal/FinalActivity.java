// Stand-in for afinal's FinalActivity (library not served): after setContentView it fills the fields
// annotated @ViewInject(id, click) by reflection and makes a click call the named method(View).
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Only setContentView(int) injects views here, whereas afinal's FinalActivity also injects after
 * setContentView(View) and setContentView(View, LayoutParams).
 */
public class FinalActivity extends Activity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initInjectedView(this, getWindow().getDecorView());
    }

    /** Fills the @ViewInject fields of injectedSource with the views found under sourceView. */
    public static void initInjectedView(Object injectedSource, View sourceView) {
        for (Class<?> c = injectedSource.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                View view = sourceView.findViewById(inject.id());
                try {
                    field.setAccessible(true);
                    field.set(injectedSource, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
                if (view != null && !inject.click().isEmpty()) {
                    Method method = findMethod(injectedSource.getClass(), inject.click());
                    view.setOnClickListener(v -> call(method, injectedSource, v));
                }
            }
        }
    }

    private static Method findMethod(Class<?> c, String name) {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                Method m = k.getDeclaredMethod(name, View.class);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new IllegalStateException("no method " + name + "(View) in " + c.getName());
    }

    private static void call(Method method, Object target, View v) {
        try {
            method.invoke(target, v);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
