/*
 * Drives the login screen under Robolectric: each test fills the name and password fields, clicks
 * the login button through logIn, and then checks the toast, the user kept by MLAppDiskCache and
 * the next activity started.
 */
package com.velretec.poverty;

import android.content.Intent;
import android.widget.EditText;

import cn.bc.utils.MLAppDiskCache;

import com.velretec.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginAtyTest {
    private LoginAty login;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        login = Robolectric.buildActivity(LoginAty.class).setup().get();
    }

    /**
     * Returns the newest toast of the whole run. An attempt that shows no toast would therefore
     * return the previous message, so each call in mistakesAreRefused only proves its own message
     * because every attempt there shows a different one.
     */
    private String logIn(String name, String password) {
        ((EditText) login.findViewById(R.id.login_et_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        // The toast, stored user and started activity are read only after Host.settle() returns.
        Host.settle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rightPasswordStoresUserAndOpensMain() {
        logIn("371602000000", "234567");
        assertEquals("371602000000", MLAppDiskCache.getUser().name);
        assertNull(MLAppDiskCache.getUser().pwd); // the password is not kept on disk
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mistakesAreRefused() {
        assertEquals("请输入正确的账号", logIn("", "234567"));
        assertEquals("密码不能为空", logIn("371602000000", ""));
        // This account passes the field checks, so this is the refusal given for a wrong password,
        // unlike the two empty-field messages before it.
        assertEquals("账号或密码错误", logIn("371602000000", "wrong"));
        // After three refused attempts no user has been stored and no screen has been opened.
        assertNull(MLAppDiskCache.getUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
