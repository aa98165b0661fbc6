/*
 * Customises Robolectric's runner in two ways. A static block turns off HTTP keep-alive once, when
 * the class loads and before any test opens a connection. Each test method also gets a class
 * loader configuration built from the default one plus the app's package prefix.
 */
package com.sun.sunsupervisor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.AppInstrumentationConfiguration;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, with the app's package (com.sun.sunsupervisor) loaded into the sandbox and
 * no HTTP connection kept alive from one test to the next.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        // Each test has its own fleet server on the same port: a connection kept alive from an
        // earlier test would reach one that has stopped.
        System.setProperty("http.keepAlive", "false");
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The trailing dot limits the prefix to com.sun.sunsupervisor and its subpackages.
        return new AppInstrumentationConfiguration(super.createClassLoaderConfig(method), "com.sun.sunsupervisor.");
    }
}
