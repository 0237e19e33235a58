package com.alritra.gamesdk.api;

/** The callbacks a game hands the SDK. */
public interface SDKCallBack {

    /** A login result: 0 with the server's reply, else an error code and message. */
    interface Login {
        /**
         * On 0, msg is the SDK server's JSON reply as text, which the game can parse.
         */
        void callback(int onResult, String msg);
    }

    /** A pay result: 0 paid, else an error code and message. */
    interface Pay {
        void callback(int code, String msg);
    }

    /** A WeChat share result, such as -2 (WeChat missing) or -3 (failed). */
    interface Weixin {
        void callback(int code);
    }
}
