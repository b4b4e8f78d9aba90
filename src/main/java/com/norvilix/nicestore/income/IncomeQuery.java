/*
 * Holds the income list's filters and paging and turns them into request parameters.
 */
package com.norvilix.nicestore.income;

import java.util.HashMap;
import java.util.Map;

public class IncomeQuery {
    public long startTime = 0;
    public long endTime = 0;
    public int pageNum = 1;
    public int pageSize = 40;
    public String transationType = "3";


    public Map<String, String> toParams() {
        Map<String, String> params = new HashMap<>();
        // Both bounds are sent empty unless both are non-zero, so a start time with an end of 0
        // sends no range. Type 3 is left out of the parameters entirely.
        if (startTime == 0 || endTime == 0) {
            params.put("timeStart", "");
            params.put("timeEnd", "");
        } else {
            params.put("timeStart", startTime + "");
            params.put("timeEnd", endTime + "");
        }
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");

        if(!transationType.equals("3")){
            params.put("transationType", transationType);
        }
        return params;
    }
}
