// Stand-in for the app-update checking library (not served here): how a result is shown.
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
