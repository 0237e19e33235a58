package com.alritra.gamesdk.notify.model;

import java.io.Serializable;

/** A push message, as the notification hands it to TyNotifyReceiver. */
public class PushMessage implements Serializable {
    /**
     * typushid is the id TYPushManager.feedback reports the message's events under.
     */
    public String typushid;
    public String alert;
    public String payload;
    public String packageName;
    /** 0 front, 2 background, 3 killed. */
    public int state;
}
