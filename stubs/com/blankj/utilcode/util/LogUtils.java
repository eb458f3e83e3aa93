/*
 * Stand-in for blankj's AndroidUtilCode LogUtils (the served 1.30.x does not fit the code's
 * CrashUtils call): writes to Android's log under the global tag, with the caller's thread and
 * place as a head line and a border around it when those switches are on.
 */
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void e(Object content) {
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String message = String.valueOf(content);
        if (CONFIG.logHead) {
            message = Thread.currentThread().getName() + ", " + caller + "\n" + message;
        }
        if (CONFIG.border) {
            message = "┌────\n│ " + message.replace("\n", "\n│ ") + "\n└────";
        }
        String className = caller.getClassName();
        Log.e(CONFIG.globalTag != null ? CONFIG.globalTag : className.substring(className.lastIndexOf('.') + 1), message);
    }

    public static final class Config {
        private String globalTag;
        /**
         * Head and border stay off until switched on here, whereas the library's Config starts
         * with both on.
         */
        private boolean logHead;
        private boolean border;

        public Config setGlobalTag(String globalTag) {
            this.globalTag = globalTag;
            return this;
        }

        public Config setLogHeadSwitch(boolean logHead) {
            this.logHead = logHead;
            return this;
        }

        public Config setBorderSwitch(boolean border) {
            this.border = border;
            return this;
        }
    }
}
