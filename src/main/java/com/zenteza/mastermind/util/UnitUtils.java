package com.zenteza.mastermind.util;

import android.content.Context;
import android.util.TypedValue;

public class UnitUtils {

    /**
     * Converts dp to pixels for the screen's density, truncated toward zero.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
