/*
 * Mutable holder pairing an enabled flag, false by default, with a label string, null until set.
 */
package com.norvilix.nicestore.event;

public class StatusBean {

    private boolean enabled;
    private String label;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
