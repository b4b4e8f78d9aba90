/*
 * Holds one postal address with its receiver, phone and default flag.
 */
package com.norvilix.nicestore.bean;

public class AddressInfoBean {

    public int addressId;
    public String area;
    public String city;
    public String detailAddress;
    public String phone;
    public String province;
    public String receiver;
    public int status;//默认地址 0为非默认地址 1为默认地址


    public AddressInfoBean() {
    }

    public String getShowAddress() {
        // Joins the parts with single spaces; a null part appears as the text null.
        return province + " " + city + " " + area + " " + detailAddress;
    }

}
