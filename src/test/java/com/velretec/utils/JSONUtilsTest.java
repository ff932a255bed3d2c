/*
 * Feeds JSONUtils.table the stub server's answers for statistics tables, fetched through
 * CountService, and checks how the resulting TableData is filled, which toast each failure shows
 * and what MLAppDiskCache keeps. In these tests a good answer fills config, map, chart and list
 * and becomes the cached table. An unknown table or a malformed section gives null.
 */
package com.velretec.utils;

import android.content.Context;

import cn.bc.http.MLHttpRequestMessage;
import cn.bc.http.MLHttpType;
import cn.bc.http.MLHttpUrl;
import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.http.MLRequestParams;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velretec.host.Host;
import com.velretec.model.KeyData;
import com.velretec.model.TableData;
import com.velretec.services.CountService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** The server's answer for a statistics table, fetched as the app fetches it. */
    private static String answer(String table) throws Exception {
        // Posts a request whose url parameter is the base URL plus api/table/ and the table name,
        // and takes httpPost's return value as the answer's text.
        MLRequestParams params = new MLRequestParams();
        params.addParameter("url", MLHttpUrl.getBaseUrl() + "api/table/" + table);
        return (String) CountService.getInstance().httpPost(new MLHttpRequestMessage(
                MLHttpType.RequestType.JIBENXINXI, params, String.class, CountService.getInstance()));
    }

    private static String text(List<KeyData> row) {
        // Joins the cells as key=value pairs separated by commas, so the assertions check both the
        // contents and their order.
        return row.stream().map(k -> k.key + "=" + k.value).collect(Collectors.joining(","));
    }

    @Test
    public void goodAnswerFillsEverySectionInOrderAndIsCached() throws Exception {
        JsonObject answer = JsonParser.parseString(answer("hu")).getAsJsonObject();
        // a string lon keeps its quotes, so MapMainFrag cannot parse it and skips the point
        answer.getAsJsonObject("info").getAsJsonArray("map").get(0).getAsJsonObject()
                .getAsJsonObject("m").addProperty("lon", "117.9968");
        TableData table = JSONUtils.table(context, answer.toString());
        assertEquals("户主姓名", table.config.get("name"));
        // All ten points are kept, including the one whose lon is a string.
        assertEquals(10, table.map.size());
        assertEquals("\"117.9968\"", table.map.get(0).lon);
        assertEquals("117.9975,37.3803", table.map.get(1).lon + "," + table.map.get(1).lat);
        assertEquals("idcard=371602197108230026,name=李秀英,county=滨城区,town=市中街道,village=北李村,"
                + "standard=省定标准,sign=低保贫困户", text(table.map.get(1).info));
        assertEquals("total=10", text(table.chart.get(0).m));
        assertEquals("国定标准=6,省定标准=4", text(table.chart.get(0).i));
        // The counts agree: 6 + 4 and 4 + 4 + 2 both make the total of 10.
        assertEquals("一般贫困户=4,低保贫困户=4,五保贫困户=2", text(table.chart.get(0).b));
        assertEquals(10, table.list.size());
        assertEquals("idcard=371621196008210101,name=石宝山", text(table.list.get(9).m));
        assertEquals(text(table.list.get(9).i), text(MLAppDiskCache.getTable().list.get(9).i));
    }

    @Test
    public void code414ShowsItsInfo() throws Exception {
        // Asking for a table the server does not know gets a refusal; the result is null and the
        // server's message is shown.
        assertNull(JSONUtils.table(context, answer("nope")));
        assertEquals("未知的数据表：nope", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenSectionFailsAndKeepsTheCachedTable() throws Exception {
        // Parsing the county table first makes it the cached table. The hu answer then gets a map
        // that is a string instead of an array; it fails, and the cache still holds the county
        // table's config.
        TableData counties = JSONUtils.table(context, answer("county"));
        JsonObject answer = JsonParser.parseString(answer("hu")).getAsJsonObject();
        answer.getAsJsonObject("info").addProperty("map", "none");
        assertNull(JSONUtils.table(context, answer.toString()));
        assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(counties.config, MLAppDiskCache.getTable().config);
    }
}
