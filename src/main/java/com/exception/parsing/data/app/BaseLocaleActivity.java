package com.exception.parsing.data.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.LocaleHelper;

/**
 * Base for these screens. Every context is wrapped by LocaleHelper.wrap before attaching.
 */
public abstract class BaseLocaleActivity extends AppCompatActivity {
    // Takes the base context's configuration but keeps the requested ui mode
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Overwrites the override with the base context's configuration, keeping only the
        // requested uiMode.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode; }
        // Below API 24 no override configuration is applied at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            super.applyOverrideConfiguration(overrideConfiguration); }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
