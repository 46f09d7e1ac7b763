/*
 * Checks that the how-to-play button opens the game and finishes its own screen. It also checks
 * that each of three screens shows its banner only while Global.isShowAds is true.
 */
package com.zenteza.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenteza.mastermind.util.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HowToPlayAndBannerTest {

    /**
     * isShowAds is a static field that outlives a single test, so it is set back to true for the
     * tests that follow.
     */
    @After
    public void showAdsAgain() {
        Global.isShowAds = true;
    }

    @Test
    public void howToPlayButtonOpensTheGameAndCloses() {
        HowToPlayActivity activity = Robolectric.buildActivity(HowToPlayActivity.class).setup().get();
        activity.findViewById(R.id.btnCheckAns).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * With ads on, the banner is visible with the "Ad" text that AdView.loadAd sets; with ads off
     * it is GONE and has no text.
     */
    @Test
    public void eachScreenLoadsItsBannerOnlyWhenAdsAreOn() {
        for (boolean isShowAds : new boolean[]{true, false}) {
            Global.isShowAds = isShowAds;
            for (Class<? extends Activity> screen : List.of(GameSettingActivity.class, GameActivity.class, HowToPlayActivity.class)) {
                TextView adView = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.adView);
                assertEquals(isShowAds ? View.VISIBLE : View.GONE, adView.getVisibility());
                assertEquals(isShowAds ? "Ad" : "", adView.getText().toString());
            }
        }
    }
}
