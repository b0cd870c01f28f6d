/*
 * Binds views by reflection. createView reads a ContentView annotation on the runtime class and
 * inflates that layout. It then fills each InjectView-annotated field with findViewById on the
 * inflated root. Subclasses choose through shouldSetContentView whether the root also becomes the
 * activity's content, in which case the context passed must be an Activity. Only annotations and
 * fields declared on the runtime class itself are read, not those of its superclasses. context and
 * contentView are kept on the instance and replaced on each createView call that finds the
 * annotation.
 */
package com.obdera.accmobile.course.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class ViewInjector {

    private View contentView;
    protected Context context;

    /**
     * 是否需要在setContentView当中设置contentView
     */
    protected abstract boolean shouldSetContentView();

    /**
     * 注册view的layout,动态生成view
     */
    private void injectLayout(Context context) {
        // getDeclaredAnnotations skips inherited annotations, and the loop stops at the first
        // ContentView. If none is found, contentView keeps its earlier value, which is null before
        // the first inflation.
        Annotation[] annotations = this.getClass().getDeclaredAnnotations();
        if (annotations != null && annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation.annotationType() == ContentView.class) {
                    ContentView content = (ContentView) annotation;
                    // Inflating with a null parent leaves the view unattached, so the layout_
                    // attributes on the root of the XML are not applied.
                    contentView = View.inflate(context, content.value(), null);
                    break;
                }
            }
        }
    }

    /**
     * 创建view至上级View
     */
    public View createView(Context context) {
        this.context = context;
        injectLayout(context);
        if (contentView != null) {
            injectViews(contentView);
            if (shouldSetContentView()) {
                ((Activity) context).setContentView(contentView);
            }
        }
        return contentView;
    }


    /**
     * 这里是个反射操作，具体为获取fields，然后获取自定义注解，然后设置findViewById
     */
    public void injectViews(View parent) {
        Object handler = this;
        // VIEW is used here because the source is the inflated root view. ACTIVITY serves callers
        // that pass an Activity to injectFields directly.
        ViewSource finder = ViewSource.VIEW; // View或Activity,标示
        injectFields(handler, parent, finder);
    }

    /**
     * 注册view
     */
    public void injectFields(Object handler, Object source,
                             ViewSource finder) {
        if (handler != null) {
            // 获取声明的字段。注意与getFields()的区别（后者只能获取public域）
            Field[] fields = handler.getClass().getDeclaredFields();
            if (fields != null && fields.length > 0) {
                // 如果支持多个注解，则此处最好用map<Class<? extends Annotation>, Annotation>来做
                for (Field field : fields) {
                    if (field.isAnnotationPresent(InjectView.class)) {
                        InjectView viewById = field
                                .getAnnotation(InjectView.class);
                        try {
                            // setAccessible allows private fields to be written. A missing id
                            // makes findView return null, and that null is assigned without error.
                            // A field type that cannot hold the found view raises
                            // IllegalArgumentException, which is rethrown below with the id.
                            field.setAccessible(true);
                            // 以下是赋值，即findViewById
                            field.set(handler, finder.findView(source, viewById.value()));
                        } catch (IllegalArgumentException e) {
                            throw new RuntimeException("IllegalArgumentException, View for id=" + viewById.value(), e);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException("IllegalAccessException, View for id=" + viewById.value(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * View source resource view控件 或者 activity
     */
    public enum ViewSource {

        VIEW {
            @Override
            public View findView(Object source, int id) {
                // source must match the constant used; passing an Activity to VIEW, or the
                // reverse, throws ClassCastException.
                return ((View) source).findViewById(id);
            }
        },
        ACTIVITY {
            @Override
            public View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }
        };

        /**
         * 得到资源view
         *
         * @param source 资源源头
         * @param id     view的id
         * @return 资源对象
         */
        public abstract View findView(Object source, int id);
    }

}
