/*
 * Stand-in for blankj's AndroidUtilCode CrashUtils in the two-argument listener form the code
 * uses (the served 1.30.x takes one): an uncaught exception is written to a file in the given
 * folder, handed to the listener as (crash info, throwable), then to the previous handler.
 */
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashUtils {

    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    public static void init(File crashDir, OnCrashListener listener) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.US).format(new Date());
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            String crashInfo = "Time: " + time + "\nApp: " + (Utils.getApp() == null ? "" : Utils.getApp().getPackageName())
                    + "\nThread: " + thread.getName() + "\n" + trace;
            crashDir.mkdirs();
            try (FileWriter writer = new FileWriter(new File(crashDir, "crash_" + time + ".txt"))) {
                writer.write(crashInfo);
            } catch (IOException io) {
                e.addSuppressed(io);
            }
            listener.onCrash(crashInfo, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
