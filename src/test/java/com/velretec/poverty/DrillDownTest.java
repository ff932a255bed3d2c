/*
 * Drives MainActivity's header drill-down for a user logged in with a city area code. tv_binzhou
 * opens a county popup, a county pick opens standard, sign and street grids, and a street pick
 * opens the village popup; each pick updates the header and posts events. The test registers
 * itself on the bus after Host.reset has replaced the default bus and records every
 * MLEventBusModel. It reads back the latest area (type 1), household list (type 4) or table (type
 * 0). addArea and edits to server.data come before start, so the stub's data is in place before
 * MainActivity is built.
 */
package com.velretec.poverty;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ml.base.model.MLEventBusModel;

import com.google.gson.JsonParser;
import com.velretec.host.Host;
import com.velretec.model.AreasData;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A city user drills down by county, street and village from MainActivity's header. */
@RunWith(RobolectricTestRunner.class)
public class DrillDownTest {
    private StubServer server;
    private MainActivity main;
    /**
     * Every event delivered to onEvent, in arrival order; last searches it from the end.
     */
    private final List<MLEventBusModel> posted = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.reset();
        // This must follow Host.reset, which replaced the default bus; registering earlier would
        // attach this test to the discarded bus.
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus 2 finds subscriber methods by the name onEvent, so this method must keep
     * that name and stay public.
     */
    public void onEvent(MLEventBusModel event) {
        posted.add(event);
    }

    @Test
    public void countyStreetAndVillagePicksDrillDown() {
        // Adds a third village under the first county's first street; it shows up in the village
        // list below.
        addArea("371602001206", "白家村", "371602001000");
        start();
        click(R.id.tv_binzhou);
        AdapterView<?> counties = popView(R.id.pop_city);
        assertEquals(asList("滨城区", "惠民县"), texts(counties, R.id.tv_name));
        // Picking the first county sets tv_top1, posts it as the type-1 area and posts a table of
        // its seven households.
        pick(counties, 0);
        assertEquals(">滨城区", text(main.findViewById(R.id.tv_top1)));
        assertEquals("滨城区", ((AreasData) last(1)).name);
        assertEquals("李建国 李秀英 陈志强 陈桂兰 张玉梅 王德福 刘长顺", names());

        AdapterView<?> standards = popView(R.id.town_grid_standard), signs = popView(R.id.town_grid_mark),
                streets = popView(R.id.town_grid_detail);
        assertEquals(asList("全部", "国定标准", "省定标准"), texts(standards, R.id.tv_name));
        assertEquals(asList("全部", "一般贫困户", "低保贫困户", "五保贫困户"), texts(signs, R.id.tv_name));
        assertEquals(asList("市中街道", "秦皇台乡"), texts(streets, R.id.tv_name));
        // Standard index 2 (index 0 is 全部) narrows seven names to three; sign index 2 narrows them
        // to one, and sign 0 restores three.
        pick(standards, 2);
        assertEquals("李秀英 张玉梅 刘长顺", names());
        pick(signs, 2);
        assertEquals("李秀英", names());
        pick(signs, 0);
        assertEquals("李秀英 张玉梅 刘长顺", names());
        // Street 0 sets tv_top2 and, with the same filters, narrows the table to two households.
        pick(streets, 0);
        assertEquals(">市中街道", text(main.findViewById(R.id.tv_top2)));
        assertEquals("市中街道", ((AreasData) last(1)).name);
        assertEquals("李秀英 张玉梅", names());

        AdapterView<?> villages = popView(R.id.pop_city);
        List<String> all = asList("阿里村", "北李村", "白家村", "陈家村", "王家村", "张庄村");
        assertEquals(all, texts(villages, R.id.tv_name));
        // The catalog letter is visible on five rows; the added village's row shows none.
        assertEquals(asList("A", "B", "", "C", "W", "Z"), texts(villages, R.id.catalog));
        View bar = popView(R.id.city_sidrbar);
        // Touches at 22.5/27 of the bar's height, the middle of the 23rd of 27 equal slots. The
        // test expects letter W in the dialog and the list moved to position 4, the W village.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 22.5f / 27, 0));
        assertEquals("W", text(popView(R.id.city_tv_dialog)));
        assertEquals(4, villages.getSelectedItemPosition());
        // radioOther narrows the list to three villages; radioAll then restores all six.
        pop().findViewById(R.id.radioOther).performClick();
        assertEquals(asList("北李村", "陈家村", "王家村"), texts(villages, R.id.tv_name));
        pop().findViewById(R.id.radioAll).performClick();
        assertEquals(all, texts(villages, R.id.tv_name));
        // Picking position 1 sets tv_top3 and posts a type-4 list of that village's two
        // households.
        pick(villages, 1);
        assertEquals(">北李村", text(main.findViewById(R.id.tv_top3)));
        assertEquals("北李村", ((AreasData) last(1)).name);
        List<HuData> hus = last(4);
        assertEquals("李建国 李秀英", hus.stream().map(h -> h.name).collect(Collectors.joining(" ")));
        // tv_top3 reopens the village popup; the village at index 0 has no households, so only a
        // toast appears.
        click(R.id.tv_top3);
        pick(villages, 0);
        assertEquals("暂无贫困户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCountyPickedOrNoVillagesIsReported() {
        addArea("371602200000", "杜店街道", "371602000000");
        start();
        // tv_top1 before any county pick only shows a toast.
        click(R.id.tv_top1);
        assertEquals("请先选择县区", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_binzhou);
        pick(popView(R.id.pop_city), 0);
        // Index 2 is the street added above, after the stub's two; it has no villages.
        pick(popView(R.id.town_grid_detail), 2);
        assertEquals("暂无村庄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noStreetsIsReported() {
        // Drops areas ending in 000 but not 000000, which leaves the second county without
        // streets, so picking it shows a toast.
        server.data.getAsJsonArray("areas").asList().removeIf(a -> {
            String code = a.getAsJsonObject().get("code").getAsString();
            return code.endsWith("000") && !code.endsWith("000000");
        });
        start();
        click(R.id.tv_binzhou);
        pick(popView(R.id.pop_city), 1);
        assertEquals("暂无街道", ShadowToast.getTextOfLatestToast());
    }

    private void start() {
        Host.login("371600000000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
    }

    private void addArea(String code, String name, String parent) {
        // Written as lenient JSON with single quotes and unquoted keys, which Gson's JsonParser
        // accepts; PY is empty and the point sits at lat 37.4, lon 118.0.
        server.data.getAsJsonArray("areas").add(JsonParser.parseString("{code:'" + code + "',name:'" + name
                + "',parent:'" + parent + "',PY:'',lat:'37.4',lon:'118.0',ispunkun:'0'}"));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * The newest popup Robolectric recorded for the application; since a pick can open a new one,
     * callers look views up again after each step.
     */
    private static View pop() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V popView(int id) {
        return (V) pop().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle();
    }

    /** The rows' texts in the view with that id; "" where it is hidden. */
    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            // Hidden views count as "", so the result keeps one entry per row.
            out.add(v.getVisibility() == View.VISIBLE ? text(v) : "");
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private <T> T last(int type) {
        for (int i = posted.size() - 1; i >= 0; i--) {
            if (posted.get(i).type == type)
                return (T) posted.get(i).obj[0];
        }
        return null;
    }

    /** Names of the households in the last posted table. */
    private String names() {
        List<String> out = new ArrayList<>();
        // last(0) is null until a table has been posted, so calling this too early throws
        // NullPointerException.
        for (TableData.ListData row : this.<TableData>last(0).list) {
            for (KeyData k : row.m) {
                if (k.key.equals("name"))
                    out.add(k.value);
            }
        }
        return String.join(" ", out);
    }
}
