/*
 * Exposes one public mutable text field, null until assigned.
 */
package com.norvilix.nicestore.event;

public class TextHolder {

    public String text;

}
