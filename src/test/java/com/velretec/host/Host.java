package com.velretec.host;

import android.os.AsyncTask;
import android.os.Looper;

import cn.bc.utils.MLAppDiskCache;

import com.velretec.model.UserInfo;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub server on the address the app's setting names, a fresh event
 * bus per test, and waiting for the app's background requests.
 */
public final class Host {
    private static StubServer server;

    private Host() {
    }

    /** Starts the stub server once, with its data as data.json has it, and a fresh event bus. */
    public static StubServer reset() throws Exception {
        if (server != null)
            server.stop();
        server = StubServer.start(8820);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        return server;
    }

    /** Stores the logged-in user as LoginAty does; the name is the user's area code. */
    public static void login(String areaCode) {
        UserInfo user = new UserInfo();
        user.name = areaCode;
        MLAppDiskCache.setUser(user);
    }

    /**
     * Runs background requests and the main looper until both are idle. The serial queue's
     * active task is set the moment a request is queued and cleared only after it has run.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = activeRequest() == null && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            if (!idle)
                sleep();
        }
    }

    private static Object activeRequest() {
        try {
            Field active = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
            active.setAccessible(true);
            return active.get(AsyncTask.SERIAL_EXECUTOR);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Settles until the condition holds; fails after 20 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        settle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep();
            settle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
