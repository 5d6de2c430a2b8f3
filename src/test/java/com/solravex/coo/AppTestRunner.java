package com.solravex.coo;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.io.File;
import java.io.IOException;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

import stubserver.StubServer;

/**
 * Robolectric's runner with the stub back-end: the server starts once per JVM, before the app's
 * NetworkManager reads the services setting, and stays outside the sandbox so every test and the
 * app talk to the same instance.
 * <p>
 * The scanner SDK loads its native engine (the stand-in built from stubs/native) in ARFragment's
 * static block. The JVM lets one class loader load a library file, and each Robolectric sandbox
 * has its own loader; so ARFragment is instrumented, and its System.loadLibrary calls are handed
 * to {@link LibraryInterceptor}, which has the calling sandbox load its own copy of the library
 * from java.library.path.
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
                .doNotAcquireClass(LibraryInterceptor.class)
                .addInstrumentedClass("com.pelvalia.player.fragments.ARFragment")
                .build();
    }

    @Override
    protected Collection<Interceptor> findInterceptors() {
        Collection<Interceptor> interceptors = new ArrayList<Interceptor>(super.findInterceptors());
        interceptors.add(new LibraryInterceptor());
        return interceptors;
    }

    /**
     * System.loadLibrary in instrumented classes: a library found on java.library.path is loaded
     * by the sandbox on the calling thread (its context class loader) from a copy of its own; the
     * framework's libraries, which aren't there, are skipped as Robolectric does.
     */
    public static class LibraryInterceptor extends Interceptor {

        private static final Map<ClassLoader, File> COPIES = new WeakHashMap<ClassLoader, File>();

        public LibraryInterceptor() {
            super(new MethodRef(System.class, "loadLibrary"));
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return (theClass, value, params) -> {
                loadLibrary((String) params[0]);
                return null;
            };
        }

        @Override
        public MethodHandle getMethodHandle(String methodName, MethodType type)
                throws NoSuchMethodException, IllegalAccessException {
            return MethodHandles.lookup().findStatic(LibraryInterceptor.class, "loadLibrary",
                    MethodType.methodType(void.class, String.class));
        }

        public static void loadLibrary(String name) {
            File library = findOnLibraryPath(name);
            if (library == null) {
                return;
            }
            ClassLoader sandbox = Thread.currentThread().getContextClassLoader();
            try {
                File dir;
                synchronized (COPIES) {
                    dir = COPIES.get(sandbox);
                    if (dir == null) {
                        dir = Files.createTempDirectory("sandbox-natives").toFile();
                        dir.deleteOnExit();
                        COPIES.put(sandbox, dir);
                    }
                }
                File copy = new File(dir, library.getName());
                if (!copy.exists()) {
                    Files.copy(library.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    copy.deleteOnExit();
                }
                Class.forName(SandboxLoader.class.getName(), true, sandbox)
                        .getMethod("load", String.class).invoke(null, copy.getAbsolutePath());
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Error) {
                    throw (Error) e.getCause();
                }
                throw new IllegalStateException(e.getCause());
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static File findOnLibraryPath(String name) {
            for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
                File file = new File(dir, System.mapLibraryName(name));
                if (!dir.isEmpty() && file.isFile()) {
                    return file;
                }
            }
            return null;
        }
    }

    /**
     * Loaded by each sandbox itself, so the library it loads belongs to that sandbox's classes.
     */
    public static class SandboxLoader {

        public static void load(String path) {
            System.load(path);
        }
    }
}
