/*
 * Checks how GameRound.checkAns scores a guess against an answer, how GameObjectMastermind draws
 * answers, and how ColorUtil.getColors clamps the palette size. Replies list black pegs for exact
 * matches, then white pegs for right colours in the wrong place, then empty pegs. Each answer peg
 * is matched at most once.
 */
package com.zenteza.mastermind.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenteza.mastermind.util.ColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * EMPTY is a value not among the colours, used to mark an empty slot in a guess.
     */
    private static final int R = ColorUtil.COLOR_RED, G = ColorUtil.COLOR_GREEN, B = ColorUtil.COLOR_BLUE,
            Y = ColorUtil.COLOR_YELLOW, EMPTY = -1000;
    private static final int BLACK = GameRound.REPLY_BLACK, WHITE = GameRound.REPLY_WHITE, NONE = GameRound.REPLY_EMPTY;

    private static GameRound check(int[] guess, int[] answer) {
        GameRound round = new GameRound(guess);
        round.checkAns(answer);
        return round;
    }

    @Test
    public void checkAnsCountsExactThenColourMatches() {
        int[] answer = {R, G, B, Y};
        // RBGG against RGBY gives: R exact (black); B and G found elsewhere (white); the second G
        // is none, because the answer's one G is already used.
        assertArrayEquals(new int[]{BLACK, BLACK, BLACK, BLACK}, check(new int[]{R, G, B, Y}, answer).getReply());
        GameRound round = check(new int[]{R, B, G, G}, answer);
        assertArrayEquals(new int[]{BLACK, WHITE, WHITE, NONE}, round.getReply());
        assertEquals(1, round.getNumOfBlackReply());
        assertEquals(2, round.getNumOfWhiteReply());
    }

    @Test
    public void checkAnsCountsRepeatedColoursOnce() {
        // RRRR against RGBY gives one black only; GGRR against RRGG gives four whites; RGGB
        // against RYYG gives R black, one G white, and nothing for the second G or for B.
        assertArrayEquals(new int[]{BLACK, NONE, NONE, NONE}, check(new int[]{R, R, R, R}, new int[]{R, G, B, Y}).getReply());
        assertArrayEquals(new int[]{WHITE, WHITE, WHITE, WHITE}, check(new int[]{G, G, R, R}, new int[]{R, R, G, G}).getReply());
        assertArrayEquals(new int[]{BLACK, WHITE, NONE, NONE}, check(new int[]{R, G, G, B}, new int[]{R, Y, Y, G}).getReply());
    }

    @Test
    public void checkAnsMatchesNothingInEmptySlots() {
        // Empty slots match nothing, so only the exact green counts.
        assertArrayEquals(new int[]{BLACK, NONE, NONE, NONE}, check(new int[]{EMPTY, G, EMPTY, EMPTY}, new int[]{R, G, B, Y}).getReply());
    }

    @Test
    public void answerWithoutDuplicatesTakesDistinctColoursOfTheFirstN() {
        Set<Integer> palette = new HashSet<>();
        for (int color : ColorUtil.getColors(6)) {
            palette.add(color);
        }
        // Answers are random, so 50 draws are checked: six distinct pegs from six colours must use
        // every one of the first six.
        for (int n = 0; n < 50; n++) {
            Set<Integer> drawn = new HashSet<>();
            for (int color : new GameObjectMastermind(6, 6, false).getAnsColors()) {
                drawn.add(color);
            }
            assertEquals(palette, drawn);
        }
    }

    @Test
    public void answerWithDuplicatesStaysInTheFirstN() {
        Set<Integer> palette = new HashSet<>(Arrays.asList(R, ColorUtil.COLOR_ORANGE, Y, G));
        for (int n = 0; n < 50; n++) {
            // The first argument sets an answer length of 8, and the second limits colours to the
            // first four, with repeats allowed.
            int[] answer = new GameObjectMastermind(8, 4, true).getAnsColors();
            assertEquals(8, answer.length);
            for (int color : answer) {
                assertTrue(palette.contains(color));
            }
        }
    }

    @Test
    public void getColorsClampsToFourToNine() {
        // Requests above 9 give 9 colours and requests below 4 give 4; in range, the result is the
        // leading part of allColors.
        assertEquals(9, ColorUtil.getColors(12).length);
        assertEquals(4, ColorUtil.getColors(2).length);
        assertArrayEquals(Arrays.copyOf(ColorUtil.allColors, 6), ColorUtil.getColors(6));
    }
}
