/*
 * Wraps one AddressInfoBean under a public data field.
 */
package com.norvilix.nicestore.bean;

public class DefaultAddressResult extends BaseInfo {
    public AddressInfoBean data;
}
