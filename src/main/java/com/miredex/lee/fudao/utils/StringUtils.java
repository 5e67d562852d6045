/*
 * Collects every start index of a key in a string, from left to right.
 */
package com.miredex.lee.fudao.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * key 在 str 中每次出现的起始下标，按顺序
     */
    public static List<Integer> getIndexsFromStr(String str, String key) {
        List<Integer> indexs = new ArrayList<>();
        // An empty key would make indexOf match at every position without advancing.
        if (str == null || key == null || key.isEmpty()) {
            return indexs;
        }
        int index = str.indexOf(key);
        while (index != -1) {
            indexs.add(index);
            // The search resumes past the whole match, so matches never overlap: "aaaa" with key
            // "aa" gives [0, 2].
            index = str.indexOf(key, index + key.length());
        }
        return indexs;
    }
}
