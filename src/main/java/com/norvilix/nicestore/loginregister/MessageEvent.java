/*
 * Holds one text message that is posted on the event bus.
 */
package com.norvilix.nicestore.loginregister;

public class MessageEvent {

    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
