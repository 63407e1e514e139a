/*
 * Holds constants that other code reads: the theme colour string and the folder for downloaded
 * files.
 */
package cn.cy.mobilegames.h5vgame.app;

import android.os.Environment;

/**
 * App-wide settings: the theme colour of the title bars, buttons and fields, and the folder that
 * the update APK is downloaded to.
 */
public class AppConfig {

    /** Parsed with Color.parseColor, so it stays in "#RRGGBB" form. */
    public static final String THEME_COLOR = "#1E88E5";

    /**
     * Read once when the class loads, and it has no trailing slash, so callers add "/" and a file
     * name.
     */
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/h5vgame";
}
