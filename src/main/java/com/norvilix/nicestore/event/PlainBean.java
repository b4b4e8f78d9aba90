/*
 * Empty class with no fields or methods of its own.
 */
package com.norvilix.nicestore.event;

public class PlainBean {

}
