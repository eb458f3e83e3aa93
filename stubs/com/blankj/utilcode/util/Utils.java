/*
 * Stand-in for blankj's AndroidUtilCode Utils: the served 1.30.x takes its crash listener in
 * another form than the code calls. Keeps the application for the other utils.
 */
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Null before init, unlike the library's getApp, which then looks the application up.
     */
    static Application getApp() {
        return app;
    }
}
