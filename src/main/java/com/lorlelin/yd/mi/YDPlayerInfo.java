/*
 * Mutable holder for a player's uid, session id and nickname, each a String that starts null and
 * is read and written only through plain getters and setters.
 */
package com.lorlelin.yd.mi;

public class YDPlayerInfo {

    private String uid;
    private String sessionId;
    private String nickName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
