/*
 * Wraps a LevelData with three int counts, directlyFunsNum, recommendFunsNum and firmOrder, each 0
 * until set.
 */
package com.norvilix.nicestore.bean;

public class LevelUpInfo extends BaseInfo {

    private LevelData data;

    public LevelData getData() {
        return data;
    }

    public void setData(LevelData data) {
        this.data = data;
    }


    /**
     * A non-static inner class, so an instance needs an enclosing LevelUpInfo.
     */
    public class LevelData {
        /**
         * Plain counters with no bounds check; a negative value is stored as given.
         */
        private int directlyFunsNum;
        private int recommendFunsNum;
        private int firmOrder;

        public int getDirectlyFunsNum() {
            return directlyFunsNum;
        }

        public void setDirectlyFunsNum(int directlyFunsNum) {
            this.directlyFunsNum = directlyFunsNum;
        }

        public int getRecommendFunsNum() {
            return recommendFunsNum;
        }

        public void setRecommendFunsNum(int recommendFunsNum) {
            this.recommendFunsNum = recommendFunsNum;
        }

        public int getFirmOrder() {
            return firmOrder;
        }

        public void setFirmOrder(int firmOrder) {
            this.firmOrder = firmOrder;
        }
    }


}
