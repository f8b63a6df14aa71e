package com.renvinix.yaogeili.launch;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AndroidSdkShadowMatcher;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.ResourcesMode;
import org.robolectric.annotation.SQLiteMode;
import org.robolectric.config.AndroidConfigurer;
import org.robolectric.interceptors.AndroidInterceptors;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.DefaultManifestFactory;
import org.robolectric.internal.SandboxManager;
import org.robolectric.internal.bytecode.ClassHandler;
import org.robolectric.internal.bytecode.ClassHandlerBuilder;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowMap;
import org.robolectric.internal.bytecode.ShadowProviders;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.pluginapi.MethodHandleDecorator;
import org.robolectric.pluginapi.Sdk;
import org.robolectric.pluginapi.SdkPicker;
import org.robolectric.pluginapi.config.ConfigurationStrategy;
import org.robolectric.pluginapi.config.ConfigurationStrategy.Configuration;
import org.robolectric.util.inject.Injector;

/**
 * Starts the app the way a user would, with Robolectric as the host: no JUnit.
 *
 * <p>Starts the backend stand-in, then boots a Robolectric sandbox with the same plugins
 * RobolectricTestRunner uses (so sdk=35 comes
 * from robolectric.properties and the manifest/resource APK from test_config.properties), creates
 * the Application named in the manifest, launches the LAUNCHER activity and saves a PNG of its
 * window. The annotations below are read exactly like a test class's.
 *
 * <p>Usage: {@code mvn -q test-compile exec:exec [-Dscreenshot=target/screenshot.png]}
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the "device"; sdk=35 comes from robolectric.properties
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public final class LaunchApp {

  /**
   * Takes an optional PNG path as args[0], with target/screenshot.png as the default.
   */
  public static void main(String[] args) throws Exception {
    String screenshot =
        Paths.get(args.length > 0 ? args[0] : "target/screenshot.png").toAbsolutePath().toString();

    // The backend stand-in (stubs/backend) on 127.0.0.1; it sets ydl.baseHost/ydl.scheme for the app.
    System.err.println("LaunchApp: backend stand-in at " + backend.BackendServer.startOnce());

    // Binding the system properties is what lets -D flags reach the configuration strategy and SDK
    // picker.
    Injector injector =
        new Injector.Builder().bind(Properties.class, System.getProperties()).build();

    // 1. Configuration: @Config/@GraphicsMode/... on this class + robolectric.properties + -D flags.
    Method self = LaunchApp.class.getMethod("main", String[].class);
    Configuration cfg =
        injector.getInstance(ConfigurationStrategy.class).getConfig(LaunchApp.class, self);
    Config config = cfg.get(Config.class);

    // 2. Manifest + compiled resources, via the same build-system properties a test uses.
    Properties buildProps = new Properties();
    // If this file is not on the classpath, getResourceAsStream gives null and load throws
    // NullPointerException.
    try (InputStream in =
        LaunchApp.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
      buildProps.load(in);
    }
    AndroidManifest manifest =
        RobolectricTestRunner.createAndroidManifest(
            new DefaultManifestFactory(buildProps).identify(config));
    try {
      // The false argument skips static initialisation, so the application class is only checked
      // for presence here. It is not run outside the sandbox.
      Class.forName(manifest.getApplicationName(), false, LaunchApp.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      System.err.println("LaunchApp: " + e.getMessage() + " is not in the build yet (see README)");
      System.exit(1);
    }
    // Only the first selected SDK is used. An empty selection throws here.
    Sdk sdk = injector.getInstance(SdkPicker.class).selectSdks(cfg, manifest).get(0);

    // 3. The sandbox (instrumenting class loader for android-all + app classes).
    Interceptors interceptors = new Interceptors(AndroidInterceptors.all());
    InstrumentationConfiguration.Builder instrumentation = InstrumentationConfiguration.newBuilder();
    AndroidConfigurer androidConfigurer = injector.getInstance(AndroidConfigurer.class);
    androidConfigurer.configure(instrumentation, interceptors);
    androidConfigurer.withConfig(instrumentation, config);
    AndroidSandbox sandbox =
        injector
            .getInstance(SandboxManager.class)
            .getAndroidSandbox(
                instrumentation.build(),
                sdk,
                cfg.get(ResourcesMode.Mode.class),
                cfg.get(LooperMode.Mode.class),
                cfg.get(SQLiteMode.Mode.class),
                cfg.get(GraphicsMode.Mode.class));
    ShadowMap shadowMap =
        injector.getInstance(ShadowProviders.class).getBaseShadowMap().newBuilder().build();
    // This shadow map must be the same one given to the class handler below, or the sandbox and
    // the handler would disagree on shadows.
    sandbox.replaceShadowMap(shadowMap);
    ClassHandler classHandler =
        injector
            .getInstance(ClassHandlerBuilder.class)
            .build(
                shadowMap,
                new AndroidSdkShadowMatcher(sdk.getApiLevel()),
                interceptors,
                Arrays.asList(injector.getInstance(MethodHandleDecorator[].class)));
    // Must come before configure so the SQLite mode is in place when the class handler is
    // installed.
    sandbox.updateModes(cfg.get(SQLiteMode.Mode.class));
    sandbox.configure(classHandler, interceptors);

    System.err.printf(
        "LaunchApp: sdk=%d graphics=%s looper=%s resources=%s sqlite=%s os.arch=%s%n",
        sdk.getApiLevel(),
        cfg.get(GraphicsMode.Mode.class),
        cfg.get(LooperMode.Mode.class),
        cfg.get(ResourcesMode.Mode.class),
        cfg.get(SQLiteMode.Mode.class),
        System.getProperty("os.arch"));

    // 4. On the sandbox's main thread: Application, launcher activity, screenshot.
    sandbox.runOnMainThreadWithClassLoader(
        () -> {
          // "launcher" takes the place of the test name that a runner would pass.
          sandbox.getTestEnvironment().setUpApplicationState("launcher", cfg, manifest);
          try {
            // AppDriver touches android.* so it must be loaded by the sandbox class loader.
            Class<?> driver = sandbox.bootstrappedClass(AppDriver.class);
            // The method is static, so the receiver is null. Exceptions the driver throws arrive
            // wrapped in InvocationTargetException and are rethrown as RuntimeException.
            driver.getMethod("launchAndScreenshot", String.class).invoke(null, screenshot);
          } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
          } finally {
            // In finally, so the application is torn down even when launching or saving the
            // screenshot fails.
            sandbox.getTestEnvironment().tearDownApplication();
          }
        });
    System.exit(0); // app code may leave non-daemon threads (e.g. image loader pools)
  }

  private LaunchApp() {}
}
