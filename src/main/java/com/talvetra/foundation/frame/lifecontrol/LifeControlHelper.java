/*
 * Finds by reflection the fields marked @LifeController in the owner's class and its superclasses.
 * On each lifecycle step it calls those objects' methods that carry the matching annotation, and
 * the three public methods differ only in the annotation they pass.
 */
package com.talvetra.foundation.frame.lifecontrol;

import com.talvetra.mdlog.MDLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Passes the owner's resume, pause and destroy on to the objects in its {@link LifeController}
 * fields. A field not set yet is skipped.
 */
public class LifeControlHelper {

    private final Object owner;

    public LifeControlHelper(Object owner) {
        this.owner = owner;
    }

    public void resume() {
        dispatch(OnResume.class);
    }

    public void pause() {
        dispatch(OnPause.class);
    }

    public void destroy() {
        dispatch(OnDestroy.class);
    }

    private void dispatch(Class<? extends Annotation> event) {
        // Walks up to but not including Object, so fields declared in base classes are reached
        // too.
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(LifeController.class)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object target = field.get(owner);
                    if (target != null) {
                        invoke(target, event);
                    }
                } catch (Exception e) {
                    // A failure on one field is logged and the loop moves on to the next field,
                    // while an exception from one annotated method skips that object's remaining
                    // methods.
                    MDLog.printErrStackTrace("LifeControlHelper", e);
                }
            }
        }
    }

    private static void invoke(Object target, Class<? extends Annotation> event) throws Exception {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Annotated methods that take parameters are passed over.
                if (method.isAnnotationPresent(event) && method.getParameterTypes().length == 0) {
                    method.setAccessible(true);
                    method.invoke(target);
                }
            }
        }
    }
}
