/*
 * Shows one game piece as a compound view: it inflates a layout holding a main image (iBtn) and an
 * overlay icon (ivColorBlind) into itself. setDrawableColor maps a color code to a piece drawable
 * and a matching overlay symbol, stores the code, and records whether a real color is showing.
 * isHasHole is read only when setDrawableColor picks the drawable, so set it before that call. The
 * size, margin and padding helpers turn dp into pixels with the display metrics, then apply them
 * to iBtn, the overlay or this container.
 */
package com.zenteza.mastermind.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenteza.mastermind.R;
import com.zenteza.mastermind.util.ColorUtil;

import java.util.HashMap;
import java.util.Map;

public class ChessLayout extends LinearLayout {
    /**
     * Becomes true only when setDrawableColor matches one of the listed ColorUtil colors; the
     * empty sentinel and unknown codes leave it false.
     */
    private boolean isHasColor = false;
    /**
     * Changing this does not redraw the piece; the new value only affects the next
     * setDrawableColor call.
     */
    private boolean isHasHole = true;
    /**
     * Defaults to true, but the overlay's starting visibility comes from the inflated layout until
     * setIsColorBlindMode or setDrawableColor runs.
     */
    private boolean isColorBlindMode = true;
    private Context context;
    private ImageView iBtn;
    private ImageView ivColorBlind;

    /**
     * Holds the raw code passed to setDrawableColor or setColor, even when that code matched no
     * known color.
     */
    private int color;

    /**
     * setDrawableColor checks this before any ColorUtil constant and shows the empty hole drawable
     * for it.
     */
    public static final int COLOR_EMPTY_CHESS = -1000;

    public ChessLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public ChessLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public ChessLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    @TargetApi(21)
    public ChessLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);
    }

    /**
     * Every constructor calls this, and the setters below dereference iBtn and ivColorBlind, so
     * both must be found here. Passing this as the root attaches the inflated children directly to
     * this view.
     */
    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.chess_layout, this);
        iBtn = content.findViewById(R.id.iBtn);
        ivColorBlind = content.findViewById(R.id.ivColorBlind);
    }

    public boolean isHasHole() {
        return isHasHole;
    }

    public void setIsHasHole(boolean isHasHole) {
        this.isHasHole = isHasHole;
    }

    public boolean isColorBlindMode() {
        return isColorBlindMode;
    }

    public void setIsColorBlindMode(boolean isColorBlindMode) {
        this.isColorBlindMode = isColorBlindMode;
        this.ivColorBlind.setVisibility(isColorBlindMode ? VISIBLE : GONE);
    }

    /**
     * Replaces iBtn's layout params with new WRAP_CONTENT params, so a width or height set earlier
     * by setSize is lost; call setSize after this.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(left, top, right, bottom);
        iBtn.setLayoutParams(params);
    }

    public void setMarginDp(int left, int top, int right, int bottom) {
        // applyDimension returns a float and the cast truncates; for example, 10 dp at density
        // 2.625 gives 26.25, which becomes 26 px.
        setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics())
        );
    }

    /**
     * Pads this container, not iBtn, after the same dp-to-pixel conversion.
     */
    public void setPaddingDp(int left, int top, int right, int bottom) {
        setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, top, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottom, getResources().getDisplayMetrics()));
    }

    /**
     * Edits iBtn's current layout params in place without setLayoutParams or requestLayout, so the
     * new size appears only on the next layout pass.
     */
    public void setSize(int w, int h) {
        iBtn.getLayoutParams().height = h;
        iBtn.getLayoutParams().width = w;
    }

    public void setMaxHeightDp(int maxHeightDp) {
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeightDp, getResources().getDisplayMetrics());
        setMaxHeight(maxHeight);
    }

    public void setMaxHeight(int maxHeight) {
        iBtn.setMaxHeight(maxHeight);
    }

    public void setMaxWidthDp(int maxWidthDp) {
        int maxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxWidthDp, getResources().getDisplayMetrics());
        setMaxWidth(maxWidth);
    }

    public void setMaxWidth(int maxWidth) {
        iBtn.setMaxWidth(maxWidth);
    }

    public void setSizeDp(int wDp, int hDp) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, wDp, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hDp, getResources().getDisplayMetrics());
        setSize(w, h);
    }

    /**
     * Maps the number of answer slots (3 to 9) to overlay padding in dp; more slots get smaller
     * padding.
     */
    private static Map<Integer, Integer> chessNumPaddingMap = new HashMap<>();

    static {
        chessNumPaddingMap.put(3, 10);
        chessNumPaddingMap.put(4, 10);
        chessNumPaddingMap.put(5, 7);
        chessNumPaddingMap.put(6, 6);
        chessNumPaddingMap.put(7, 4);
        chessNumPaddingMap.put(8, 3);
        chessNumPaddingMap.put(9, 3);
    }

    public void setColorBlindPaddingByNumOfAns(int numOfAns) {
        // numOfAns must be a key from 3 to 9. For any other value get returns null, and unboxing
        // it to int throws NullPointerException. For example, 6 slots gives 6 dp, which at density
        // 2 is 12 px on each side.
        fixPaddingForColorBlindDp(chessNumPaddingMap.get(numOfAns));
    }

    public void fixPaddingForColorBlindDp(int dp) {
        int p = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        ivColorBlind.setPadding(p, p, p, p);
    }

    /**
     * isHasColor is set to true first and then reset to false in the empty and unknown branches.
     * The overlay's visibility follows the color-blind mode before the branches run, and only the
     * empty branch forces it to GONE.
     */
    public void setDrawableColor(int color) {
        isHasColor = true;
        setColor(color);
        ivColorBlind.setVisibility(isColorBlindMode() ? VISIBLE : GONE);
        if (color == COLOR_EMPTY_CHESS) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hole));
            isHasColor = false;
            ivColorBlind.setVisibility(GONE);
        } else if (color == ColorUtil.COLOR_RED) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_red_h : R.drawable.chess_red));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_accessibility_black_24dp));
        } else if (color == ColorUtil.COLOR_ORANGE) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_orange_h : R.drawable.chess_orange));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_beach_access_black_24dp));
        } else if (color == ColorUtil.COLOR_YELLOW) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_yellow_h : R.drawable.chess_yellow));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cake_black_24dp));
        } else if (color == ColorUtil.COLOR_GREEN) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_green_h : R.drawable.chess_green));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_local_florist_black_24dp));
        } else if (color == ColorUtil.COLOR_BLUE) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_blue_h : R.drawable.chess_blue));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_local_bar_black_24dp));
        } else if (color == ColorUtil.COLOR_PURPLE) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_purple_h : R.drawable.chess_purple));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_account_balance_black_24dp));
        } else if (color == ColorUtil.COLOR_BLACK) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_black_h : R.drawable.chess_black));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_brightness_3_white_24dp));
        } else if (color == ColorUtil.COLOR_WHITE) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_white_h : R.drawable.chess_white));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_local_shipping_black_24dp));
        } else if (color == ColorUtil.COLOR_GREY) {
            iBtn.setImageDrawable(ContextCompat.getDrawable(
                    context, isHasHole ? R.drawable.chess_grey_h : R.drawable.chess_grey));
            ivColorBlind.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_local_gas_station_black_24dp));
        } else {
            isHasColor = false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getColor() {
        return color;
    }

    /**
     * Stores the code only; neither image nor isHasColor changes.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHasColor() {
        return isHasColor;
    }

    /**
     * Sets the flag on its own, so it can disagree with the drawable currently shown.
     */
    public void setIsHasColor(boolean isHasColor) {
        this.isHasColor = isHasColor;
    }
}
