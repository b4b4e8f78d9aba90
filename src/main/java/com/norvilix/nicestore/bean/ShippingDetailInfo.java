/*
 * Holds a shipping number, a company and a list of status and time entries, all as public fields
 * of plain text.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

public class ShippingDetailInfo {

    public String shippingSeq;
    public String shippingCompany;

    public List<SingleShippingData> list;

    public class SingleShippingData{

        public String status;
        public String time;
    }
}
