/*
 * Checks that a user stored through MLAppDiskCache is read back after the application's onCreate
 * runs again, and that storing null clears it.
 */
package cn.bc.utils;

import com.velretec.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MLAppDiskCacheTest {

    @Test
    public void storedUserSurvivesARestartUntilSetToNull() {
        UserInfo user = new UserInfo();
        user.name = "371602000000";
        MLAppDiskCache.setUser(user);
        RuntimeEnvironment.getApplication().onCreate(); // a new start opens a new cache on the same dir
        assertEquals("371602000000", MLAppDiskCache.getUser().name);
        // Storing null removes the stored user instead of leaving the old one in place.
        MLAppDiskCache.setUser(null);
        assertNull(MLAppDiskCache.getUser());
    }
}
