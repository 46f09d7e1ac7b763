/*
 * Drives the settings screen by choosing spinner items, clicking checkboxes, and reading the
 * stored preferences, the spinner selections and the number of pegs in the preview rows. The tests
 * check that the colour count cannot drop below the answer count while duplicates are off. A
 * refused choice shows a toast and the spinner returns to its previous value. They also check that
 * some higher counts open a rating dialog until the app is rated. Each spinner choice is followed
 * by idle, so its selection listener has run before anything is asserted.
 */
package com.zenteza.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zenteza.mastermind.util.Global;
import com.zenteza.mastermind.views.ChessLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameSettingActivityTest {
    /**
     * The same preferences file the activity writes, read directly to see what was stored.
     */
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(Global.APP_NAME, Context.MODE_PRIVATE);
    /**
     * The expected refusal toast, read from resources so the test follows the string's current
     * text.
     */
    private final String refusal = RuntimeEnvironment.getApplication().getString(R.string.numOfColorCannotLessThanNumOfAns);

    private GameSettingActivity start() {
        GameSettingActivity activity = Robolectric.buildActivity(GameSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The adapter holds numbers as strings, so the int is turned into its text to find its
     * position.
     */
    @SuppressWarnings("unchecked")
    private static void pick(GameSettingActivity activity, int spinnerId, int value) {
        Spinner spinner = activity.findViewById(spinnerId);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(value + ""));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String selected(GameSettingActivity activity, int spinnerId) {
        return ((Spinner) activity.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /**
     * Counts the peg images in a preview row; it should equal the chosen count.
     */
    private static int rowSize(GameSettingActivity activity, int rowId) {
        return ((LinearLayout) activity.findViewById(rowId)).getChildCount();
    }

    /**
     * Reads the checkbox button's tint, which the screen sets to checkBoxClicked or
     * checkBoxNoClick.
     */
    private static int tint(CheckBox checkBox) {
        return checkBox.getButtonTintList().getDefaultColor();
    }

    @Test
    public void opensWithDefaultsAndRows() {
        GameSettingActivity activity = start();
        // The defaults are 6 colours and 4 answers, with duplicates allowed and the other two
        // options off.
        assertEquals(6, rowSize(activity, R.id.linearNumOfColorImg));
        assertEquals(4, rowSize(activity, R.id.linearNumOfAnsImg));
        assertTrue(((CheckBox) activity.findViewById(R.id.cbAllowDuplicate)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbAllowEmpty)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbColorBlindMode)).isChecked());
    }

    @Test
    public void colorCountIsStoredOrRefusedAgainstAnswers() {
        GameSettingActivity activity = start();
        pick(activity, R.id.spinnerNumOfColor, 5);
        assertEquals(5, sp.getInt(Global.SETTING_NUM_OF_COLOR, 0));
        assertEquals(5, rowSize(activity, R.id.linearNumOfColorImg));

        ((CheckBox) activity.findViewById(R.id.cbAllowDuplicate)).performClick();
        pick(activity, R.id.spinnerNumOfAns, 5);
        // Four colours for five distinct answer pegs is refused: a toast shows, the spinner goes
        // back to 5, and neither the stored value nor the row changes.
        pick(activity, R.id.spinnerNumOfColor, 4);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals("5", selected(activity, R.id.spinnerNumOfColor));
        assertEquals(5, sp.getInt(Global.SETTING_NUM_OF_COLOR, 0));
        assertEquals(5, rowSize(activity, R.id.linearNumOfColorImg));
    }

    @Test
    public void answerCountIsStoredOrRefusedAgainstColors() {
        GameSettingActivity activity = start();
        pick(activity, R.id.spinnerNumOfAns, 5);
        assertEquals(5, sp.getInt(Global.SETTING_NUM_OF_ANS, 0));
        assertEquals(5, rowSize(activity, R.id.linearNumOfAnsImg));

        pick(activity, R.id.spinnerNumOfColor, 5);
        ((CheckBox) activity.findViewById(R.id.cbAllowDuplicate)).performClick();
        // Six distinct answer pegs from five colours is refused in the same way, with the answer
        // spinner returning to 5.
        pick(activity, R.id.spinnerNumOfAns, 6);
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals("5", selected(activity, R.id.spinnerNumOfAns));
        assertEquals(5, sp.getInt(Global.SETTING_NUM_OF_ANS, 0));
        assertEquals(5, rowSize(activity, R.id.linearNumOfAnsImg));
    }

    @Test
    public void duplicatesCanOnlyBeTurnedOffWhileColorsSuffice() {
        GameSettingActivity activity = start();
        CheckBox cbAllowDuplicate = activity.findViewById(R.id.cbAllowDuplicate);
        cbAllowDuplicate.performClick();
        assertFalse(sp.getBoolean(Global.SETTING_IS_ALLOW_DUP, true));
        // Unchecked, the box takes the checkBoxNoClick tint.
        assertEquals(activity.getColor(R.color.checkBoxNoClick), tint(cbAllowDuplicate));

        cbAllowDuplicate.performClick();
        pick(activity, R.id.spinnerNumOfColor, 5);
        pick(activity, R.id.spinnerNumOfAns, 6);
        // With 5 colours and 6 answers, turning duplicates off would break the rule, so the box
        // stays checked, true stays stored and the refusal toast shows.
        cbAllowDuplicate.performClick();
        assertTrue(cbAllowDuplicate.isChecked());
        assertTrue(sp.getBoolean(Global.SETTING_IS_ALLOW_DUP, false));
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getColor(R.color.checkBoxClicked), tint(cbAllowDuplicate));
    }

    @Test
    public void allowEmptyAndColorBlindModeAreStored() {
        GameSettingActivity activity = start();
        CheckBox cbAllowEmpty = activity.findViewById(R.id.cbAllowEmpty);
        cbAllowEmpty.performClick();
        assertTrue(sp.getBoolean(Global.SETTING_IS_ALLOW_EMPTY, false));
        assertEquals(activity.getColor(R.color.checkBoxClicked), tint(cbAllowEmpty));

        LinearLayout colors = activity.findViewById(R.id.linearNumOfColorImg);
        // The colour-blind icon of the first preview peg is hidden until the mode is switched on.
        View icon = colors.getChildAt(0).findViewById(R.id.ivColorBlind);
        assertEquals(View.GONE, icon.getVisibility());
        ((CheckBox) activity.findViewById(R.id.cbColorBlindMode)).performClick();
        assertTrue(sp.getBoolean(Global.SETTING_IS_COLOR_BLIND_MODE, false));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(((ChessLayout) colors.getChildAt(0)).isHasColor());
    }

    @Test
    public void lockedCountsAskForARatingUntilRated() {
        GameSettingActivity activity = start();
        // Before rating, 8 answers opens the rating dialog and the spinner falls back to 4.
        pick(activity, R.id.spinnerNumOfAns, 8);
        assertEquals("4", selected(activity, R.id.spinnerNumOfAns));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(4, sp.getInt(Global.SETTING_NUM_OF_ANS, 0));

        pick(activity, R.id.spinnerNumOfColor, 9);
        assertEquals("6", selected(activity, R.id.spinnerNumOfColor));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicked before the clock moves, Rate starts nothing. After a second it opens the store
        // page for this package with a market: URI, stores IS_RATED and closes the dialog.
        dialog.findViewById(R.id.btnRate).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog.findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zenteza.mastermind", store.getDataString());
        assertTrue(sp.getBoolean(Global.SETTING_IS_RATED, false));
        assertFalse(dialog.isShowing());

        // Once rated, 9 colours is accepted, stored and drawn as nine preview pegs.
        pick(activity, R.id.spinnerNumOfColor, 9);
        assertEquals(9, sp.getInt(Global.SETTING_NUM_OF_COLOR, 0));
        assertEquals(9, rowSize(activity, R.id.linearNumOfColorImg));
    }

    @Test
    public void playOpensTheGame() {
        GameSettingActivity activity = start();
        activity.findViewById(R.id.btnPlay).performClick();
        assertEquals(GameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
