// Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk), which no registry serves.
package com.xiaomi.mipush.sdk;

/**
 * Only the content is kept; the SDK's message also has an id, title, description and extras.
 */
public class MiPushMessage {
    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
