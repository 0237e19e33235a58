package com.alritra.gamesdk.gameutil.model;

/**
 * USERINFO has no fields; CWeiXin keeps the very instance it is given as mUserinfo.
 */
public class GameUtilModel {

    /** The game's user info object that a WeChat user info request is made for. */
    public static class USERINFO {
    }
}
