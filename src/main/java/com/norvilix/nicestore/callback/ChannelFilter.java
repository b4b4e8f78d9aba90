package com.norvilix.nicestore.callback;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelFilter {

    public static final String CHANNEL_1 = "1";
    public static final String CHANNEL_2 = "40316";
    public static final String CHANNEL_3 = "4167";

    private static final List<String> validCodes = new ArrayList<>();
    static {
        validCodes.add(CHANNEL_1);
        validCodes.add(CHANNEL_2);
        validCodes.add(CHANNEL_3);
    }

    private static ChannelFilter instance;

    private ChannelFilter() {}

    public static ChannelFilter getInstance() {
        if (instance == null) {
            synchronized (ChannelFilter.class) {
                if (instance == null) {
                    instance = new ChannelFilter();
                }
            }
        }
        return instance;
    }

    public boolean isWhitelisted(String channel) {
        return !TextUtils.isEmpty(channel) && validCodes.contains(channel);
    }

    public boolean isFirstCode(String channel) {
        return TextUtils.equals(channel, CHANNEL_1);
    }

    public boolean isSecondCode(String channel) {
        return TextUtils.equals(channel, CHANNEL_2);
    }

    public boolean isThirdCode(String channel) {
        return TextUtils.equals(channel, CHANNEL_3);
    }
}
