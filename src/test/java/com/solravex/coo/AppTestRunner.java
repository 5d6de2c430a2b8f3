package com.solravex.coo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric's runner with the stub back-end: the server starts once per JVM, before the app's
 * NetworkManager reads the services setting, and stays outside the sandbox so every test and the
 * app talk to the same instance.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final StubServer SERVER = new StubServer();

    static {
        SERVER.start(0);
        System.setProperty("coo.services.url", SERVER.baseUrl());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class)
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
