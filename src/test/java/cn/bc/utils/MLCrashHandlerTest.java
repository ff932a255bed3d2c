/*
 * Checks that MLCrashHandler is the default uncaught exception handler after app start. It must
 * write a crash record under the files dir and then hand the exception to the handler that was the
 * default before init. The test's handler reads the files' text at the moment it is called, so the
 * assertion also proves the record was written before hand-on.
 */
package cn.bc.utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MLCrashHandlerTest {

    @After
    public void tearDown() {
        // Resets the process-wide default handler so later tests do not inherit this one.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** The text of every file under the app's files dir. */
    private static String files() {
        StringBuilder sb = new StringBuilder();
        try (Stream<Path> paths = Files.walk(RuntimeEnvironment.getApplication().getFilesDir().toPath())) {
            // ISO-8859-1 maps every byte to one char, so any file content reads without decoding
            // errors.
            for (Path f : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator)
                sb.append(new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return sb.toString();
    }

    @Test
    public void uncaughtExceptionIsRecordedThenHandedOn() throws Exception {
        assertSame(MLCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // a previous handler that notes what is on disk when it is called
        List<String> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e.getMessage() + " " + files()));
        // init runs after the test's handler is set, so that handler is the previous one to hand
        // on to.
        MLCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "crashing-thread");
        crashing.start();
        // The uncaught handler runs on the dying thread before it ends, so after join handedOn is
        // already filled.
        crashing.join();
        assertEquals(1, handedOn.size());
        assertTrue(handedOn.get(0), handedOn.get(0).startsWith("boom ")
                && handedOn.get(0).contains("thread: crashing-thread")
                && handedOn.get(0).contains("IllegalStateException: boom"));
    }
}
