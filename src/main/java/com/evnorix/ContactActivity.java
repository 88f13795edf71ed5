package com.evnorix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ContactActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById below returns null until this layout, which holds adView and version, is
        // set.
        setContentView(R.layout.activity_contact);
        AdView adView = findViewById(R.id.adView);
        /*
        Adding test device ID for admob
        Until you remove this line Admob will serve test ads to this device.
        */
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("E79CD61B09B01AD10B97BCA08648A8CD");

        adView.loadAd(builder.build());


        TextView versionView = findViewById(R.id.version);
        // The version label is fixed text here and does not follow the package version.
        versionView.setText("Version: 1.0");
    }
}
