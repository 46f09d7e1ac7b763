/*
 * A compound view that inflates one game round layout into itself and keeps a reference to its
 * image, iBtn. It sizes itself as a square whose side follows the width it is given.
 */
package com.zenteza.mastermind.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zenteza.mastermind.R;

public class GameRoundLayout extends LinearLayout {
    /**
     * Only the two-argument constructor changes this from its default of 4.
     */
    private int numOfChess = 4;
    private Context context;
    private ImageView iBtn;

    public GameRoundLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    /**
     * Stores numOfChess before init runs, so the field is already set when the layout is inflated.
     */
    public GameRoundLayout(Context context, int numOfChess) {
        super(context);
        this.context = context;
        this.numOfChess = numOfChess;
        init(context);
    }

    public GameRoundLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public GameRoundLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    @TargetApi(21)
    public GameRoundLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.layout_game_round, this);
        iBtn = content.findViewById(R.id.iBtn);
    }

    /**
     * With a width spec of EXACTLY 300 px, the height spec is also EXACTLY 300 px, whatever height
     * the parent offered.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the width spec for both sides to keep the round square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
