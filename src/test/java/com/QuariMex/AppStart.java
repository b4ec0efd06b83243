package com.QuariMex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.QuariMex.ieduca.LoginIEducaActivity;
import com.QuariMex.pulpiandroid.Contactos;
import com.QuariMex.pulpiandroid.SplashScreen;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.api.ServerClient;
import app.config.AppConfig;
import app.container.AppContainer;
import app.locator.ServiceLocator;
import app.registry.AppRegistry;

import backend.BackendServer;
import backend.Store;

/**
 * Starts the app in its host, Robolectric, as a device would: the Application from the manifest,
 * the manifest's launcher activity, then each activity the app starts (Robolectric only records
 * startActivity), printing each screen's class, title and visible texts. It stops when no new
 * screen comes. The stand-in backend runs on loopback and the host reports Google Play services
 * as present. Run it with the command in README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesPresent.class)
public class AppStart {

    /** How long to wait for the app to start a next screen. */
    public static final long WAIT_MS = 10000;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = launch(intent);
            print(activity);
            intent = nextStartedActivity(app, WAIT_MS);
        }
        System.out.println("== no new screen");
    }

    /** Builds the activity the intent names and brings it to the resumed state. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper until the app starts an activity, or the time runs out. */
    public static Intent nextStartedActivity(Application app, long waitMs) throws InterruptedException {
        long end = System.currentTimeMillis() + waitMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private static int idBase;

    /**
     * Moves a new server's ids past those of earlier tests in this JVM: app threads left from an
     * earlier test (a ReadMarker retries until a server confirms) may still post that test's
     * message ids, which would otherwise name this test's messages.
     */
    public static void newIds(Store store) {
        idBase += 100000;
        while (store.nextId() < idBase) {
        }
    }

    /**
     * A school user of the centre "sanjose" whose account is already linked to an app user of the
     * given name: the intranet account (user, password) and the app user
     * "sanjose.&lt;user&gt;.campus.example" that the school login signs in to.
     */
    public static Store.User schoolUser(Store store, String user, String password, String name) {
        if (store.centers.isEmpty()) store.addCenter("sanjose", "Colegio San José");
        Store.IntranetAccount account = store.addIntranetAccount("sanjose", user, password, "", "");
        Store.User linked = store.addUser("sanjose." + user + ".campus.example", name, Store.md5(password),
                "+3460000" + String.format("%04d", store.users.size()), user + "@colegio.example");
        account.tokappUser = linked.username;
        return linked;
    }

    /**
     * Signs a school user in as the app does at its start: SplashScreen's EnvironmentTask gives the
     * app the server's address, then the school login screen (LoginIEducaActivity) takes the
     * centre picked from its suggestions, the user and the password, and opens Contactos.
     */
    public static void signIn(String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new SplashScreen.EnvironmentTask().execute().get(WAIT_MS, TimeUnit.MILLISECONDS);
        LoginIEducaActivity login = (LoginIEducaActivity) launch(new Intent(app, LoginIEducaActivity.class));
        login.centroField.setText("sanjose");
        LoginIEducaActivity.CentroSuggestionAdapter adapter = (LoginIEducaActivity.CentroSuggestionAdapter) login.centroField.getAdapter();
        adapter.getFilter().filter("sanjose");
        idleUntil("the centre suggestions", () -> adapter.centroNames != null && adapter.getCount() > 0);
        login.centroField.getOnItemClickListener().onItemClick(null, null, 0, 0);
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.loginButton.performClick();
        Intent next = nextStartedActivity(app, WAIT_MS);
        if (next == null || !next.getComponent().getClassName().equals(Contactos.class.getName())) {
            throw new AssertionError("sign-in did not reach Contactos: " + next);
        }
    }

    /** Idles the main looper until the condition holds; fails when the time runs out. */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Starts as a new process would: drops the app's service singletons (ServiceLocator,
     * AppRegistry, AppContainer, AppConfig), the session key and the timers, which outlive a test.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        for (Class<?> type : new Class<?>[] {ServiceLocator.class, AppRegistry.class, AppContainer.class, AppConfig.class}) {
            for (Field field : type.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !field.getType().isPrimitive()) field.set(null, null);
            }
        }
        ServerClient.sessionKey = null;
        com.QuariMex.pulpiandroid.InicioActivity.initialized = false;
        // FileProvider keeps the folders of the first app it served, which each test gives anew.
        Field pathStrategies = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        pathStrategies.setAccessible(true);
        ((java.util.Map<?, ?>) pathStrategies.get(null)).clear();
        // The old process's timers (Contactos' and Chat's polling) end with it, as Timer.cancel() does.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.getClass().getName().equals("java.util.TimerThread")) continue;
            Field queueField = thread.getClass().getDeclaredField("queue");
            Field pending = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
            queueField.setAccessible(true);
            pending.setAccessible(true);
            Object queue = queueField.get(thread);
            synchronized (queue) {
                pending.setBoolean(thread, false);
                java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
                clear.setAccessible(true);
                clear.invoke(queue);
                queue.notify();
            }
        }
    }

    /**
     * Creates the content providers of the manifest as a device does when the app's process
     * starts (Robolectric does not), among them androidx.startup's InitializationProvider, which
     * initialises WorkManager (whose scheduler runs work in the app's main process only).
     * AppInitializer's and WorkManager's instances of a previous test are
     * dropped first, as a new process has none.
     */
    public static void startProviders() throws Exception {
        for (String[] field : new String[][] {{"androidx.startup.AppInitializer", "sInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}, {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"}}) {
            Field instance = Class.forName(field[0]).getDeclaredField(field[1]);
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        // A device's package manager names the app's process after its package.
        app.getApplicationInfo().processName = app.getPackageName();
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Starts Firebase as its start-up provider does on a device (FirebaseApp.initializeApp), with
     * test values for the options a google-services file would give. Call
     * FirebaseApp.getInstance().delete() in @After.
     */
    public static FirebaseApp startFirebase() {
        return FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1234567890:android:0123456789abcdef").setGcmSenderId("1234567890")
                .setProjectId("ieduca-test").setApiKey("AIzaSy" + "0".repeat(33)).build());
    }

    /**
     * Idles the main looper until no push token refresh (app.ui.InstallationTask, on its own
     * thread) has run for half a second, so that refreshes the app has just started are over too.
     */
    public static void waitForPushTokenRefresh() throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MS;
        for (int quiet = 0; quiet < 10; ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the push token refresh");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            boolean running = Thread.getAllStackTraces().values().stream().anyMatch(
                    stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals("app.ui.InstallationTask")));
            quiet = running ? 0 : quiet + 1;
        }
    }

    public static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + "  title: " + activity.getTitle());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            if (shown.length() == 0 && view instanceof EditText && text.getHint() != null) {
                shown = "[" + text.getHint() + "]";
            }
            if (shown.length() > 0) texts.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
