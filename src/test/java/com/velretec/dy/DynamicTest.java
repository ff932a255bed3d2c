/*
 * Robolectric tests of the news tab (tab 3 of MainActivity) against the stub server. They cover
 * the category labels and their pager pages, the feed and article lists, the article and
 * image-viewer screens opened from rows, and posting a feed update. setUp restarts the server,
 * logs in with a city code and opens the tab. The helpers read a page's list through the pager
 * adapter, render a row with getView, count visible feed images and start the activity the last
 * click launched. List checks begin at position 1, because position 0 is a header.
 */
package com.velretec.dy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ml.base.model.MLEventBusModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velretec.host.Host;
import com.velretec.model.ArticleCat;
import com.velretec.poverty.MainActivity;
import com.velretec.poverty.R;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab, an article, a feed's images, posting an update. */
@RunWith(RobolectricTestRunner.class)
public class DynamicTest {
    /**
     * Highlight color of the selected label; unselected labels are white.
     */
    private static final int RED = Color.rgb(240, 10, 60);
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.reset();
        Host.login("371600000000");
        main = newsTab();
    }

    /**
     * Builds a new MainActivity and switches to tab 3, with Host.settle after each step.
     */
    private static MainActivity newsTab() {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        ((FragmentTabHost) m.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Host.settle();
        return m;
    }

    private static ViewPager pager(Activity a) {
        return (ViewPager) a.findViewById(R.id.view_pager);
    }

    /** Page i's list, as the pager's adapter hands the page out. */
    private static ListView list(Activity a, int i) {
        // Takes the fragment the adapter returns for page i and reads its listView field directly.
        return ((DyFragment) ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(i)).listView;
    }

    private static View row(ListView list, int pos) {
        // Passes no view to reuse, so the adapter builds the row itself.
        return list.getAdapter().getView(pos, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    /**
     * Counts how many of the five feed image slots are visible in a row.
     */
    private static int shown(View row) {
        int n = 0;
        for (int id : new int[]{R.id.image_main1, R.id.image_main2, R.id.image_main3, R.id.image_main4, R.id.image_main5})
            n += row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        return n;
    }

    private Activity open(Activity from) {
        // Builds the activity named by the intent the last click started and passes it that
        // intent, so its extras reach the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newsTabListsCategoriesFeedAndArticles() throws Exception {
        LinearLayout labels = (LinearLayout) main.findViewById(R.id.linearLayout1);
        String[] names = {"扶贫动态", "政策法规", "工作通知", "典型案例"};
        // One label per category, the four names in this order.
        assertEquals(names.length, labels.getChildCount());
        for (int i = 0; i < names.length; i++)
            assertEquals(names[i], ((TextView) labels.getChildAt(i)).getText().toString());
        assertEquals(4, pager(main).getAdapter().getCount());

        ListView feed = list(main, 0);
        // Five positions: a header at 0 and four feed entries.
        assertEquals(5, feed.getAdapter().getCount());
        String[] texts = {"秦皇台乡开展扶贫政策宣传活动", "北李村冬枣基地迎来丰收", "惠民县完成贫困户建档立卡信息录入", "市扶贫办到滨城区调研精准扶贫工作"};
        // Expected visible image counts for entries 1 to 4; for example, entry 2 shows three
        // images.
        int[] images = {2, 3, 0, 1};
        for (int i = 0; i < 4; i++) {
            View r = row(feed, i + 1);
            assertEquals(texts[i], text(r, R.id.text_content));
            assertEquals(images[i], shown(r));
        }
        // The newest entry's time in milliseconds. The row shows it as MM月dd in the default time
        // zone, and spaces and no-break spaces are stripped before comparing.
        Date newest = new Date(1459209600000L);
        assertEquals(new SimpleDateFormat("MM月dd").format(newest),
                text(row(feed, 1), R.id.text_date).replaceAll("[\\s\\u00a0]", ""));
        // Only the feed page shows the upload button; the policy page below hides it.
        assertEquals(View.VISIBLE, ((View) feed.getParent()).findViewById(R.id.image_upload).getVisibility());

        ListView policies = list(main, 1);
        // A header plus two articles.
        assertEquals(3, policies.getAdapter().getCount());
        assertEquals("精准扶贫工作实施意见", text(row(policies, 1), R.id.text_title));
        assertEquals("农村低保与扶贫开发衔接办法", text(row(policies, 2), R.id.text_title));
        assertEquals(View.GONE, ((View) policies.getParent()).findViewById(R.id.image_upload).getVisibility());

        // a category whose groups are filled can be serialized with them
        server.data.getAsJsonArray("categories").get(1).getAsJsonObject().add("oCate",
                JsonParser.parseString("[{name:'省级',oCate:[{oId:'61',oName:'省级政策',duty:'扶贫办'}]}]"));
        // Category 1 on the server now has groups nested two levels deep (oCate inside oCate), so
        // the round trip below covers both levels.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A new tab loads the changed categories; category 1 is then written with Java
            // serialization.
            out.writeObject(newsTab().articleCats.get(1));
        }
        ArticleCat read = (ArticleCat) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The innermost name survives, so both nested levels serialize.
        assertEquals("省级政策", read.oCate.get(0).oCate.get(0).oName);
    }

    @Test
    public void articleRowRecycledFromTheHeaderShowsItsEntry() throws Exception {
        // One entry with no images, with its time given in seconds as a string.
        ListAdapterArticle adapter = new ListAdapterArticle(main,
                new JSONArray("[{\"time\":\"1459209600\",\"feed_id\":\"7\",\"content\":\"冬枣丰收\"}]"));
        ListView lv = new ListView(main);
        // The header's view is passed as the view to reuse, so the adapter must not keep the
        // header layout for an entry row.
        View r = adapter.getView(1, adapter.getView(0, null, lv), lv); // an entry without images
        assertEquals(View.VISIBLE, r.findViewById(R.id.layout_right).getVisibility());
        assertEquals("冬枣丰收", text(r, R.id.text_content));
    }

    @Test
    public void labelTapAndSwipeSwitchPageAndHighlight() {
        LinearLayout labels = (LinearLayout) main.findViewById(R.id.linearLayout1);
        // Tapping label 2 switches the pager and recolours the labels: the tapped one red, the
        // rest white.
        labels.getChildAt(2).performClick();
        Host.settle();
        assertEquals(2, pager(main).getCurrentItem());
        assertEquals(RED, ((TextView) labels.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) labels.getChildAt(0)).getCurrentTextColor());
        ListView notices = list(main, 2);
        assertEquals(3, notices.getAdapter().getCount());
        assertEquals("关于开展贫困户信息核查的通知", text(row(notices, 1), R.id.text_title));

        // Changing the page through the pager updates the label highlight the same way.
        pager(main).setCurrentItem(3);
        Host.settle();
        assertEquals(RED, ((TextView) labels.getChildAt(3)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) labels.getChildAt(2)).getCurrentTextColor());
        assertEquals("北李村发展特色种植脱贫", text(row(list(main, 3), 1), R.id.text_title));

        labels.getChildAt(0).performClick();
        Host.settle();
        assertFeedShown();
        // categories and articles posted again, as a resume delivers them: new pages, no doubled rows
        EventBus.getDefault().postSticky(new MLEventBusModel<>(6, (Object) null));
        Host.settle();
        assertFeedShown();
        // Event 8 is posted and the screen leaves tab 3 and comes back; four labels and unchanged
        // row counts then show that nothing was doubled.
        EventBus.getDefault().postSticky(new MLEventBusModel<>(8, (Object) null));
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        Host.settle();
        tabs.setCurrentTab(3);
        Host.settle();
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.linearLayout1)).getChildCount());
        assertFeedShown();
        assertEquals(3, list(main, 1).getAdapter().getCount());
    }

    private void assertFeedShown() {
        ListView feed = list(main, 0);
        // isShown also needs every parent to be visible, so this checks that the feed page is the
        // one displayed.
        assertTrue(feed.isShown());
        assertEquals(5, feed.getAdapter().getCount());
        assertEquals("秦皇台乡开展扶贫政策宣传活动", text(row(feed, 1), R.id.text_content));
    }

    @Test
    public void articleRowOpensItsDetail() {
        ListView policies = list(main, 1);
        // Position 0 is the header and opens nothing; position 2 opens the second article's
        // detail.
        policies.performItemClick(row(policies, 0), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        policies.performItemClick(row(policies, 2), 2, 2);
        Activity detail = open(main);
        assertTrue(detail instanceof ArticleDetailActivity);
        // The detail screen shows the entry's title and its full text.
        assertEquals("农村低保与扶贫开发衔接办法", text(detail.findViewById(android.R.id.content), R.id.text_title));
        assertEquals("符合条件的低保贫困户纳入扶贫开发范围，享受相应帮扶政策。",
                text(detail.findViewById(android.R.id.content), R.id.text_content));
    }

    @Test
    public void feedImagesOpenTheViewer() {
        ListView feed = list(main, 0);
        // Entry 3 has no images and its image area starts nothing; entry 2 has three images and
        // opens the viewer.
        row(feed, 3).findViewById(R.id.ll_image).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        row(feed, 2).findViewById(R.id.ll_image).performClick();
        Activity viewer = open(main);
        Host.settle();
        assertTrue(viewer instanceof Image1Activity);
        LinearLayout labels = (LinearLayout) viewer.findViewById(R.id.linearLayout1);
        ViewPager pages = pager(viewer);
        // One numbered label and one page per image.
        assertEquals(3, labels.getChildCount());
        assertEquals(3, pages.getAdapter().getCount());
        String base = "http://localhost:8820/data/upload/feed/";
        for (int i = 0; i < 3; i++) {
            assertEquals(String.valueOf(i), ((TextView) labels.getChildAt(i)).getText().toString());
            ImageFragment page = (ImageFragment) ((FragmentPagerAdapter) pages.getAdapter()).getItem(i);
            // Image files are numbered from 1 in the URL, while labels count from 0.
            assertEquals(base + (i + 1) + ".png", page.imageUrl);
            // Labels must be laid out with a nonzero size.
            assertTrue(labels.getChildAt(i).getWidth() > 0 && labels.getChildAt(i).getHeight() > 0);
        }
        // Tapping a label moves the viewer's pager and highlight, as on the news tab.
        labels.getChildAt(2).performClick();
        Host.settle();
        assertEquals(2, pages.getCurrentItem());
        assertEquals(RED, ((TextView) labels.getChildAt(2)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) labels.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void postedTextComesBackFirstInTheFeed() {
        ((View) list(main, 0).getParent()).findViewById(R.id.image_upload).performClick();
        Activity upload = open(main);
        assertTrue(upload instanceof UploadActivity);
        // Seconds, the unit the server stores in time.
        long before = System.currentTimeMillis() / 1000;
        ((EditText) upload.findViewById(R.id.edit_upload)).setText("石庙镇召开扶贫工作会议");
        upload.findViewById(R.id.text_right).performClick();
        Host.settle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
        JsonArray feeds = server.data.getAsJsonArray("feeds");
        // The posted update is appended as the last element of feeds on the server.
        JsonObject posted = feeds.get(feeds.size() - 1).getAsJsonObject();
        assertEquals("石庙镇召开扶贫工作会议", posted.get("content").getAsString());
        long time = posted.get("time").getAsLong();
        // The stored time falls between the moment before the click and now, in seconds.
        assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);

        // A new news tab shows six positions, with the new post first after the header.
        ListView feed = list(newsTab(), 0);
        assertEquals(6, feed.getAdapter().getCount());
        assertEquals("石庙镇召开扶贫工作会议", text(row(feed, 1), R.id.text_content));
    }

    @Test
    public void emptyTextIsRefused() {
        ((View) list(main, 0).getParent()).findViewById(R.id.image_upload).performClick();
        Activity upload = open(main);
        ((EditText) upload.findViewById(R.id.edit_upload)).setText("  ");
        // Whitespace-only text counts as empty: a toast appears and the screen stays open.
        upload.findViewById(R.id.text_right).performClick();
        Host.settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        // Still four stored feeds, so the refused post never reached the server.
        assertEquals(4, server.data.getAsJsonArray("feeds").size());
    }
}
