/*
 * An empty marker event that is posted when a preview page is tapped.
 */
package com.norvilix.nicestore.share;

public class PreviewClickEvent {
    public PreviewClickEvent() {
    }
}
