package com.evnorix;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hiding TitleBar of this activity screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Making this activity, full screen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().hide();
        // This must come after requestWindowFeature, which Android rejects once content has been
        // set.
        setContentView(R.layout.activity_splashscreen);

        // Initializing admob with the app ID from resources
        Context context = getApplicationContext();
        // getString throws if this string resource is missing, so every build needs it.
        String id = getString(R.string.app_ad_unit_id);

        MobileAds.initialize(context, id);


        SplashThread background = new SplashThread(this);
        // start thread
        background.start();
    }
}
