package com.zenteza.mastermind.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Market {

    /**
     * Opens this app's page in the store, found by the context's package name.
     */
    public static void rateThisApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        context.startActivity(intent);
    }
}
