/*
 * Exercises the main screen for users at four area levels (city, county, street and village), each
 * chosen by the code passed to Host.login before the activity is built. The test registers itself
 * on the default EventBus and records each MLEventBusModel that is the current sticky event.
 * last(type) and column(key) then read the newest recorded payload, with type 0 holding a
 * TableData and type 4 a list of HuData, so assertions check what the screen posted rather than
 * only what it shows. Popups and drawer rows are driven through their adapters. The StubServer
 * returned by Host.reset lets a test change the served data before calling start.
 */
package com.velretec.poverty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bc.base.BaseAct;
import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.model.MLEventBusModel;

import com.google.gson.JsonObject;
import com.velretec.host.Host;
import com.velretec.model.HuData;
import com.velretec.model.KeyData;
import com.velretec.model.TableData;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Grows across a test; tests clear it right before an action so that last() and column() see
     * only what that action posted.
     */
    private final List<MLEventBusModel> sticky = new ArrayList<>();
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = Host.reset();
        EventBus.getDefault().register(this);
    }

    /** Keeps the events posted sticky, which the tabs and later screens read. */
    public void onEvent(MLEventBusModel e) {
        // postSticky stores an event before delivering it, so a sticky post is the stored sticky
        // event itself during delivery. A plain post fails this identity check and is not
        // recorded.
        if (EventBus.getDefault().getStickyEvent(MLEventBusModel.class) == e)
            sticky.add(e);
    }

    /**
     * Can be called more than once in a test; main then refers to the newest MainActivity, and
     * settling lets its first loads post their events before anything is asserted.
     */
    private void start(String code) {
        Host.login(code);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
    }

    /**
     * Walks from the end so the newest event of that type wins, and returns its first payload.
     * Null means no event of that type was recorded, which villageUserGetsHouseholdsOrNoneMessage
     * relies on.
     */
    private Object last(int type) {
        for (int i = sticky.size() - 1; i >= 0; i--)
            if (sticky.get(i).type == type)
                return sticky.get(i).obj[0];
        return null;
    }

    /** The values under key in the rows of the last table posted. */
    private List<String> column(String key) {
        // Fails with a message instead of a NullPointerException when no table was posted.
        TableData table = (TableData) last(0);
        assertNotNull("no table posted", table);
        List<String> values = new ArrayList<>();
        // Adds one value per matching cell, so a row without the key adds nothing. For example,
        // seven county-level rows all holding 滨城区 give seven copies of 滨城区.
        for (TableData.ListData row : table.list)
            for (KeyData k : row.i)
                if (k.key.equals(key))
                    values.add(k.value);
        return values;
    }

    private int shown(int id) {
        return main.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Both the area picker and the menu popup put their list under pop_city, so this serves both,
     * always reading the most recent popup window.
     */
    private ListView popupList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_city);
    }

    private void pick(AdapterView<?> list, int pos) {
        // Builds a fresh row from the adapter and clicks it, with the position reused as the id,
        // so the item listener runs without any layout or touch.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    }

    @Test
    public void cityUserGetsWholeCityTable() {
        start("371600000000");
        assertEquals(View.VISIBLE, shown(R.id.main_iv_count));
        assertEquals(View.VISIBLE, shown(R.id.tv_binzhou));
        assertEquals(10, column("county").size());
        assertEquals("户主姓名", ((TableData) last(0)).config.get("name"));
    }

    @Test
    public void countyUserGetsOwnCountyTable() {
        start("371602000000");
        assertEquals(View.INVISIBLE, shown(R.id.tv_binzhou));
        assertEquals("滨城区", text(R.id.tv_top1));
        assertEquals(Collections.nCopies(7, "滨城区"), column("county"));

        main.findViewById(R.id.tv_top2).performClick(); // no street picked yet: nothing happens
        main.findViewById(R.id.tv_top1).performClick();
        // Clicking tv_top1 opens the street grid popup, and its first street is picked.
        AdapterView<?> streets = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.town_grid_detail);
        pick(streets, 0);
        Host.settle();
        // Cleared after the pick has settled, so column() below reads only the table requested by
        // the tv_top2 click.
        sticky.clear();
        main.findViewById(R.id.tv_top2).performClick();
        Host.settle();
        assertEquals(Collections.nCopies(6, "市中街道"), column("town"));
    }

    @Test
    public void streetUserGetsOwnStreetTable() {
        start("371602001000");
        assertEquals(View.INVISIBLE, shown(R.id.tv_binzhou));
        assertEquals(View.INVISIBLE, shown(R.id.tv_top1));
        assertEquals("市中街道", text(R.id.tv_top2));
        assertEquals(Collections.nCopies(6, "市中街道"), column("town"));

        // the county list fails to load: the street waits for it instead of failing
        server.data.getAsJsonArray("areas").get(2).getAsJsonObject().add("PY", new JsonObject());
        // Starts a second activity against the changed data; an empty tv_top2 shows the street
        // name is not filled in before the county list loads.
        start("371602001000");
        assertEquals("", text(R.id.tv_top2));
    }

    @Test
    public void villageUserGetsHouseholdsOrNoneMessage() {
        start("371602001201");
        for (int id : new int[] {R.id.main_iv_count, R.id.tv_binzhou, R.id.tv_top1, R.id.tv_top2})
            assertEquals(View.INVISIBLE, shown(id));
        assertEquals("北李村", text(R.id.tv_top3));
        main.findViewById(R.id.tv_top3).performClick(); // no village list was built: nothing opens
        // Unchecked cast: type 4 payloads are taken to be household lists.
        List<HuData> hus = (List<HuData>) last(4);
        assertEquals("李建国", hus.get(0).name);
        assertEquals("李秀英", hus.get(1).name);
        assertEquals(2, hus.size());

        // Cleared so that after the second start, last(4) can only see households posted for 阿里村;
        // null then proves none were posted.
        sticky.clear();
        start("371602001205");
        assertEquals("阿里村", text(R.id.tv_top3));
        assertEquals("暂无贫困户", ShadowToast.getTextOfLatestToast());
        assertNull(last(4));
    }

    @Test
    public void updateOfferedOnlyWhenServerVersionDiffers() throws Exception {
        // The test expects "1" to match the installed version and "2" to differ from it.
        server.data.addProperty("version", "1");
        start("371600000000");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.data.addProperty("version", "2");
        start("371600000000");
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("软件版本更新", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The install intent is started some time after the click, so the test polls for it
        // instead of settling once.
        Host.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Compares the file the intent points at with the APK the stub server serves, so the saved
        // copy must be complete and unchanged byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/data/upload/app/poverty.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void drawerPickQueriesItsStatisticWithCurrentFilter() {
        start("371600000000");
        main.findViewById(R.id.tv_binzhou).performClick();
        pick(popupList(), 0); // 滨城区 becomes the filter
        Host.settle();

        main.findViewById(R.id.main_iv_count).performClick();
        // the drawer slides in as frames are drawn (it settles on the frame after it arrives);
        // the host draws none by itself
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            // Each round advances the clock 500 ms and then draws the whole window once into an
            // off-screen bitmap.
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        }
        Host.settle();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT));
        ExpandableListView list = main.findViewById(R.id.list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // Two groups, with group 1 labelled 统计.
        assertEquals(2, groups.getGroupCount());
        TextView group = groups.getGroupView(1, false, null, list).findViewById(R.id.textGroup);
        assertEquals("统计", group.getText().toString());
        list.expandGroup(0);
        // The flat adapter counts group headers as rows, so with group 0 expanded position 0 is
        // its header, 1 its first child and 2 its second child.
        View child = list.getAdapter().getView(2, null, list);
        assertEquals("贫困村信息", ((TextView) child.findViewById(R.id.textChild)).getText().toString());
        sticky.clear();
        list.performItemClick(child, 2, 1);
        Host.settle();
        // With 滨城区 as the filter, this statistic gives six rows, all 滨城区, and labels the name
        // column 村名 instead of 户主姓名.
        assertEquals(Collections.nCopies(6, "滨城区"), column("county"));
        assertEquals("村名", ((TableData) last(0)).config.get("name"));

        main.findViewById(R.id.tv_binzhou).performClick(); // back to the whole city
        sticky.clear();
        list.performItemClick(child, 2, 1);
        Host.settle();
        // With the filter gone, rows from another county such as 惠民县 appear.
        assertTrue(column("county").contains("惠民县"));
    }

    /**
     * Checks the label of the row before clicking it, so a reordered menu fails here rather than
     * opening some other screen.
     */
    private void menu(int pos, String label) {
        main.findViewById(R.id.main_iv_menu).performClick();
        ListView items = popupList();
        View row = items.getAdapter().getView(pos, null, items);
        assertEquals(label, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        items.performItemClick(row, pos, pos);
    }

    @Test
    public void menuOpensAboutAndHelpAndExitLogsOut() {
        start("371600000000");
        menu(0, "关于");
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutAty.class.getName(), about.getComponent().getClassName());
        // About and help are told apart only by EXTRA_DATA, "1" for about and "2" for help.
        assertEquals("1", about.getSerializableExtra(BaseAct.EXTRA_DATA));
        menu(1, "帮助");
        assertEquals("2", shadowOf(main).getNextStartedActivity().getSerializableExtra(BaseAct.EXTRA_DATA));

        menu(2, "退出");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出当前账号", shadowOf(confirm).getMessage().toString());
        // The user is checked before the confirmation, so the later null proves that the positive
        // button cleared it.
        assertNotNull(MLAppDiskCache.getUser());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertNull(MLAppDiskCache.getUser());
        assertEquals(LoginAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
