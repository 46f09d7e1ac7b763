/*
 * Checks ChessLayout and GameRoundLayout outside any activity, at xhdpi density, where one dp is
 * two pixels. The tests cover the drawable a peg shows for each colour and hole setting, the
 * colour-blind icon, the dp sizes, and the square measure of a round.
 */
package com.zenteza.mastermind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenteza.mastermind.util.ColorUtil;
import com.zenteza.mastermind.views.ChessLayout;
import com.zenteza.mastermind.views.GameRoundLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ViewsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts from a fresh ChessLayout.
     */
    private final ChessLayout chess = new ChessLayout(RuntimeEnvironment.getApplication());
    private final ImageView iBtn = chess.findViewById(R.id.iBtn);
    private final ImageView ivColorBlind = chess.findViewById(R.id.ivColorBlind);

    /**
     * Returns the resource id the view's drawable was created from.
     */
    private static int resOf(ImageView imageView) {
        return shadowOf(imageView.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chessShowsPegHoleOrEmptySlot() {
        // By default the peg has a hole, so red shows the chess_red_h image and counts as a
        // colour.
        chess.setDrawableColor(ColorUtil.COLOR_RED);
        assertEquals(R.drawable.chess_red_h, resOf(iBtn));
        assertTrue(chess.isHasColor());
        chess.setIsHasHole(false);
        chess.setDrawableColor(ColorUtil.COLOR_GREY);
        assertEquals(R.drawable.chess_grey, resOf(iBtn));

        // An unknown colour leaves the image as chess_grey and is not counted as a colour, but
        // getColor still returns it.
        chess.setDrawableColor(12345);
        assertEquals(R.drawable.chess_grey, resOf(iBtn));
        assertFalse(chess.isHasColor());
        assertEquals(12345, chess.getColor());

        // The empty colour shows the hole image and hides the colour-blind icon.
        chess.setDrawableColor(ChessLayout.COLOR_EMPTY_CHESS);
        assertEquals(R.drawable.hole, resOf(iBtn));
        assertFalse(chess.isHasColor());
        assertEquals(View.GONE, ivColorBlind.getVisibility());
    }

    @Test
    public void colorBlindModeShowsTheColorsIcon() {
        // Colour-blind mode is on by default, so black shows its icon.
        chess.setDrawableColor(ColorUtil.COLOR_BLACK);
        assertEquals(View.VISIBLE, ivColorBlind.getVisibility());
        assertEquals(R.drawable.ic_brightness_3_white_24dp, resOf(ivColorBlind));
        // With the mode off, blue still sets its icon image, but the icon is hidden.
        chess.setIsColorBlindMode(false);
        chess.setDrawableColor(ColorUtil.COLOR_BLUE);
        assertEquals(View.GONE, ivColorBlind.getVisibility());
        assertEquals(R.drawable.ic_local_bar_black_24dp, resOf(ivColorBlind));
    }

    @Test
    public void chessSizesAreInDp() {
        // At density 2: the right and bottom margins of 3 and 4 dp become 6 and 8 px, the size of
        // 20 by 30 dp becomes 40 by 60 px, and the limits of 180 and 90 dp become 360 and 180 px.
        chess.setMarginDp(1, 2, 3, 4);
        chess.setSizeDp(20, 30);
        chess.setMaxWidthDp(180);
        chess.setMaxHeightDp(90);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iBtn.getLayoutParams();
        assertEquals(6, params.rightMargin);
        assertEquals(8, params.bottomMargin);
        assertEquals(40, params.width);
        assertEquals(60, params.height);
        assertEquals(360, iBtn.getMaxWidth());
        assertEquals(180, iBtn.getMaxHeight());
    }

    @Test
    public void roundInflatesItsLayoutAndMeasuresSquare() {
        GameRoundLayout round = new GameRoundLayout(RuntimeEnvironment.getApplication(), 4);
        assertNotNull(round.findViewById(R.id.iBtn));
        // Measured exactly at 300 wide by 100 high, the round reports a height of 300, equal to
        // its width.
        round.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(300, round.getMeasuredHeight());
    }
}
