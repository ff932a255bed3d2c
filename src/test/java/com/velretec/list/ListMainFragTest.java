/*
 * Checks the list tab of MainActivity against the stub server's data. After a login with a city
 * area code it switches the tab host to tab 2 and waits for ten rows. It then checks that a sticky
 * null table leaves those rows unchanged, and opens one row's detail screen to compare its
 * labelled rows.
 */
package com.velretec.list;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ml.base.model.MLEventBusModel;

import com.velretec.host.Host;
import com.velretec.model.TableData;
import com.velretec.poverty.MainActivity;
import com.velretec.poverty.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListMainFragTest {

    /**
     * Builds a fresh row view for pos, passing no recycled view, and joins the two TextViews'
     * texts with one space, giving for example "id name".
     */
    private static String row(ListView lv, int pos, int left, int right) {
        View v = lv.getAdapter().getView(pos, null, lv);
        return ((TextView) v.findViewById(left)).getText() + " " + ((TextView) v.findViewById(right)).getText();
    }

    @Test
    public void rowsOpenTheirDetailLabelledFromTheConfig() throws Exception {
        Host.reset();
        Host.login("371600000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling before the tab switch lets the requests sent while MainActivity starts finish
        // first.
        Host.settle();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        Host.settle();
        ListView list = (ListView) main.findViewById(R.id.list_lv);
        // The rows come from a background request, so the count is polled rather than read once.
        Host.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("371602196503120011 李建国", row(list, 0, R.id.list_tv_id, R.id.list_tv_name));
        assertEquals("371621196008210101 石宝山", row(list, 9, R.id.list_tv_id, R.id.list_tv_name));

        // a failed query posts no table: the list stays as it was
        EventBus.getDefault().postSticky(new MLEventBusModel<>(0, (TableData) null));
        Host.settle();
        assertEquals(10, list.getAdapter().getCount());

        // Position 1 is the second row, whose household the expected array lists; the click only
        // records an intent, so the detail activity is built from it by hand.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(main).getNextStartedActivity();
        ListDetailAty detail = Robolectric.buildActivity(ListDetailAty.class, next).setup().get();
        Host.settle();
        ListView rows = (ListView) detail.findViewById(R.id.detail_lv);
        String[] expected = {"身份证号 371602197108230026", "户主姓名 李秀英", "县区 滨城区", "街道 市中街道",
                "村庄 北李村", "扶贫标准 省定标准", "扶贫标识 低保贫困户"};
        // Seven rows, one per labelled field, each read as "label value".
        assertEquals(expected.length, rows.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], row(rows, i, R.id.detail_tv_label, R.id.detail_tv_info));
    }
}
