/*
 * Orders AreasData entries by their sortLetters string, except that every "#" entry goes after all
 * others.
 */
package com.velretec.utils;

import com.velretec.model.AreasData;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在所有字母之后
 */
public class BizPinyinComparator implements Comparator<AreasData> {

    @Override
    public int compare(AreasData o1, AreasData o2) {
        boolean other1 = "#".equals(o1.sortLetters);
        boolean other2 = "#".equals(o2.sortLetters);
        // When exactly one side is "#", that side sorts last; for example "#" against "A" gives 1.
        if (other1 != other2)
            return other1 ? 1 : -1;
        return o1.sortLetters.compareTo(o2.sortLetters);
    }
}
