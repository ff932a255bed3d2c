/*
 * Statistics menu tree read from JSON: a group name with its entries, each giving a name, a URL
 * and the filter options offered for it. CountFirstAty lists the groups, CountSecondAty lists one
 * group's entries and queries the chosen entry's URL, and CountThirdAty builds its filter choices
 * from an entry's param.
 */
package com.velretec.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class StatisticsData implements Serializable {

    @Expose
    public String oName;

    @Expose
    public List<StatisticsDetail> oValue;

    public class StatisticsDetail implements Serializable {

        @Expose
        public String name;

        @Expose
        public String url;

        @Expose
        public StatisticsParams param;
    }

    public class StatisticsParams implements Serializable {

        @Expose
        public String country;

        @Expose
        public String town;

        /**
         * Choices for one filter: a label plus its list of allowed values, given to a
         * ConditionView in CountThirdAty.
         */
        @Expose
        public StatisticsCondition poorStandard;

        @Expose
        public StatisticsCondition poorSign;
    }

    public class StatisticsCondition implements Serializable {

        @Expose
        public String name;

        @Expose
        public List<String> value;
    }

}
