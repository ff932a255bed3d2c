/*
 * Parsed query result, built by JSONUtils.table from the reply string and posted as a sticky
 * EventBus event by the count screens. It holds config strings, map points, chart rows and list
 * rows, and every collection is created at construction, so a new instance has an empty, non-null
 * map and lists.
 */
package com.velretec.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableData implements Serializable{

    public Map<String,String> config = new HashMap<String,String>();

    public List<MapData> map = new ArrayList<MapData>();

    public List<ChartData> chart = new ArrayList<ChartData>();

    public List<ListData> list = new ArrayList<ListData>();

    /**
     * One map marker: latitude and longitude as strings plus its key/value info lines.
     */
    public class MapData implements Serializable{
        public String lat;

        public String lon;

        public List<KeyData> info = new ArrayList<KeyData>();
    }

    /**
     * One chart row made of three key/value lists; ListData has the same shape minus the third
     * list.
     */
    public class ChartData implements Serializable{
        public List<KeyData> m = new ArrayList<KeyData>();
        public List<KeyData> i = new ArrayList<KeyData>();
        public List<KeyData> b = new ArrayList<KeyData>();
    }

    public class ListData implements Serializable{
        public List<KeyData> m = new ArrayList<KeyData>();
        public List<KeyData> i = new ArrayList<KeyData>();
    }


}
