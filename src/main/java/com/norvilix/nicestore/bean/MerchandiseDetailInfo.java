/*
 * Holds a merchandise detail response as a three-level object tree: the outer object's data is a
 * DetailInfo, whose item is an ItemInfo that adds category names, several boolean flags and an
 * integer ratesum to the fields it inherits from MerchandiseInfo. The classes only store and
 * return values, with no checks on null or range.
 */
package com.norvilix.nicestore.bean;

public class MerchandiseDetailInfo extends BaseInfo {

    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    public void setData(DetailInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so an instance can only be created through an existing
     * MerchandiseDetailInfo, for example outer.new DetailInfo().
     */
    public class DetailInfo extends BaseInfo {

        private String detaiUrl;
        private ItemInfo item;

        public String getDetaiUrl() {
            return detaiUrl;
        }

        public void setDetaiUrl(String detaiUrl) {
            this.detaiUrl = detaiUrl;
        }

        public ItemInfo getItem() {
            return item;
        }

        public void setItem(ItemInfo item) {
            this.item = item;
        }

        /**
         * Also a non-static inner class, two levels deep, so creating one by hand needs a
         * DetailInfo instance, which in turn needs a MerchandiseDetailInfo.
         */
        public class ItemInfo extends MerchandiseInfo {

            private String catLeafName;
            private String catName;
            private boolean freeShipment;
            private boolean hGoodRate;
            private boolean hPayRate30;
            private boolean iRfdRate;
            /**
             * The accessors for this field are isPrepay() and setPrepay(), so in JavaBeans terms
             * the property is named prepay while the field itself is named isPrepay.
             */
            private boolean isPrepay;
            private String materialLibType;
            private int ratesum;

            public String getCatLeafName() {
                return catLeafName;
            }

            public void setCatLeafName(String catLeafName) {
                this.catLeafName = catLeafName;
            }

            public String getCatName() {
                return catName;
            }

            public void setCatName(String catName) {
                this.catName = catName;
            }

            public boolean isFreeShipment() {
                return freeShipment;
            }

            public void setFreeShipment(boolean freeShipment) {
                this.freeShipment = freeShipment;
            }

            public boolean ishGoodRate() {
                return hGoodRate;
            }

            public void sethGoodRate(boolean hGoodRate) {
                this.hGoodRate = hGoodRate;
            }

            public boolean ishPayRate30() {
                return hPayRate30;
            }

            public void sethPayRate30(boolean hPayRate30) {
                this.hPayRate30 = hPayRate30;
            }

            public boolean isiRfdRate() {
                return iRfdRate;
            }

            public void setiRfdRate(boolean iRfdRate) {
                this.iRfdRate = iRfdRate;
            }

            public boolean isPrepay() {
                return isPrepay;
            }

            public void setPrepay(boolean prepay) {
                isPrepay = prepay;
            }

            public String getMaterialLibType() {
                return materialLibType;
            }

            public void setMaterialLibType(String materialLibType) {
                this.materialLibType = materialLibType;
            }

            public int getRatesum() {
                return ratesum;
            }

            public void setRatesum(int ratesum) {
                this.ratesum = ratesum;
            }

        }
    }
}
