/*
 * Tests MLDBUtils storage of AreasData rows through xUtils selectors. saveOrUpdate with an
 * existing code replaces that row instead of adding one. Where-clause values reach the query as
 * values, so quotes, null and text shaped like SQL match only literally.
 */
package cn.ml.base.utils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.velretec.model.AreasData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MLDBUtilsTest {

    private static AreasData area(String code, String name, String parent) {
        AreasData a = new AreasData();
        a.code = code;
        a.name = name;
        a.parent = parent;
        return a;
    }

    private static Selector where(String column, Object value) {
        return Selector.from(AreasData.class).where(WhereBuilder.b(column, "=", value));
    }

    @Test
    public void saveOrUpdateKeepsOneRowPerCode() {
        MLDBUtils.saveOrUpdate(area("1", "旧村", "s"));
        MLDBUtils.saveOrUpdate(area("1", "新村", "s"));
        MLDBUtils.saveOrUpdate(Arrays.asList(area("2", "二村", "s"), area("3", "三村", "s")));
        // Four saves over three codes leave three rows, and code 1 holds the later name.
        assertEquals(3, MLDBUtils.getAll(AreasData.class).size());
        assertEquals("新村", MLDBUtils.<AreasData>getFirst(where("code", "1")).name);
    }

    @Test
    public void whereValuesAreBoundIncludingQuotesAndNull() {
        MLDBUtils.saveOrUpdate(Arrays.asList(area("1", "王'家村", "s"), area("2", "二村", "s"),
                area("3", "三村", null)));
        List<AreasData> street = MLDBUtils.getAll(where("parent", "s"));
        // Rows 1 and 2 come back in that order; row 3 has a null parent, so = "s" excludes it.
        assertEquals("1,2", street.get(0).code + "," + street.get(1).code);
        assertEquals(2, street.size());
        assertEquals("1", MLDBUtils.<AreasData>getFirst(where("name", "王'家村")).code);
        assertEquals("3", MLDBUtils.<AreasData>getFirst(where("parent", null)).code);
        // This text would match every row if pasted into SQL; as a value it matches no name.
        assertNull(MLDBUtils.getFirst(where("name", "' OR '1'='1")));
    }
}
