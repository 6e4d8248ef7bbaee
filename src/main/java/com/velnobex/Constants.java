package com.velnobex;

/**
 * App-wide constants and the server address setting.
 */
public class Constants {

    /**
     * Text colour of the selected bottom tab, the theme blue #26a0f8.
     */
    public static final int SELECT_THEME_COLOR = 0xff26a0f8;

    /**
     * Base address of the server that answers the news, discover, loan and currency requests,
     * ending with "/". It is the system property velnobex.api, read each time a request is built,
     * so it can be changed while the app runs; by default the local stand-in server.
     */
    public static String getApi() {
        return System.getProperty("velnobex.api", "http://127.0.0.1:8089/");
    }
}
