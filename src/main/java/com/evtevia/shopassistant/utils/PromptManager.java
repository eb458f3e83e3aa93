/*
 * Builds and shows the update dialog on the given activity and records that it was shown, so it
 * must run on the main thread.
 */
package com.evtevia.shopassistant.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.evtevia.shopassistant.R;

public class PromptManager {

    /**
     * 版本更新弹窗。The update button opens the download URL; a forced update can be neither
     * put off nor cancelled. Marks update_hint, so the prompt shows once a launch.
     */
    public static void showUpdateDialog(Activity activity, String fileUrl, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(!force)
                .setPositiveButton(R.string.update_now, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileUrl))));
        if (!force) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
        // Written as soon as the dialog shows, whichever button is pressed later.
        SpManager.putBoolean("update_hint", true);
    }
}
