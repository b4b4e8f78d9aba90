/*
 * Envelope plus a data object that holds the item's detail HTML.
 */
package com.norvilix.nicestore.bean;

/**
 * 商品详情描述: the detail HTML of an item.
 */
public class H5ApiInfo extends BaseInfo {

    private H5Data data;

    public H5Data getData() {
        return data;
    }

    /**
     * Matched to the answer's data object by field name; getData returns null when the answer has
     * none.
     */
    public static class H5Data {

        /**
         * HTML whose img tags hold the detail images.
         */
        private String pcDescContent;

        public String getPcDescContent() {
            return pcDescContent;
        }
    }
}
