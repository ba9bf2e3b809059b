/*
 * Shows an about screen. onCreate reads an optional "link" extra from the starting intent and sets
 * the description to the about_name string followed by "50.0". Tapping the image shows a toast
 * with the link when it is non-null and non-empty, and with the app's package name otherwise. Any
 * exception thrown while showing that toast is printed and then ignored.
 */
package com.exception.parsing.data.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.media.util.MediaHelper;

import com.tiktok.video.videodownloader.R;

public class AApp extends BaseLocaleActivity {

    String link;
    AppCompatTextView descView;
    AppCompatImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Intent intent = getIntent();
        if (intent != null) {
            link = intent.getStringExtra("link");
        }
        descView = (AppCompatTextView) findViewById(R.id.textdesc);
        imageView = (AppCompatImageView) findViewById(R.id.img);
        descView.setText(getResources().getString(R.string.about_name) + "50.0");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (link != null && !link.equals("")) {
                        MediaHelper.showToastOnMainThread(AApp.this, link);
                    } else {
                        MediaHelper.showToastOnMainThread(AApp.this, AApp.this.getPackageName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
