/*
 * One click listener that serves two screens, casting its three Object fields according to type.
 * Type 0 handles an update dialog: it reads the download URL from JSON, then either sends the user
 * to the install-permission settings or starts the APK download and closes the dialog. Any other
 * type makes a feedback list single-choice: the clicked item becomes the only checked one and the
 * list is redrawn.
 */
package app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elmeren.traveler.common.ApkUpdater;
import app.feedback.FeedbackAdapter;
import app.feedback.FeedbackItem;
import com.alibaba.fastjson.JSONObject;

import java.util.Iterator;

public final class ClickHandler implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int type;

    public ClickHandler(Object first, Object dialog, Object snapshot, int type) {
        this.type = type;
        this.first = first;
        this.second = dialog;
        this.third = snapshot;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                ApkUpdater Updater = (ApkUpdater) first;
                Dialog dialog = (AlertDialog) second;
                JSONObject json = (JSONObject) third;

                String downloadUrl = json.getString("DownloadUrl");
                // File name part of the download URL, starting at the '/'.
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'), downloadUrl.length());

                // canRequestPackageInstalls exists from API 26; below that the download starts
                // straight away.
                if (Build.VERSION.SDK_INT >= 26) {
                    Activity activity = Updater.activity;
                    if (!activity.getApplicationContext().getPackageManager().canRequestPackageInstalls()) {
                        // Without the permission the dialog stays open and nothing downloads, so
                        // the user can grant access in settings and tap again.
                        Intent intent = new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + activity.getApplicationContext().getPackageName())
                        );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        Updater.downloadApk(fileName, downloadUrl);
                        dialog.dismiss();
                    }
                } else {
                    Updater.downloadApk(fileName, downloadUrl);
                    dialog.dismiss();
                }
                break;
            default:
                FeedbackAdapter adapter = (FeedbackAdapter) first;
                FeedbackItem item = (FeedbackItem) second;
                BaseViewHolder holder = (BaseViewHolder) third;

                // Clearing every item first keeps exactly one item checked, even when another was
                // checked before.
                Iterator<FeedbackItem> feedbackItemIterator = adapter.getData().iterator();
                while (feedbackItemIterator.hasNext()) {
                    feedbackItemIterator.next().checked = false;
                }
                item.checked = true;
                int layoutPosition = holder.getLayoutPosition();

                adapter.notifyItemRangeChanged(layoutPosition, 1);
                // The full-range refresh redraws the previously checked row as unchecked; the
                // first call alone redraws only the clicked row.
                adapter.notifyItemRangeChanged(0, adapter.getData().size());
                break;
        }

    }
}
