package com.app.konnect;

import com.bumptech.glide.request.target.ViewTarget;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric creates the application anew for each test in one class loader; Glide 3 lets its
 * view tag id be set only once per process, so each test starts with it unset, as a new process
 * would.
 */
public class KonnectTestRunner extends RobolectricTestRunner {

    public KonnectTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> viewTarget = sandbox.bootstrappedClass(ViewTarget.class);
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field field = viewTarget.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("tagId") ? null : Boolean.FALSE);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
