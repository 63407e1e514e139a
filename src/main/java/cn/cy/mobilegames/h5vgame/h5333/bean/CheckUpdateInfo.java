/*
 * Gson fills these fields from JsonCodeCallback's data. versionCode is text, so it must be parsed
 * before any numeric comparison.
 */
package cn.cy.mobilegames.h5vgame.h5333.bean;

/**
 * Update check answer: the newest version code and where its APK is downloaded from.
 */
public class CheckUpdateInfo {
    private String versionCode;
    private String downUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownUrl() {
        return downUrl;
    }
}
