/*
 * Dialog listener that turns the two buttons of MigrateHintDialogFragment into browser launches
 * through the given MainActivity: success opens the locale-based page from gotoLearnMore, and
 * download opens an app-store listing.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.raltazo.iweight.ui.dialog.MigrateHintDialogFragment;

class MainActivityMigrateListener implements MigrateHintDialogFragment.onDialogListener {
    final MainActivity mainActivity;

    MainActivityMigrateListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onSucceedListener(View view) {
        mainActivity.gotoLearnMore();
    }

    @Override
    public void onDownloadFreeApp(View view) {
        Uri uri;
        uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.scaleapp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mainActivity.startActivity(intent);
    }
}
