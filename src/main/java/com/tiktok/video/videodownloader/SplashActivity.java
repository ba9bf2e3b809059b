/*
 * Shows the splash screen, starts the ad SDK and the startup configuration, then opens HApp. The
 * steps run in order: onCreate reads the launch mode from AppPreferences and runs the config
 * initializers. It then plays the text animations. The delayed subtitle animation calls
 * openNextScreen, which waits a further 3500 ms before starting HApp and finishing this activity.
 * Each setup step has its own try/catch, so a failure in ads or config still lets the splash reach
 * the next screen.
 */
package com.tiktok.video.videodownloader;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import c.t.a.m.model.SplashConfigurer;

import com.exception.parsing.data.app.HApp;
import com.unity3d.ads.UnityAds;

import app.link.handler.ConfigInitializer;
import app.media.util.DelayHandler;
import app.prefs.AppPreferences;
import app.prefs.LocaleHelper;
import j.n.k.x.item.AdsListener;

public class SplashActivity extends AppCompatActivity {

    /**
     * Filled in onCreate after setContentView, and then animated in order: header and main text at
     * once, subtitle 500 ms later.
     */
    private AppCompatTextView headerText, splashText, subText;
    AppPreferences settings;
    AdsListener unityListener;
    /**
     * Starts at 0, so if reading preferences throws, openNextScreen takes the mode-0 branch.
     */
    int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        try {
            unityListener = new AdsListener();
            // The third argument turns on Unity Ads test mode; the listener is registered after
            // initialize in the same try block.
            UnityAds.initialize(SplashActivity.this, "YOUR_UNITY_GAME_ID", true);
            UnityAds.addListener(unityListener);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            settings = new AppPreferences(this);
            mode = settings.getLaunchMode();
            // Runs on every launch, so the ad type is reset to 0 each time the splash is shown.
            settings.setAdType(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        // All three configurers share one try block, so an exception in an earlier one skips the
        // ones after it.
        try{
            ConfigInitializer.initConfig(SplashActivity.this);
            SplashConfigurer.configureSplash(this);
            app.startup.SplashConfigurer.configure(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        headerText = findViewById(R.id.txtHeaderSplash);
        splashText = findViewById(R.id.txtSplash);
        subText = findViewById(R.id.txtSubSplash);

        animateViews();
    }
    private void animateViews() {
        try {
            // Both holders are shared by all three animators: each view moves from 300 px below
            // its layout position up to 0 while alpha goes from 0 to 1.
            final PropertyValuesHolder slideUpHolder = PropertyValuesHolder.ofFloat("translationY", 300, 0);
            final PropertyValuesHolder fadeInHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 0, 1);

            // Animate headerText
            ObjectAnimator headerAnimator = ObjectAnimator.ofPropertyValuesHolder(headerText, slideUpHolder, fadeInHolder);
            headerAnimator.setDuration(1000);
            // The view is made visible just before start; because the animator begins at alpha 0,
            // it fades in rather than appearing at once.
            headerText.setVisibility(View.VISIBLE);
            headerAnimator.start();

            // Animate splashText
            ObjectAnimator splashTextAnimator = ObjectAnimator.ofPropertyValuesHolder(splashText, slideUpHolder, fadeInHolder);
            splashTextAnimator.setDuration(1000);
            splashText.setVisibility(View.VISIBLE);
            splashTextAnimator.start();

            // Animate subText with a delay
            Handler subtitleHandler = new Handler();
            // The 500 ms delay starts the subtitle halfway through the 1000 ms header animations.
            subtitleHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSubtitle(slideUpHolder, fadeInHolder);
                }
            }, 500);
        }catch (Exception e){
            e.printStackTrace();
            // If animation setup fails the app still moves on, so the splash can never get stuck
            // on screen.
            openNextScreen();
        }
    }

    public void animateSubtitle(PropertyValuesHolder slideUpHolder, PropertyValuesHolder fadeInHolder) {
        try {
            // Animate subText
            ObjectAnimator subTextAnimator = ObjectAnimator.ofPropertyValuesHolder(subText, slideUpHolder, fadeInHolder);
            subTextAnimator.setDuration(500);
            subText.setVisibility(View.VISIBLE);
            subTextAnimator.start();
            // Navigation is started at the same moment as the subtitle animation; with the 500 ms
            // delay before it and the 3500 ms delay inside, HApp opens about 4000 ms after
            // animateViews.
            openNextScreen();
        }catch (Exception e){
            openNextScreen();
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before any resources are read, so the layout and strings use the
        // locale that LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
    }

    public void openNextScreen() {
        // Mode 0 stores launch state 1 and uses a plain Handler whose Runnable checks
        // isFinishing/isDestroyed. Any other mode uses DelayHandler bound to this activity and has
        // no such check.
        if (mode == 0) {
            settings.setLaunchState(1);
            try {
                Handler openHandler = new Handler();
                openHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        Intent intent = new Intent(SplashActivity.this,HApp.class);
                        // CLEAR_TOP together with finish() keeps the splash out of the back stack,
                        // so Back from HApp does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, 3500);
            }catch (Exception e){
                e.printStackTrace();
            }

        }else {
            try {
                DelayHandler langHandler = new DelayHandler(SplashActivity.this);
                langHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, HApp.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }, 3500);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
