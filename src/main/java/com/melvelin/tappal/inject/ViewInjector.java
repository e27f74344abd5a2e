/*
 * Fills and snapshots object fields by reflection, driven by annotations. saveState and
 * restoreState copy @SavedState fields into and out of a Bundle under each field's simple name.
 * injectActivity, injectFragment and injectView assign views found by the @ViewInject id, and the
 * first two also assign fragments found by the @FragmentInject id. Every public entry point
 * handles the declared fields of the runtime class first, then those of each superclass up to
 * Object. Each class level runs in its own try block, so an exception is printed and stops the
 * remaining fields of that level, while the walk goes on with the superclass.
 */
package com.melvelin.tappal.inject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 批量注入方法,有注入Activity,Fragment以及任意的Java Bean
 * 
 */
public final class ViewInjector {
    static final String TAG = "Injector";

    private static final void saveFields(Field[] fields, Object bean, Bundle out) {
        if (fields == null || fields.length == 0)
            return;

        try {
            for (Field field : fields) {

                if (field.isAnnotationPresent(SavedState.class)) {
                    // Needed to read private fields; access is reset after the value is written.
                    field.setAccessible(true);

                    // Primitive fields come back boxed, so an int field matches the Integer branch
                    // below.
                    Object data = field.get(bean);
                    if (data instanceof String) {
                        out.putString(field.getName(), (String) data);
                    } else if (data instanceof Integer) {
                        out.putInt(field.getName(), (Integer) data);
                    } else if (data instanceof Parcelable) { // This will also
                                                             // cover
                                                             // User-Defined
                                                             // Parcelable
                                                             // Classes.
                        out.putParcelable(field.getName(), (Parcelable) data);
                    } else if (data instanceof Float) {
                        out.putFloat(field.getName(), (Float) data);
                    } else if (data instanceof Double) {
                        out.putDouble(field.getName(), (Double) data);
                    } else if (data instanceof Boolean) {
                        out.putBoolean(field.getName(), (Boolean) data);
                    } else if (data instanceof Long) {
                        out.putLong(field.getName(), (Long) data);
                    } else if (data instanceof ArrayList<?>) {
                        out.putParcelableArrayList(field.getName(),
                                (ArrayList<Parcelable>) data);
                    }
                    field.setAccessible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入所有类型的对象所需要保存的数据到data中
     * 
     * @param inject
     * @param data
     */
    public final static void saveState(Object inject, Bundle data) {
        // inject must be non-null because getClass is called on it directly; a null data fails
        // inside saveFields, where the exception is caught and printed.
        Field[] fields = inject.getClass().getDeclaredFields();
        saveFields(fields, inject, data);

        // The walk includes Object, which declares no fields, so saveFields returns early for it.
        Class<?> superClass = inject.getClass().getSuperclass();
        while (superClass != null) {
            fields = superClass.getDeclaredFields();
            saveFields(fields, inject, data);
            superClass = superClass.getSuperclass();
        }
    }

    private static final void restoreFields(Field[] fields, Object bean, Bundle in) {
        if (fields == null || fields.length == 0)
            return;

        try {
            for (Field field : fields) {
                if (field.isAnnotationPresent(SavedState.class)) {
                    Object data = in.get(field.getName());

                    field.setAccessible(true);
                    field.set(bean, data);
                    field.setAccessible(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从data中恢复所有类型的对象所需要的数据
     * 
     * @param inject
     * @param data
     */
    public final static void restoreState(Object inject, Bundle data) {
        // Same subclass-then-superclass order as saveState, so a name shared across levels
        // receives the one value the Bundle holds for it.
        Field[] fields = inject.getClass().getDeclaredFields();
        restoreFields(fields, inject, data);

        Class<?> superClass = inject.getClass().getSuperclass();
        while (superClass != null) {
            fields = superClass.getDeclaredFields();
            restoreFields(fields, inject, data);
            superClass = superClass.getSuperclass();
        }
    }

    /**
     * 注入Activiy所有@view以及@Fragment 注入Activty当前所有的class(superClass)
     * 
     * @param activity 是注入的Activity
     */
    public final static void injectActivity(Activity activity) {
        // A null activity is ignored without error.
        if (activity == null)
            return;
        Field[] fields = activity.getClass().getDeclaredFields();
        injectActivityFields(activity, fields);

        Class<?> superClass = activity.getClass().getSuperclass();
        while (superClass != null) {
            fields = superClass.getDeclaredFields();
            injectActivityFields(activity, fields);
            superClass = superClass.getSuperclass();
        }
    }

    /**
     * A field carrying both annotations is treated as a view only. An IllegalStateException from a
     * missing id, or a failed assignment, is caught here, so later fields of this class level stay
     * unassigned.
     */
    private final static void injectActivityFields(Activity activity, Field[] fields) {
        if (fields == null || fields.length == 0)
            return;

        try {
            for (Field field : fields) {

                if (field.isAnnotationPresent(ViewInject.class)) {
                    bindActivityView(field, activity);
                } else if (field.isAnnotationPresent(FragmentInject.class)) {
                    bindActivityFragment(field, activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入Fragment所有@view以及@Fragment 注入Fragment当前所有的class(superClass)
     * 
     * @param fragment 是注入的Fragment
     */
    public final static void injectFragment(Fragment fragment, View contentView) {
        // contentView is normally the view inflated in onCreateView; a null fragment or view
        // returns without injecting anything.
        if (fragment == null || contentView == null)
            return;
        Field[] fields = fragment.getClass().getDeclaredFields();
        injectFragmentFields(fragment, contentView, fields);

        Class<?> superClass = fragment.getClass().getSuperclass();
        while (superClass != null) {
            fields = superClass.getDeclaredFields();
            injectFragmentFields(fragment, contentView, fields);
            superClass = superClass.getSuperclass();
        }
    }

    private final static void injectFragmentFields(Fragment fragment, View contentView,
            Field[] fields) {
        if (fields == null || fields.length == 0)
            return;

        try {
            for (Field field : fields) {

                if (field.isAnnotationPresent(ViewInject.class)) {
                    bindFragmentView(field, fragment, contentView);
                } else if (field.isAnnotationPresent(FragmentInject.class)) {
                    bindFragmentFragment(field, fragment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注入所有的@View注解的对象
     * 
     * @param v 是注入的对象
     * @param contentView 包含view控件的view
     */
    public final static void injectView(Object v, View contentView) {
        // Accepts any object; only @ViewInject fields are handled, and @FragmentInject fields are
        // ignored.
        if (v == null || contentView == null)
            return;

        Field[] fields = v.getClass().getDeclaredFields();
        if (fields == null)
            return;

        injectViewFields(v, contentView, fields);

        Class<?> superClass = v.getClass().getSuperclass();
        while (superClass != null) {
            fields = superClass.getDeclaredFields();
            injectViewFields(v, contentView, fields);
            superClass = superClass.getSuperclass();
        }
    }

    /**
     * Unlike the other helpers it has no empty-array guard; an empty array simply skips the loop.
     */
    private final static void injectViewFields(Object v, View contentView, Field[] fields) {
        try {
            for (Field field : fields) {
                if (field.isAnnotationPresent(ViewInject.class)) {
                    bindViewField(field, v, contentView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Activity中获取View
     * 
     * @param field 是获得对象
     * @param activity 是注入的activity
     */
    private final static void bindActivityView(Field field, Activity activity)
            throws IllegalArgumentException, IllegalAccessException {
        int id = field.getAnnotation(ViewInject.class).value(); // 使用@ViewInject注解找到对应的View
        field.setAccessible(true);
        // findViewById searches the activity's content view, so setContentView must have run
        // first; otherwise nothing is found and the throw below fires.
        View resView = activity.findViewById(id);
        if (resView == null) {
            throw new IllegalStateException("findViewById(" + id + ") gave null for " + field
                    + ", can't inject");
        }
        // The field's type must accept the found View, otherwise set throws
        // IllegalArgumentException.
        field.set(activity, resView);
        field.setAccessible(false);
    }

    /**
     * 从Activity中获取Fragment
     * 
     * @param field 是获得对象
     * @param activity 是注入的activity
     */
    private final static void bindActivityFragment(Field field, Activity activity)
            throws IllegalArgumentException, IllegalAccessException {
        int id = field.getAnnotation(FragmentInject.class).value(); // 使用@FragmentInject注解找到对应的Fragment
        field.setAccessible(true);
        // The activity must be a FragmentActivity, otherwise this cast throws ClassCastException,
        // which injectActivityFields catches; the fragment must already be added through the
        // support fragment manager.
        android.support.v4.app.Fragment fragment = ((FragmentActivity) activity)
               .getSupportFragmentManager().findFragmentById(id);
        if (fragment == null) {
            throw new IllegalStateException("findViewById(" + id + ") gave null for " + field
                    + ", can't inject");
        }
        field.set(activity, fragment);
        field.setAccessible(false);
    }

    /**
     * 从Fragment中获取View
     * 
     * @param field 是获得对象
     * @param fragment 是注入的Fragment
     */
    private final static void bindFragmentView(Field field, Fragment fragment, View contentView)
            throws IllegalArgumentException, IllegalAccessException {
        int id = field.getAnnotation(ViewInject.class).value();
        field.setAccessible(true);
        // Views are searched under contentView rather than the fragment's own view, so injection
        // can run inside onCreateView before that view is handed back to the fragment.
        View resView = contentView.findViewById(id);
        if (resView == null) { // fragment当要用要对应的view页面
            throw new IllegalStateException("findViewById(" + id + ") gave null for " + field
                    + ", can't inject");
        }
        field.set(fragment, resView);
        field.setAccessible(false);
    }

    /**
     * 从Fragment中获取Fragment
     * 
     * @param field 是获得对象
     * @param fragment 是注入的Fragment
     */
    private final static void bindFragmentFragment(Field field, Fragment fragment)
            throws IllegalArgumentException, IllegalAccessException {
        int id = field.getAnnotation(FragmentInject.class).value();
        field.setAccessible(true);

        // Uses the manager the fragment itself belongs to, not its child manager;
        // getFragmentManager returns null before the fragment is added, giving a
        // NullPointerException that the caller catches.
        android.support.v4.app.Fragment f = fragment.getFragmentManager().findFragmentById(id);
        if (f == null) {
            throw new IllegalStateException("findViewById(" + id + ") gave null for " + field
                    + ", can't inject");
        }
        field.set(fragment, f);
        field.setAccessible(false);
    }

    /**
     * 注入view
     * 
     * @param field 是获得对象
     * @param v 是注入的Object对象 <HR>
     *        这里注入的域窗口控件,用于寻找注释对应的id <br/>
     */
    private final static void bindViewField(Field field, Object v, View contentView)
            throws IllegalArgumentException, IllegalAccessException {
        int id = field.getAnnotation(ViewInject.class).value();
        field.setAccessible(true);
        View resView = contentView.findViewById(id);
        // Each bind helper reports a missing id together with the field's full description, so the
        // printed stack trace shows which field failed.
        if (resView == null) {
            throw new IllegalStateException("findViewById(" + id + ") gave null for " + field
                    + ", can't inject");
        }
        field.set(v, resView);
        field.setAccessible(false);
    }
}
