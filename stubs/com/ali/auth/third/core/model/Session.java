// Stand-in for the Taobao login session of the Alibaba auth SDK (com.ali.auth.third), which no
// registry serves. Holds the fields AlibcManager reads after a sign-in.
package com.ali.auth.third.core.model;

public class Session {
    public String userid;
    public String nick;
    public String avatarUrl;
    public String openId;
    public String openSid;
    public String topAccessToken;
    public String topAuthCode;
    public String topExpireTime;
}
