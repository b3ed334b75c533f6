package com.lz.zsly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lz.zsly.utils.app.AppManager;
import com.lz.zsly.utils.httpUtils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import backend.Backend;

/**
 * Base of the app's tests: runs the backend replacement on a free port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Backend backend;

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
