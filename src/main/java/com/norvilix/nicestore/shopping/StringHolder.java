/*
 * Mutable holder that wraps one public String value field.
 */
package com.norvilix.nicestore.shopping;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
