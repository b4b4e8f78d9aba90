/*
 * Carries no data; posting it makes HomeActivity store the exclusive flag.
 */
package com.norvilix.nicestore.event;

public class EmptyBean {

}
