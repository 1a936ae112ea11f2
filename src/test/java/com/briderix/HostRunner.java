package com.briderix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host. Android creates the content providers of the manifest before
 * Application.onCreate (facebook-core's FacebookInitProvider initialises its SDK there); Robolectric
 * does so only when asked. Each test is a new start of the app, as a new process would be: the
 * loggers that AnalyticsManager keeps for the process are dropped before the application is created.
 */
public class HostRunner extends RobolectricTestRunner {

    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        Class<?> analytics = sandbox.getRobolectricClassLoader().loadClass("com.briderix.common.AnalyticsManager");
        for (String logger : new String[]{"appEventsLogger", "firebaseAnalytics"}) {
            Field field = analytics.getDeclaredField(logger);
            field.setAccessible(true);
            field.set(null, null);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
