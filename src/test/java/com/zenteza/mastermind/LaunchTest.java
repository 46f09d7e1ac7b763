/*
 * Finds this package's MAIN/LAUNCHER activities through the package manager and builds each one
 * with Robolectric. It collects the texts shown on each first screen, prints them, and checks the
 * expected labels and the default font.
 */
package com.zenteza.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zenteza.mastermind.util.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: starts each launcher activity of the manifest as a launcher does
 * and prints the texts its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startsEachLauncherScreen() throws Exception {
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> started = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            // The activity class is loaded by its manifest name; asSubclass throws
            // ClassCastException if it is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
            shadowOf(activity.getMainLooper()).idle();
            List<String> texts = new ArrayList<>();
            collectTexts(activity.getWindow().getDecorView(), texts);
            System.out.println(info.activityInfo.name + ": " + String.join(" | ", texts));
            started.add(info.activityInfo.name);
            if (activity instanceof GameSettingActivity) {
                assertTrue(texts.containsAll(List.of("Number of colors", "6", "Number of answers", "4", "Play")));
            } else {
                assertTrue(texts.contains("Tap a placed peg to remove it."));
            }
        }
        // The order is the order in which the package manager returned the launcher activities.
        assertEquals(List.of(GameSettingActivity.class.getName(), HowToPlayActivity.class.getName()), started);
    }

    /** Collects the shown texts, checking that each is drawn in the default font. */
    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // AdView extends TextView, so its banner label is left out explicitly, as are views with
        // empty text.
        if (view instanceof TextView && !(view instanceof AdView) && ((TextView) view).getText().length() > 0) {
            TextView textView = (TextView) view;
            texts.add(textView.getText().toString());
            // The family name comes from Robolectric's shadow of the typeface.
            assertEquals(Global.FONT_DEFAULT, shadowOf(textView.getTypeface()).getFontDescription().getFamilyName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
