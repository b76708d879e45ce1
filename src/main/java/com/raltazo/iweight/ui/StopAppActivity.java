/*
 * Shows a full-screen page whose only action button opens a store listing through an ACTION_VIEW
 * intent, letting the system choose the app that handles the link.
 */
package com.raltazo.iweight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

public class StopAppActivity extends AppCompatActivity {
    private static final String TAG = "StopAppActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("TAG", "WelcomeActivity onCreate");
        // The fullscreen flag is set before `setContentView` so the layout is first drawn without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_stop_app);
        findViewById(R.id.tv_download_now_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.elink.fittrackhealth.pro");
                // ACTION_VIEW with an https URI lets the system pick a browser or store app to
                // show it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }
}
