/*
 * Tests CharacterParser's pinyin spelling and the sorting of the village popup, whose list adapter
 * is a SortAdapter built over the HomeVillageAdapter data. Rows are grouped by the first letter of
 * each name's spelling, with the letter shown only on a group's first row and names not starting
 * with a letter put under # at the end.
 */
package com.velretec.utils;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bc.utils.MLAppDiskCache;

import com.velretec.adapter.HomeVillageAdapter;
import com.velretec.adapter.SortAdapter;
import com.velretec.model.AreasData;
import com.velretec.model.TopData;
import com.velretec.poverty.LoginAty;
import com.velretec.poverty.R;
import com.velretec.widget.PopVillageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinyinSortTest {

    @Test
    public void sellingSpellsChineseAndKeepsOtherText() {
        // Each Chinese character is spelled in lowercase pinyin and joined without spaces; other
        // characters such as "A1" pass through unchanged.
        assertEquals("binchengqu", CharacterParser.getInstance().getSelling("滨城区"));
        assertEquals("A1haolou", CharacterParser.getInstance().getSelling("A1号楼"));
    }

    @Test
    public void villagePopupSortsByInitialWithHashLast() {
        // The activity only serves as the context for the adapter and the popup.
        LoginAty screen = Robolectric.buildActivity(LoginAty.class).setup().get();
        MLAppDiskCache.setTopInfo(new TopData());
        List<AreasData> data = new ArrayList<>();
        for (String name : new String[]{"陈家村", "北李村", "1号村", "阿里村", "白庄村", "张庄村"}) {
            AreasData a = new AreasData();
            a.name = name;
            data.add(a);
        }
        HomeVillageAdapter villages = new HomeVillageAdapter(screen, R.layout.widget_pop_lv_item);
        villages.setData(data);
        // The click listener does nothing, since only the order of rows is checked.
        PopVillageView pop = new PopVillageView(screen, villages, (parent, view, position, id) -> { });
        ListView list = pop.getContentView().findViewById(R.id.pop_city);
        SortAdapter sort = (SortAdapter) list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < sort.getCount(); i++) {
            View row = sort.getView(i, null, list);
            TextView letter = row.findViewById(R.id.catalog);
            // "-" marks a row whose letter header is hidden, that is, one that is not first in its
            // group.
            rows.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "-")
                    .append(((TextView) row.findViewById(R.id.tv_name)).getText()).append(' ');
        }
        // Within B, 北李村 stays ahead of 白庄村 as in the input, although baizhuangcun would come first
        // by full spelling; rows are ordered by first letter alone.
        assertEquals("A阿里村 B北李村 -白庄村 C陈家村 Z张庄村 #1号村 ", rows.toString());
        // A section gives its group's first row (B at 1, # at 5), or -1 when no name starts with
        // that letter.
        assertEquals(1, sort.getPositionForSection('B'));
        assertEquals(5, sort.getPositionForSection('#'));
        assertEquals(-1, sort.getPositionForSection('Q'));
    }
}
