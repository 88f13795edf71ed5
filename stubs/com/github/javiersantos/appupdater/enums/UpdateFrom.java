// Stand-in for the app-update checking library (not served here): where version info comes from.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
