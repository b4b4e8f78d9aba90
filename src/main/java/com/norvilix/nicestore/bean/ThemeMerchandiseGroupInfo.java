/*
 * Envelope plus a data object with one theme's banner url and its items.
 */
package com.norvilix.nicestore.bean;

import java.util.List;

/**
 * 专题商品列表: the theme's banner and its items.
 */
public class ThemeMerchandiseGroupInfo extends BaseInfo {

    private GroupData data;

    public GroupData getData() {
        return data;
    }

    public static class GroupData {

        /**
         * Null when the answer leaves it out.
         */
        private String banner;
        /**
         * The theme's items, null rather than empty when absent.
         */
        private List<MerchandiseInfo> list;

        public String getBanner() {
            return banner;
        }

        public List<MerchandiseInfo> getList() {
            return list;
        }
    }
}
