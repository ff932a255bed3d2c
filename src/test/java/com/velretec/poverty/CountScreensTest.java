/*
 * Covers the statistics flow and the village search screen. The first test walks CountFirstAty to
 * CountSecondAty with a county filter already in the disk cache. The third-screen tests start
 * CountThirdAty with a statistic fetched through CountService, parsed as the app parses it, then
 * pick filters from list dialogs. Each flow ends with the screen posting a sticky type-0 table and
 * finishing, and postedNames reads that table back.
 */
package com.velretec.poverty;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.bc.base.BaseAct;
import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.model.MLEventBusModel;

import com.velretec.host.Host;
import com.velretec.model.Condition;
import com.velretec.model.KeyData;
import com.velretec.model.StatisticsData;
import com.velretec.model.TableData;
import com.velretec.services.CountService;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The statistics screens and the village search screen. */
@RunWith(RobolectricTestRunner.class)
public class CountScreensTest {
    /**
     * Kept so a test can edit server.data before the screens request it; Host.reset has already
     * restarted the server and cleared the bus.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.reset();
    }

    @Test
    public void groupThenDetailQueriesWithStoredFilterAndPostsTable() {
        Condition filter = new Condition();    // as MainActivity stores it after a county pick
        filter.country = "惠民县";
        // The filter is stored before the activity is built, so it is in place when the screen
        // sends its query.
        MLAppDiskCache.setConditionParam(filter);
        CountFirstAty first = Robolectric.buildActivity(CountFirstAty.class).setup().get();
        // Settling lets the group request finish before the list is read.
        Host.settle();
        AdapterView<?> groups = first.findViewById(R.id.count_lv);
        assertEquals(asList("基本信息", "统计"), texts(groups));
        // Item 0 starts CountSecondAty, carrying that group's StatisticsData as EXTRA_DATA.
        pick(groups, 0);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(CountSecondAty.class.getName(), next.getComponent().getClassName());
        assertEquals("基本信息", ((StatisticsData) next.getSerializableExtra(BaseAct.EXTRA_DATA)).oName);

        CountSecondAty second = Robolectric.buildActivity(CountSecondAty.class, next).setup().get();
        AdapterView<?> details = second.findViewById(R.id.count_lv);
        assertEquals(asList("贫困户信息", "贫困村信息"), texts(details));
        // Picking the second detail sends the query and posts a table of two names; the screen
        // then finishes.
        pick(details, 1);
        assertEquals("何坊村 石家村", postedNames());
        assertTrue(second.isFinishing());
    }

    @Test
    public void thirdScreenQueriesWithChosenFiltersAndPostsTable() throws Exception {
        CountThirdAty third = startThird();
        ViewGroup rows = third.findViewById(R.id.ll_condition);
        assertEquals("扶贫标准：", text(rows.getChildAt(0), R.id.condition_tv_label));
        assertEquals("扶贫标识：", text(rows.getChildAt(1), R.id.condition_tv_label));
        // Clicking a row's value opens a list dialog; choose(1) picks its second option, which the
        // row then shows.
        rows.getChildAt(0).findViewById(R.id.condition_tv_info).performClick();
        assertEquals("[国定标准, 省定标准]", choose(1));
        assertEquals("省定标准", text(rows.getChildAt(0), R.id.condition_tv_info));
        rows.getChildAt(1).findViewById(R.id.condition_tv_info).performClick();
        assertEquals("[一般贫困户, 低保贫困户, 五保贫困户]", choose(1));
        // County first, then street; the street dialog offers the picked county's streets.
        third.findViewById(R.id.ll_county).performClick();
        assertEquals("[滨城区, 惠民县]", choose(0));
        assertEquals("滨城区", text(third.getWindow().getDecorView(), R.id.tv_county));
        third.findViewById(R.id.ll_street).performClick();
        assertEquals("[市中街道, 秦皇台乡]", choose(0));
        assertEquals("市中街道", text(third.getWindow().getDecorView(), R.id.tv_street));
        // With the standard, sign, county and street chosen above, the stub answers a single
        // household.
        third.findViewById(R.id.red_count_tv).performClick();
        Host.settle();
        assertEquals("李秀英", postedNames());
        assertTrue(third.isFinishing());
    }

    @Test
    public void thirdScreenStreetNeedsCountyAndStreets() throws Exception {
        // Drops every area whose code ends in 000 but not 000000. This runs before startThird, so
        // the screen's requests see the trimmed data and the county picked below has no streets.
        server.data.getAsJsonArray("areas").asList().removeIf(a -> {
            String code = a.getAsJsonObject().get("code").getAsString();
            return code.endsWith("000") && !code.endsWith("000000");
        });
        CountThirdAty third = startThird();
        // Choosing a street before any county only shows a toast.
        third.findViewById(R.id.ll_street).performClick();
        assertEquals("请先选择县区", ShadowToast.getTextOfLatestToast());
        third.findViewById(R.id.ll_county).performClick();
        choose(1);
        third.findViewById(R.id.ll_street).performClick();
        assertEquals("暂无街道", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchVillageScreenOpens() {
        Activity search = Robolectric.buildActivity(SearchVillageAty.class).setup().get();
        assertEquals("搜索村庄", text(search.getWindow().getDecorView(), R.id.titlebar_tv));
    }

    /** CountThirdAty started with the first statistic as the app parses the server's answer. */
    @SuppressWarnings("unchecked")
    private static CountThirdAty startThird() throws Exception {
        // Calls httpPost directly to get the list as the app parses it; the cast assumes a
        // STATISTICS request yields a List<StatisticsData>.
        List<StatisticsData> groups = (List<StatisticsData>) CountService.getInstance().httpPost(
                new MLHttpRequestMessage(MLHttpType.RequestType.STATISTICS, StatisticsData.class, CountService.getInstance()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountThirdAty.class)
                .putExtra(BaseAct.EXTRA_DATA, groups.get(0).oValue.get(0));
        CountThirdAty third = Robolectric.buildActivity(CountThirdAty.class, intent).setup().get();
        Host.settle();
        return third;
    }

    /** Picks the item at index in the latest list dialog; returns the dialog's items. */
    private static String choose(int index) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The items are read before the click, so the returned string describes the dialog as it
        // was shown.
        String items = asList(dialog.getItems()).toString();
        dialog.clickOnItem(index);
        return items;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void pick(AdapterView<?> list, int position) {
        // Passes a freshly built row view, the position, and the position again as the id, then
        // settles so requests started by the click finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.settle();
    }

    private static List<String> texts(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            out.add(text(list.getAdapter().getView(i, null, list), R.id.tv_name));
        return out;
    }

    /** Names in the table last posted (sticky event 0). */
    private static String postedNames() {
        // getStickyEvent gives the last MLEventBusModel posted stickily, and the assert fails if
        // that one is not a table.
        MLEventBusModel event = EventBus.getDefault().getStickyEvent(MLEventBusModel.class);
        assertEquals(0, event.type);
        List<String> out = new ArrayList<>();
        // Each row holds key/value pairs; only values keyed "name" are kept, joined with single
        // spaces.
        for (TableData.ListData row : ((TableData) event.obj[0]).list) {
            for (KeyData k : row.m) {
                if (k.key.equals("name"))
                    out.add(k.value);
            }
        }
        return String.join(" ", out);
    }
}
