/*
 * Turns a server JSON reply into a TableData and caches it. The "code" field is read first: "414"
 * shows the reply's "info" text as a toast and yields null. Any other code has the "config"
 * entries of the "info" object read with org.json, and its "map", "chart" and "list" arrays read
 * with Gson, into the TableData collections. Only a fully parsed result reaches
 * MLAppDiskCache.setTable; any exception shows the loading-failed toast and yields null instead.
 */
package com.velretec.utils;

import android.content.Context;

import cn.bc.utils.MLAppDiskCache;
import cn.ml.base.R;
import cn.ml.base.utils.MLStrUtil;
import cn.ml.base.utils.MLToastUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velretec.model.KeyData;
import com.velretec.model.TableData;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JSONUtils {

    /**
     * The same reply string is parsed more than once, by org.json for the code and config and by
     * Gson for the arrays, so both parsers must accept it or the catch block runs.
     */
    public static TableData table(Context context, String result) {
        TableData tableData = new TableData();

        Gson gson = new Gson();
        JsonParser parser = new JsonParser();

        try {
            // A missing "code" field throws JSONException, which lands in the catch block like any
            // other malformed reply.
            String head = new JSONObject(result).getString("code");

            if (MLStrUtil.compare(head, "414")) {
                String message = new JSONObject(result).getString("info");
                MLToastUtils.showMessage(context, message);
                tableData = null;
            } else {
                JSONObject jb = new JSONObject(result).getJSONObject("info");
                JsonObject jbInfo = parser.parse(result).getAsJsonObject().getAsJsonObject("info");

                //解析config
                JSONObject jObject = jb.getJSONObject("config");
                // Each config value is read as a string into tableData.config. A repeated key
                // overwrites the earlier value.
                Iterator<String> it = jObject.keys();
                String key = "";
                while (it.hasNext()) {
                    key = it.next();
                    tableData.config.put(key, jb.getJSONObject("config").getString(key));
                }

                //解析map
                JsonArray jArray = jbInfo.getAsJsonArray("map");
                for (int i = 0; i < jArray.size(); i++) {
                    // MapData is an inner class, so a throwaway TableData serves as its enclosing
                    // instance; the item itself is added to tableData below.
                    TableData.MapData mapData = new TableData().new MapData();
                    // toString() keeps Gson's JSON form: a number 117.9 becomes "117.9", while a
                    // string value keeps its quotes, unlike the getAsString calls used for the
                    // info entries.
                    mapData.lon = jArray.get(i).getAsJsonObject().getAsJsonObject("m").get("lon").toString();
                    mapData.lat = jArray.get(i).getAsJsonObject().getAsJsonObject("m").get("lat").toString();
                    // Gson's JsonObject keeps key order, so KeyData entries follow the order in
                    // the reply; getAsString throws on a nested object, array or null value, which
                    // fails the whole parse.
                    for (Map.Entry<String, JsonElement> entry : jArray.get(i).getAsJsonObject().getAsJsonObject("i").entrySet()) {
                        mapData.info.add(new KeyData(entry.getKey(), entry.getValue().getAsString()));
                    }
                    tableData.map.add(mapData);
                }

                //解析图表
                jArray = jbInfo.getAsJsonArray("chart");
                for (int i = 0; i < jArray.size(); i++) {
                    // Every chart item must carry "m", "i" and "b" objects; if one is missing, the
                    // code throws and the whole reply is rejected.
                    TableData.ChartData cData = new TableData().new ChartData();

                    for (Map.Entry<String, JsonElement> entry : jArray.get(i).getAsJsonObject().getAsJsonObject("m").entrySet()) {
                        cData.m.add(new KeyData(entry.getKey(), entry.getValue().getAsString()));
                    }

                    for (Map.Entry<String, JsonElement> entry : jArray.get(i).getAsJsonObject().getAsJsonObject("i").entrySet()) {
                        cData.i.add(new KeyData(entry.getKey(), entry.getValue().getAsString()));
                    }

                    for (Map.Entry<String, JsonElement> entry : jArray.get(i).getAsJsonObject().getAsJsonObject("b").entrySet()) {
                        cData.b.add(new KeyData(entry.getKey(), entry.getValue().getAsString()));
                    }
                    tableData.chart.add(cData);
                }

                //解析列表
                jArray = jbInfo.getAsJsonArray("list");
                for (int i = 0; i < jArray.size(); i++) {
                    // List items need only "m" and "i" objects.
                    TableData.ListData listData = new TableData().new ListData();
                    for (Map.Entry<String, JsonElement> entry : jArray.get(i).getAsJsonObject().getAsJsonObject("m").entrySet()) {
                        listData.m.add(new KeyData(entry.getKey(), entry.getValue().getAsString()));
                    }

                    for (Map.Entry<String, JsonElement> entry : jArray.get(i).getAsJsonObject().getAsJsonObject("i").entrySet()) {
                        listData.i.add(new KeyData(entry.getKey(), entry.getValue().getAsString()));
                    }
                    tableData.list.add(listData);
                }


                // Reached only after every section has parsed, so the cache never receives a
                // partly built table.
                MLAppDiskCache.setTable(tableData);

            }

        } catch (Exception e) {
            e.printStackTrace();
            MLToastUtils.showMessage(context, R.string.loading_data_failed);
            // Any partly filled tableData is dropped here.
            tableData = null;
        }

        return tableData;
    }
}
