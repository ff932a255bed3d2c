/*
 * Tests AboutAty's two modes, chosen by the EXTRA_DATA code it is started with. With "1" it shows
 * the about panel with version and contact rows and hides the web view; with "2" it hides the
 * panel and loads the help page from the stub server. Contact rows must ask before starting their
 * intent, and confirm drives that dialog through its positive button and returns what was started.
 * The QR screen is built twice to show that its image reaches MediaStore only once.
 */
package com.velretec.poverty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.bc.base.BaseAct;

import com.velretec.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAtyTest {
    private AboutAty about;

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh stub server and event bus; this screen needs no login.
        Host.reset();
    }

    /** Opens AboutAty as MainActivity's menu does. */
    private void open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutAty.class)
                .putExtra(BaseAct.EXTRA_DATA, code);
        // setup() runs the activity to resumed, so its views and click handlers are ready.
        about = Robolectric.buildActivity(AboutAty.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    /** Clicks a contact row, checks its question and confirms; returns the intent started. */
    private Intent confirm(int row, String question) {
        about.findViewById(row).performClick();
        // The latest dialog is the one this click just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        // This is null if confirming started nothing, and the caller's getAction would then fail.
        return shadowOf(about).getNextStartedActivity();
    }

    @Test
    public void aboutShowsVersionAndContactRowsAskFirst() {
        open("1");
        assertEquals(View.VISIBLE, about.findViewById(R.id.act_about_all).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.webview).getVisibility());
        assertEquals("1.0", text(R.id.act_about_version_info));

        Intent call = confirm(R.id.act_about_phone_info, "是否拨打电话？");
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The expected number is read from the row's own text, so the check holds whatever number
        // the layout shows.
        assertEquals("tel:" + text(R.id.act_about_phone_info), call.getDataString());

        Intent chooser = confirm(R.id.act_about_mail_info, "是否发送邮件？");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent comes wrapped in a chooser and is read back from its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + text(R.id.act_about_mail_info), mail.getDataString());
    }

    @Test
    public void weixinOpensQrCodeSavedOnFirstOpenOnly() {
        open("1");
        // Two rounds, each clicking the row and building the QR activity from the recorded intent,
        // so the second build sees whatever the first one saved.
        for (int i = 0; i < 2; i++) {
            about.findViewById(R.id.act_about_weixin_info).performClick();
            Intent qr = shadowOf(about).getNextStartedActivity();
            assertEquals(TwoDimensionCodeAty.class.getName(), qr.getComponent().getClassName());
            Robolectric.buildActivity(TwoDimensionCodeAty.class, qr).setup();
        }
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // One insert across two opens: only the first build writes the image to external images.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
    }

    @Test
    public void helpLoadsServerPage() {
        open("2");
        assertEquals(View.GONE, about.findViewById(R.id.act_about_all).getVisibility());
        assertEquals("帮助", text(R.id.titlebar_tv));
        // Port 8820 is the one Host.reset starts the stub server on.
        assertEquals("http://localhost:8820/data/upload/about/help.html",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
