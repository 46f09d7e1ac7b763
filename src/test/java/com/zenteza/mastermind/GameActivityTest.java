/*
 * Drives the game screen through Robolectric by writing game settings to shared preferences,
 * building GameActivity, then clicking colour buttons and the check button by view id. Pegs are
 * read back through ChessLayout.getColor: the answer from linearAnsPanel, the current row from the
 * first round in roundPanel, and scored rounds from allRoundPanel, newest at index 0. Clicks that
 * post work are followed by idle, which runs what is queued on the main looper. Dialog buttons are
 * clicked after waitFreeze has moved the clock on a second. Dialogs and toasts are read from
 * Robolectric's shadows, always the latest one.
 */
package com.zenteza.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenteza.mastermind.util.ColorUtil;
import com.zenteza.mastermind.util.Global;
import com.zenteza.mastermind.views.ChessLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /** The colour buttons, in the order of ColorUtil.allColors. */
    private static final int[] CHOOSE_IDS = {R.id.chessChooseRed, R.id.chessChooseOrange, R.id.chessChooseYellow,
            R.id.chessChooseGreen, R.id.chessChooseBlue, R.id.chessChoosePurple, R.id.chessChooseWhite,
            R.id.chessChooseGrey, R.id.chessChooseBlack};

    /**
     * Kept so the restart test can fetch the activity that replaces the first one through
     * controller.get().
     */
    private ActivityController<GameActivity> controller;
    /**
     * Reassigned after a restart so that every helper reads the new screen.
     */
    private GameActivity activity;

    /**
     * The settings are committed before the activity is built, because commit writes synchronously
     * and GameActivity reads them while it is being set up.
     */
    private void start(int numOfColor, int numOfAns, boolean allowDup, boolean allowEmpty, boolean colorBlind) {
        RuntimeEnvironment.getApplication().getSharedPreferences(Global.APP_NAME, Context.MODE_PRIVATE).edit()
                .putInt(Global.SETTING_NUM_OF_COLOR, numOfColor).putInt(Global.SETTING_NUM_OF_ANS, numOfAns)
                .putBoolean(Global.SETTING_IS_ALLOW_DUP, allowDup).putBoolean(Global.SETTING_IS_ALLOW_EMPTY, allowEmpty)
                .putBoolean(Global.SETTING_IS_COLOR_BLIND_MODE, colorBlind).commit();
        // setup runs the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs every task queued on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the looper clock by one second and runs what falls due, so anything a dialog delays
     * by up to a second has happened before its buttons are clicked.
     */
    private static void waitFreeze() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sizes the array by the slot count of the current row, so it reads exactly as many answer
     * pegs as a guess holds.
     */
    private int[] answer() {
        ViewGroup panel = activity.findViewById(R.id.linearAnsPanel);
        int[] answer = new int[attempt().getChildCount()];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = ((ChessLayout) panel.getChildAt(i)).getColor();
        }
        return answer;
    }

    /**
     * The first child of roundPanel is a round layout; its child 0 is the row of slots, and
     * replyColors reads child 1 as the reply grid.
     */
    private ViewGroup attempt() {
        ViewGroup roundGroup = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.roundPanel)).getChildAt(0);
        return (ViewGroup) roundGroup.getChildAt(0);
    }

    private int slot(int i) {
        return ((ChessLayout) attempt().getChildAt(i)).getColor();
    }

    /**
     * Finds the button through its shared index with ColorUtil.allColors; a colour that is not in
     * that list clicks nothing.
     */
    private void tapColor(int color) {
        for (int i = 0; i < CHOOSE_IDS.length; i++) {
            if (ColorUtil.allColors[i] == color) {
                activity.findViewById(CHOOSE_IDS[i]).performClick();
            }
        }
    }

    /**
     * Taps the colours in order, then checks the row. With no colours it checks the row as it
     * stands.
     */
    private void guess(int... colors) {
        for (int color : colors) {
            tapColor(color);
        }
        activity.findViewById(R.id.btnCheckAns).performClick();
        idle();
    }

    private String hint() {
        return ((TextView) activity.findViewById(R.id.tvHint)).getText().toString();
    }

    /**
     * With no duplicates, five answer pegs drawn from the first five colours must use each of
     * those colours once, which the set size of 5 confirms. Buttons past the fifth colour are
     * GONE, and colour-blind mode shows the red icon.
     */
    @Test
    public void newGameFollowsTheStoredSettings() {
        start(5, 5, false, false, true);
        Set<Integer> drawn = new HashSet<>();
        for (int color : answer()) {
            assertTrue(List.of(0, 1, 2, 3, 4).contains(indexOfColor(color)));
            drawn.add(color);
        }
        assertEquals(5, drawn.size());
        for (int i = 0; i < CHOOSE_IDS.length; i++) {
            assertEquals(i < 5 ? View.VISIBLE : View.GONE, activity.findViewById(CHOOSE_IDS[i]).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.chessChooseRedBlind).getVisibility());
        assertEquals(5, attempt().getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(ChessLayout.COLOR_EMPTY_CHESS, slot(i));
        }
    }

    /**
     * Returns -1 for a colour that is not in allColors, so the range check in the test fails for
     * it.
     */
    private static int indexOfColor(int color) {
        for (int i = 0; i < ColorUtil.allColors.length; i++) {
            if (ColorUtil.allColors[i] == color) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Taps fill slots from the left: red, orange and yellow go to slots 0 to 2. Clicking placed
     * peg 0 clears it, and the next colour fills that gap rather than the end of the row. A tap on
     * a full row changes nothing.
     */
    @Test
    public void colorsFillTheLeftmostEmptySlot() {
        start(6, 4, true, false, false);
        tapColor(ColorUtil.COLOR_RED);
        tapColor(ColorUtil.COLOR_ORANGE);
        tapColor(ColorUtil.COLOR_YELLOW);
        assertEquals(ColorUtil.COLOR_ORANGE, slot(1));

        attempt().getChildAt(0).performClick();
        assertEquals(ChessLayout.COLOR_EMPTY_CHESS, slot(0));
        tapColor(ColorUtil.COLOR_GREEN);
        assertEquals(ColorUtil.COLOR_GREEN, slot(0));
        assertEquals(ColorUtil.COLOR_ORANGE, slot(1));
        tapColor(ColorUtil.COLOR_BLUE);
        assertEquals(ColorUtil.COLOR_BLUE, slot(3));

        tapColor(ColorUtil.COLOR_PURPLE);
        assertEquals(List.of(ColorUtil.COLOR_GREEN, ColorUtil.COLOR_ORANGE, ColorUtil.COLOR_YELLOW, ColorUtil.COLOR_BLUE),
                List.of(slot(0), slot(1), slot(2), slot(3)));
    }

    /**
     * Six colours and four distinct answer pegs leave at least two colours unused; the loop keeps
     * the last one found.
     */
    @Test
    public void checkScoresTheRowOnTopOfTheHistory() {
        start(6, 4, false, false, false);
        int[] answer = answer();
        int missing = 0;
        for (int i = 0; i < 6; i++) {
            if (!contains(answer, ColorUtil.allColors[i])) {
                missing = ColorUtil.allColors[i];
            }
        }
        // Guess a1, a0, m, a3 against a0..a3: position 3 is exact (black), a1 and a0 are present
        // elsewhere (two white), m matches nothing. The reply lists blacks first, then whites,
        // then an empty peg.
        guess(answer[1], answer[0], missing, answer[3]);
        ViewGroup history = activity.findViewById(R.id.allRoundPanel);
        assertEquals(1, history.getChildCount());
        assertEquals(List.of(ColorUtil.COLOR_BLACK, ColorUtil.COLOR_WHITE, ColorUtil.COLOR_WHITE, ChessLayout.COLOR_EMPTY_CHESS),
                replyColors((ViewGroup) history.getChildAt(0)));
        // After a check the current row is emptied for the next guess.
        assertEquals(ChessLayout.COLOR_EMPTY_CHESS, slot(0));

        // A guess made of one colour repeated is accepted even though the answer has no
        // duplicates.
        guess(missing, missing, missing, missing);
        assertEquals(2, history.getChildCount());
        ViewGroup newest = (ViewGroup) ((ViewGroup) history.getChildAt(0)).getChildAt(0);
        assertEquals(missing, ((ChessLayout) newest.getChildAt(0)).getColor());

        // Without allow-empty, a row with one peg is refused with a toast and is not added to the
        // history.
        guess(missing);
        assertEquals("Please input all color", ShadowToast.getTextOfLatestToast());
        assertEquals(2, history.getChildCount());
    }

    /**
     * With allow-empty on, a single peg is enough for the row to be scored into the history.
     */
    @Test
    public void allowEmptyChecksAPartialRow() {
        start(6, 4, true, true, false);
        guess(ColorUtil.COLOR_RED);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.allRoundPanel)).getChildCount());
    }

    private static boolean contains(int[] colors, int color) {
        for (int c : colors) {
            if (c == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the reply pegs in grid order from child 1 of a round layout.
     */
    private static List<Integer> replyColors(ViewGroup roundGroup) {
        ViewGroup grid = (ViewGroup) roundGroup.getChildAt(1);
        Integer[] colors = new Integer[grid.getChildCount()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ((ChessLayout) grid.getChildAt(i)).getColor();
        }
        return List.of(colors);
    }

    @Test
    public void winningShowsTheMovesThenMenuOrRestart() {
        start(6, 4, true, false, false);
        int[] answer = answer();
        // The first guess rotates the answer left by one place; the second is the answer itself,
        // so the win dialog reports two moves.
        guess(answer[1], answer[2], answer[3], answer[0]);
        guess(answer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Moves: 2", ((TextView) dialog.findViewById(R.id.tvMove)).getText().toString());
        // Clicked before the clock has moved, the menu button leaves the activity running; the
        // menu test clicks it after waitFreeze and the activity finishes.
        dialog.findViewById(R.id.btnMenu).performClick();
        assertFalse(activity.isFinishing());

        // Cancelling the win dialog shows the full-screen overlay, and clicking the overlay hides
        // it and brings the dialog back.
        dialog.cancel();
        idle();
        View overlay = activity.findViewById(R.id.relativeFullscreen);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuClosesAndRestartStartsANewGame() {
        start(6, 4, true, false, false);
        guess(answer());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        waitFreeze();
        // After restart, controller.get() returns a different GameActivity instance, whose history
        // starts empty.
        dialog.findViewById(R.id.btnRestart).performClick();
        idle();
        GameActivity restarted = controller.get();
        assertNotSame(activity, restarted);
        activity = restarted;
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.allRoundPanel)).getChildCount());

        // answer() now reads the new activity, so this guess wins the new game.
        guess(answer());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        waitFreeze();
        dialog.findViewById(R.id.btnMenu).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hintPlacesTheAnswerColorAfterTheVideo() {
        start(6, 4, true, false, false);
        assertEquals("Hint", hint());
        // Red fills slot 0, so the hint targets slot 1, the leftmost empty slot.
        tapColor(ColorUtil.COLOR_RED);
        activity.findViewById(R.id.tvHint).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // A second hint dialog is opened before the first is confirmed, to see what happens once
        // the hint has been used.
        activity.findViewById(R.id.tvHint).performClick();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        waitFreeze();

        // Confirming the first dialog places the answer's colour in slot 1 and clears the hint
        // label. The second confirmation only shows the video failure toast, and slot 2 stays
        // empty.
        first.findViewById(R.id.btnOk).performClick();
        assertEquals(answer()[1], slot(1));
        assertEquals("", hint());
        second.findViewById(R.id.btnOk).performClick();
        assertEquals("Fail to load video app, please check Internet connection.", ShadowToast.getTextOfLatestToast());
        assertEquals(ChessLayout.COLOR_EMPTY_CHESS, slot(2));
    }

    /**
     * Back opens a confirmation dialog: Cancel closes it and the game goes on, while OK finishes
     * the activity.
     */
    @Test
    public void backAsksBeforeLeavingAGame() {
        start(6, 4, true, false, false);
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        waitFreeze();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        waitFreeze();
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());
    }
}
