package com.lz.zsly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lz.zsly.utils.app.AppManager;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;

import backend.Backend;

/**
 * Base of the app's tests: runs the backend replacement on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected Backend backend;
    /** The screen under test, for reload() and visible(). */
    protected ActivityController<? extends Activity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // AppManager's stack is static and outlives the test's activities.
        for (Activity top; (top = AppManager.getInstance().getTopActivity()) != null; ) {
            AppManager.getInstance().removeActivity(top);
        }
    }

    /** Runs the main looper until the condition holds (the app's HTTP replies arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every request the app sent so far is answered and handled. */
    protected void settle() {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = runningCalls() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls with this action, or to a path that ends with it, in order. */
    protected List<Backend.Call> calls(String name) {
        return backend.calls.stream().filter(c -> name.equals(c.param("action"))
                || c.path.toLowerCase(Locale.ROOT).endsWith(name)).collect(Collectors.toList());
    }

    /** The btype of each button record the app sent, in order. */
    protected List<String> recorded() {
        return calls("try_ad_buttonrecord_new.ashx").stream().map(c -> c.param("btype")).collect(Collectors.toList());
    }

    protected void reload() {
        controller.pause().resume();
        settle();
    }

    /** Taps the view once AntiShake's interval has passed and lets the requests it sends be answered. */
    protected void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected boolean visible(int id) {
        return controller.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** This device's account, as the replacement keeps it. */
    protected JsonObject account() {
        return backend.account(HttpUtil.getUserId(app), HttpUtil.getDeviceId(app));
    }

    /** This account's progress on the ad, as the replacement keeps it. */
    protected JsonObject state(String adid) {
        return Backend.adState(account(), adid);
    }

    private static int runningCalls() {
        try {
            Field client = HttpUtil.class.getDeclaredField("mClient");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(HttpUtil.getInstance())).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
