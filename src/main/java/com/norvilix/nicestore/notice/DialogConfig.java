package com.norvilix.nicestore.notice;

public class DialogConfig {

    public String title;

    public String subtitle;

    public String message;

    public long durationMs;

    /**
     * Defaults to 2 unless a caller overwrites this public field.
     */
    public int pageSize = 2;
}
