// Stand-in for the mobile ads SDK's banner view (the SDK is not served here); it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import c.d.b.a.c.e_2;

public class AdView extends e_2 {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
