/*
 * Shows the about screen with the app version label and a back control that closes the activity.
 */
package com.raltazo.iweight.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

public class AboutUsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_info_custom);
        TextView tvVersion = findViewById(R.id.app_version);
        // The version text is a fixed literal, not read from the package info, so it has to be
        // updated by hand.
        String version = "1.3.2";
        tvVersion.setText(getString(R.string.current_version) + version);
        findViewById(R.id.ll_actionbar_back).setOnClickListener( v -> finish());
    }
}
