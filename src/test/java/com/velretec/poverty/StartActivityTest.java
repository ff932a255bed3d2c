/*
 * Covers the start path: the splash delay and where it leads on the first and later runs, the
 * guide pager's start button, and a login screen that forwards an already stored user to the main
 * screen. Host.reset runs before each test, and the first splash in each test is expected to open
 * the guide.
 */
package com.velretec.poverty;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velretec.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * getNextStartedActivity returns null when nothing was started, so this throws a
     * NullPointerException in that case instead of failing an assertion.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The splash waits 3 s, then opens the guide on the first run and the login on the next. */
    private static String splash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After 2900 ms of main-looper time nothing has started; 100 ms more reaches 3000 ms, so
        // the delay is pinned to within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(start).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return next(start);
    }

    @Test
    public void splashOpensGuideFirstThenLoginWhichForwardsStoredUser() {
        assertEquals(GuideAct.class.getName(), splash());
        // The second splash in the same test opens the login, so the first run is remembered
        // between activities.
        assertEquals(LoginAty.class.getName(), splash());
        // With a user stored, LoginAty starts MainActivity as soon as it is set up, with no click.
        Host.login("371602000000");
        LoginAty login = Robolectric.buildActivity(LoginAty.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(login));
    }

    @Test
    public void guideShowsStartOnLastPageOnly() {
        GuideAct guide = Robolectric.buildActivity(GuideAct.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager);
        View start = guide.findViewById(R.id.start);
        // Four pages, so index 3 is the last.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        // Going back from page 3 to page 2 checks that the button hides again. Setting the page
        // without smooth scrolling makes each change take effect before the check.
        for (int page : new int[] {1, 2, 3, 2, 3}) {
            pager.setCurrentItem(page, false);
            assertEquals(page == 3 ? View.VISIBLE : View.GONE, start.getVisibility());
        }
        start.performClick();
        assertEquals(LoginAty.class.getName(), next(guide));
    }
}
