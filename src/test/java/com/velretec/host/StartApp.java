/*
 * Launches the app's real entry screen and records what it reached, rather than asserting
 * anything. It starts the stub server on the port the app calls and resolves the launcher activity
 * from the manifest. It builds that activity, moves the main looper's clock on so the splash's
 * delayed hand-off runs, then builds whatever activity the splash started and renders its window
 * to a PNG. The server is stopped in a finally block, so a failing step does not keep the port
 * held for the next run.
 */
package com.velretec.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (not a test): starts the stub server, launches the manifest's
 * launcher activity under Robolectric, lets the splash run out, prints the screen it reached and
 * saves a picture of it as target/start-screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8820);
        try {
            // Resolving by package plus launcher category finds the entry activity without naming
            // its class; the resolved name is then set back on the intent so launchActivity can
            // load it.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            Activity splash = launchActivity(launch.setClassName(info.activityInfo.packageName, info.activityInfo.name));
            System.out.println("Started: " + splash.getClass().getSimpleName());
            // idleFor moves Robolectric's paused main-looper clock 3 s forward, running tasks
            // posted with delays up to then; a longer splash delay would leave
            // getNextStartedActivity returning null below.
            shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            Activity screen = launchActivity(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Reached: " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so this relies on setup() and idle()
            // having laid out the decor view.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory, and FileOutputStream does not create
            // missing folders, so target must already exist.
            File file = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * getNextStartedActivity only records an intent, so the activity is built here from the
     * intent's component class name; setup() takes it through create, start, resume and visible.
     */
    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
