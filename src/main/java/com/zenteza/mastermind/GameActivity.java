/*
 * Runs one Mastermind-style game on screen. Settings read from shared preferences size a
 * GameObjectMastermind, whose secret colors fill a hidden panel, while the player fills an
 * editable row of peg slots by tapping palette buttons. The check button copies that row into a
 * GameRound, scores it against the answer and pushes the guess with its reply grid onto the top of
 * the history; an all-black reply ends the game. currentAttemps and currentAttempIndex are the
 * shared state that palette taps, slot taps, the reset after each check and hints all move. A
 * loaded rewarded video ad enables the hint label, and each reward writes the answer color into
 * the next open slot, while game over, leaving and watching an ad each go through a dialog whose
 * buttons respond only after a short freeze.
 */
package com.zenteza.mastermind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zenteza.mastermind.classes.GameObjectMastermind;
import com.zenteza.mastermind.classes.GameRound;
import com.zenteza.mastermind.util.ColorUtil;
import com.zenteza.mastermind.util.Global;
import com.zenteza.mastermind.views.ChessLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Game screen. It builds a hidden answer row, an editable attempt row and a history of checked
 * rounds, and unlocks one answer peg per rewarded video. The value -1000
 * (ChessLayout.COLOR_EMPTY_CHESS) marks a slot with no color throughout.
 */
public class GameActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Held so anonymous listeners can pass the activity where a Context is needed without
     * qualifying this.
     */
    public Context context = this;
    private GameObjectMastermind game;
    private LinearLayout linearAnsPanel, linearAttemptPanel;
    private GridLayout linearReplyPanel;
    private TextView btnCheckAns, tvHint;
    private RelativeLayout roundPanel;
    private LinearLayout allRoundPanel;
    /**
     * One editable slot per answer peg, built once in onCreate and reused every round; only their
     * colors are reset after each check.
     */
    private ChessLayout[] currentAttemps;
    /**
     * Slot the next palette tap or hint fills. Every writer keeps this rule: all slots before this
     * index hold a color, and the value numOfAns means no slot is free.
     */
    private int currentAttempIndex = 0;
    private RelativeLayout relativeFullscreen;

    /**
     * Overwritten from shared preferences in onCreate before any view or game object is built.
     */
    private int numOfAns = 4;
    private int numOfAllColor = 6;
    private boolean isAllowDup = true;
    private boolean isAllowEmpty = false;
    private boolean isColorBlindMode = false;
    /**
     * Set only by gameOver and never cleared here; a restart goes through recreate, which builds a
     * new activity instance.
     */
    private boolean isGameOver = false;
    private boolean isNeedConfirmLeaving = true;
    /**
     * Gates tvHint clicks; it changes only through setHintEnable, together with the label text.
     */
    private boolean isEnabledTvHint = false;
    /**
     * While false, onCreate hides linearAnsPanel, so the answer pegs stay off screen.
     */
    private boolean isShowAns = false;

    /**
     * Reply pegs go into a 4 by 4 grid, so up to 16 fit; each round adds numOfAns of them.
     */
    private int NUM_OF_ROW_REPLY = 4;
    private int NUM_OF_COL_REPLY = 4;
    private int DISTANCE_BETWEEN_ATTEMPT_REPLY_IN_DP = 6;
    /**
     * Seconds a dialog's buttons stay without listeners; 1 gives a 1000 ms timer.
     */
    private int buttonFreezeTimeInSec = 1;
    private int chessMaxWidthDp = 180;
    private int chessMaxHeightDp = 180;
    /**
     * Counts every attempt that was scored, including the winning one, and is shown in the game
     * over dialog.
     */
    private int totalMove;


    private ImageView chessChooseRed, chessChooseOrange, chessChooseYellow, chessChooseGreen, chessChooseBlue, chessChoosePurple;
    private ImageView chessChooseWhite, chessChooseGrey, chessChooseBlack;
    private ImageView chessChooseRedBlind, chessChooseOrangeBlind, chessChooseYellowBlind, chessChooseGreenBlind, chessChooseBlueBlind,
            chessChoosePurpleBlind;
    private ImageView chessChooseWhiteBlind, chessChooseGreyBlind, chessChooseBlackBlind;
    private RelativeLayout chessChooseRedWrapper, chessChooseOrangeWrapper, chessChooseYellowWrapper, chessChooseGreenWrapper, chessChooseBlueWrapper, chessChoosePurpleWrapper;
    private RelativeLayout chessChooseWhiteWrapper, chessChooseGreyWrapper, chessChooseBlackWrapper;
    /**
     * The two lists are parallel by index, red through black, so index i in one matches index i in
     * the other; initChessChoose relies on that to show a color and its color-blind overlay
     * together.
     */
    private ArrayList<ImageView> chessChooseBtnList;
    private ArrayList<ImageView> chessChooseBtnColorBlindList;
    /**
     * Maps each plain palette button to the color it writes into a slot; the color-blind overlays
     * get no entry and therefore no listener.
     */
    private Map<ImageView, Integer> chessColorMap;

    private SharedPreferences sp;
    private RewardedVideoAd mAd;
    private AdView mAdView;
    private Typeface fontDefault;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, since the platform rejects a
        // feature request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_game);

        sp = getSharedPreferences(Global.APP_NAME, MODE_PRIVATE);
        fontDefault = Typeface.createFromAsset(getAssets(), Global.FONT_DEFAULT);

        // Read here, before currentAttemps and the game are created, because both are sized by
        // numOfAns and the palette by numOfAllColor.
        numOfAllColor = sp.getInt(Global.SETTING_NUM_OF_COLOR, 6);
        numOfAns = sp.getInt(Global.SETTING_NUM_OF_ANS, Global.defaultNumOfAns);
        isAllowDup = sp.getBoolean(Global.SETTING_IS_ALLOW_DUP, true);
        isAllowEmpty = sp.getBoolean(Global.SETTING_IS_ALLOW_EMPTY, false);
        isColorBlindMode = sp.getBoolean(Global.SETTING_IS_COLOR_BLIND_MODE, false);

        // Both branches look up the banner, so onDestroy can call destroy on it; when ads are off
        // it is only hidden.
        if(Global.isShowAds) {
            // add ads
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }  else {
            // hide ads
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        // The rewarded ad instance and its listener are set up once; loading happens in onResume,
        // and onRewardedVideoAdLoaded is what turns the hint on.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);


        // The slots array and the game must agree on numOfAns, because showHint indexes
        // game.getAnsColors() by slot position.
        currentAttemps = new ChessLayout[numOfAns];
        game = new GameObjectMastermind(numOfAns, numOfAllColor, isAllowDup);

        linearAnsPanel = findViewById(R.id.linearAnsPanel);
        linearAttemptPanel = findViewById(R.id.linearAttemptPanel);
        linearReplyPanel = findViewById(R.id.linearReplyPanel);
        roundPanel = findViewById(R.id.roundPanel);
        allRoundPanel = findViewById(R.id.allRoundPanel);
        relativeFullscreen = findViewById(R.id.relativeFullscreen);
        btnCheckAns = findViewById(R.id.btnCheckAns);
        tvHint = findViewById(R.id.tvHint);

        // Needs numOfAllColor and isColorBlindMode already read, because it decides which palette
        // buttons are shown.
        initChessChoose();

        /* Add answer chess */
        int[] ansColors = game.getAnsColors();
        for (int i = 0; i < ansColors.length; i++) {
            ChessLayout chessLayout = new ChessLayout(context);
            chessLayout.setDrawableColor(ansColors[i]);
            chessLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            linearAnsPanel.addView(chessLayout);
        }
        /* Add invisible placeholders up to 8 chess */
        for (int i = 0; i < 8 - ansColors.length; i++) {
            ChessLayout chessLayout = new ChessLayout(context);
            chessLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            chessLayout.setVisibility(View.INVISIBLE);
            linearAnsPanel.addView(chessLayout);
        }
        /* Hide Answer if isShowAns is false */
        if (!isShowAns) {
            linearAnsPanel.setVisibility(View.GONE);
        }

        /* Add round panel*/
        RelativeLayout ralativeRoundGroup = new RelativeLayout(context);
        ralativeRoundGroup.setGravity(Gravity.CENTER);
        // 5 dp converted to pixels and truncated to int; at a density of 2.0 this gives 10 px.
        ralativeRoundGroup.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0, 0, 0);
        // RelativeLayout params because this row goes into roundPanel, a RelativeLayout.
        RelativeLayout.LayoutParams relativeRoundGroupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        relativeRoundGroupParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        relativeRoundGroupParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        relativeRoundGroupParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        ralativeRoundGroup.setLayoutParams(relativeRoundGroupParams);

        GridLayout gridLayoutReply = new GridLayout(context);
        // The grid needs its own id before paramsL can reference it with START_OF; the shared
        // counter gives each row's grid a different id.
        gridLayoutReply.setId(Global.tempViewId++);
        gridLayoutReply.setRowCount(NUM_OF_ROW_REPLY);
        gridLayoutReply.setColumnCount(NUM_OF_COL_REPLY);
        RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsR.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_BETWEEN_ATTEMPT_REPLY_IN_DP, getResources().getDisplayMetrics()), 0, 0, 0);
        // The reply grid is pinned to the end edge and the attempt pegs are laid out to its start,
        // so guess and reply sit side by side.
        paramsR.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        paramsR.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        gridLayoutReply.setLayoutParams(paramsR);

        LinearLayout linearAttemptGroup = new LinearLayout(context);
        linearAttemptGroup.setOrientation(LinearLayout.HORIZONTAL);
        linearAttemptGroup.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsL.addRule(RelativeLayout.START_OF, gridLayoutReply.getId());
        paramsL.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        linearAttemptGroup.setLayoutParams(paramsL);

        for (int i = 0; i < numOfAns; i++) {
            ChessLayout chessLayoutAttempt = new ChessLayout(context);
            chessLayoutAttempt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            chessLayoutAttempt.setMarginDp(0, 0, 5, 0);
            chessLayoutAttempt.setIsColorBlindMode(isColorBlindMode);
            chessLayoutAttempt.setDrawableColor(ChessLayout.COLOR_EMPTY_CHESS);
            chessLayoutAttempt.setMaxWidthDp(chessMaxWidthDp);
            chessLayoutAttempt.setMaxHeightDp(chessMaxHeightDp);
            chessLayoutAttempt.setColorBlindPaddingByNumOfAns(numOfAns); // set padding in color blind mode
            // Tapping a slot clears it and moves the cursor to the first empty slot, which keeps
            // the rule on currentAttempIndex; with slots red, blue, green, empty, tapping slot 1
            // gives index 1.
            chessLayoutAttempt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChessLayout) v).setDrawableColor(ChessLayout.COLOR_EMPTY_CHESS);
                    currentAttempIndex = getFirstNoColorChessIndex();
                }
            });

            currentAttemps[i] = chessLayoutAttempt;
            linearAttemptGroup.addView(chessLayoutAttempt);
        }

        // 30 marks an empty reply peg
        int[] reply = new int[numOfAns];
        for (int i = 0; i < numOfAns; i++) {
            reply[i] = GameRound.REPLY_EMPTY;
        }

        // The placeholder reply is all REPLY_EMPTY, so loadReply returns false, and that result is
        // not needed here.
        loadReply(gridLayoutReply, reply);

        ralativeRoundGroup.addView(linearAttemptGroup);
        ralativeRoundGroup.addView(gridLayoutReply);

        // Index 0 puts the live row first within roundPanel.
        roundPanel.addView(ralativeRoundGroup, 0);


        /* Event Listener for check answer button */
        btnCheckAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the game is over roundPanel is hidden, but this guard is what stops any
                // further scoring.
                if(isGameOver) {
                    return;
                }
                // A row with empty slots is scored only when the empty-peg setting allows it;
                // COLOR_EMPTY_CHESS values then reach GameRound as they are.
                if ((isCurrentAttemptNoEmpty()) || isAllowEmpty) {
                    // Incremented before checkCurrentAttempt because a win opens the game over
                    // dialog inside that call, and the dialog reads totalMove.
                    totalMove++;
                    checkCurrentAttempt();

                } else {
                    Toast.makeText(context, "Please input all color", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGameOver){
                    return;
                }
                // The label is blank while disabled, and this flag makes the blank label ignore
                // taps as well.
                if(isEnabledTvHint) {
                    showConfirmShowAdsDialog();
                }
            }
        });

        // Starts disabled; only onRewardedVideoAdLoaded turns it on.
        setHintEnable(false);

        setAllFont();
        /*  Animation for check and hint buttons */
        Animation big_and_small_animation = AnimationUtils.loadAnimation(this, R.anim.big_and_small);
        btnCheckAns.startAnimation(big_and_small_animation);
        Animation big_and_small_animation2 = AnimationUtils.loadAnimation(this, R.anim.big_and_small2);
        tvHint.startAnimation(big_and_small_animation2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a fresh rewarded ad each time the screen resumes; the hint appears once it has
        // loaded.
        loadRewardedVideoAd();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Both ad objects are released before the activity's own teardown.
        mAd.destroy(this);
        mAdView.destroy();
        super.onDestroy();
    }

    /* Check integrity of current attempt (return false if it has color equals -1000)*/
    private boolean isCurrentAttemptNoEmpty() {
        // Checks every slot without stopping early; a slot holding COLOR_EMPTY_CHESS makes the
        // result false.
        boolean result = true;
        for (int i = 0; i < currentAttemps.length; i++) {
            if (currentAttemps[i].getColor() == ChessLayout.COLOR_EMPTY_CHESS) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Colors are copied out first because the live slots are reset to empty later in this method.
     */
    private void checkCurrentAttempt() {
        int[] colors = new int[currentAttemps.length];

        for (int i = 0; i < currentAttemps.length; i++) {
            colors[i] = currentAttemps[i].getColor();
        }

        // LinearLayout params here because the row goes into allRoundPanel, a LinearLayout, unlike
        // the live row built in onCreate.
        RelativeLayout ralativeRoundGroup = new RelativeLayout(context);
        ralativeRoundGroup.setGravity(Gravity.CENTER);
        ralativeRoundGroup.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0, 0, 0);
        LinearLayout.LayoutParams linearRoundGroupParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearRoundGroupParams.setMargins(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        ralativeRoundGroup.setLayoutParams(linearRoundGroupParams);


        /* Add grid reply*/
        GridLayout gridLayoutReply = new GridLayout(context);
        gridLayoutReply.setId(Global.tempViewId++);
        gridLayoutReply.setRowCount(NUM_OF_ROW_REPLY);
        gridLayoutReply.setColumnCount(NUM_OF_COL_REPLY);
        RelativeLayout.LayoutParams paramsR = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsR.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_BETWEEN_ATTEMPT_REPLY_IN_DP, getResources().getDisplayMetrics()), 0, 0, 0);
        paramsR.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
        paramsR.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        gridLayoutReply.setLayoutParams(paramsR);


        /* Add linear attempt */
        LinearLayout linearAttemptGroup = new LinearLayout(context);
        linearAttemptGroup.setOrientation(LinearLayout.HORIZONTAL);
        linearAttemptGroup.setGravity(Gravity.RIGHT);
        RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsL.addRule(RelativeLayout.START_OF, gridLayoutReply.getId());
        paramsL.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        linearAttemptGroup.setLayoutParams(paramsL);

        // History pegs get no click listener, so they cannot be edited.
        for (int i = 0; i < numOfAns; i++) {
            ChessLayout chessLayoutAttempt = new ChessLayout(context);
            chessLayoutAttempt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                    , LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            chessLayoutAttempt.setMarginDp(0, 0, 5, 0);
            chessLayoutAttempt.setMaxWidthDp(chessMaxWidthDp);
            chessLayoutAttempt.setMaxHeightDp(chessMaxHeightDp);
            chessLayoutAttempt.setIsColorBlindMode(isColorBlindMode);
            chessLayoutAttempt.setColorBlindPaddingByNumOfAns(numOfAns);
            chessLayoutAttempt.setDrawableColor(colors[i]);
            linearAttemptGroup.addView(chessLayoutAttempt);
        }
        /* Check attempt against the answer and show reply */
        GameRound gameRound = new GameRound(colors);
        // Scored against the same answer array that showHint reads.
        gameRound.checkAns(game.getAnsColors());
        int[] reply = gameRound.getReply();
        // loadReply both draws the reply pegs and reports a win; four REPLY_BLACK codes give true.
        boolean isResult = loadReply(gridLayoutReply, reply);

        ralativeRoundGroup.addView(linearAttemptGroup);
        ralativeRoundGroup.addView(gridLayoutReply);

        // Index 0 places the newest round at the top of the history.
        allRoundPanel.addView(ralativeRoundGroup, 0);

        /* reset current attempt */
        for (int i = 0; i < currentAttemps.length; i++) {
            currentAttemps[i].setDrawableColor(ChessLayout.COLOR_EMPTY_CHESS);
            currentAttempIndex = 0;
        }

        // gameOver opens the dialog before the round is added to game; the dialog reads totalMove,
        // not the game's rounds.
        if(isResult) {
            gameOver();
        }

        // Recorded after the win check; the on-screen history already holds this round.
        game.addRound(gameRound);

    }

    private void gameOver() {
        isGameOver = true;
        // From here on, back leaves without the confirm dialog.
        isNeedConfirmLeaving = false;
        // Blanking the label only hides it; its taps are stopped by the isGameOver check.
        tvHint.setText("");
        // Hides the editable row, so no further guesses can be entered.
        roundPanel.setVisibility(View.GONE);

        showGameOverDialog();
    }

    /* Reply codes: 10 black peg, 20 white peg, 30 empty. Returns true only if no white or empty peg is present */
    public boolean loadReply(GridLayout grid, int[] reply) {
        // Starts true and is cleared by any white or empty code; a code matching none of the three
        // leaves the peg uncolored and the result unchanged. BLACK, BLACK, WHITE, EMPTY gives
        // false, and a zero-length reply gives true.
        boolean result = true;
        for (int i = 0; i < reply.length; i++) {
            ChessLayout chessReply = new ChessLayout(context);
            chessReply.setMarginDp(0, 0, 3, 0);
            chessReply.setSizeDp(20, 20);
            // Reply pegs always use the color-blind padding for 8 pegs, whatever numOfAns is.
            chessReply.setColorBlindPaddingByNumOfAns(8);
            chessReply.setIsColorBlindMode(isColorBlindMode);
            if (reply[i] == GameRound.REPLY_BLACK) {
                chessReply.setDrawableColor(ColorUtil.COLOR_BLACK);
            } else if (reply[i] == GameRound.REPLY_WHITE) {
                chessReply.setDrawableColor(ColorUtil.COLOR_WHITE);
                result = false;
            } else if (reply[i] == GameRound.REPLY_EMPTY) {
                chessReply.setDrawableColor(ChessLayout.COLOR_EMPTY_CHESS);
                result = false;
            }
            grid.addView(chessReply);
        }
        return result;
    }

    /**
     * Returns the first slot without color, or numOfAns when all are filled, which the palette
     * handler and showHint treat as no slot free.
     */
    public int getFirstNoColorChessIndex() {
        for (int i = 0; i < currentAttemps.length; i++) {
            if (currentAttemps[i].isHasColor() == false) {
                return i;
            }
        }
        return numOfAns;
    }

    /**
     * Searches from i inclusive; callers pass the slot they just filled, which is skipped because
     * it now has color. It does not wrap, and needs not, since slots before i are filled: with
     * slots red, red, empty, empty and i = 1 it returns 2.
     */
    public int getNextNoColorChessIndex(int i) {
        for (; i < currentAttemps.length; i++) {
            if (currentAttemps[i].isHasColor() == false) {
                return i;
            }
        }
        return numOfAns;
    }

    /**
     * Rebuilt from scratch on each call, so the move count is appended once to the freshly
     * inflated label.
     */
    private void showGameOverDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_game_over, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();

        // Dismissing without a button, such as by back or an outside tap, leaves a full-screen
        // overlay; tapping it hides the overlay and builds a new dialog, so the result can always
        // be reopened. It also runs when a button dismisses, just before finish or recreate.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                relativeFullscreen.setVisibility(View.VISIBLE);
                relativeFullscreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        relativeFullscreen.setVisibility(View.GONE);
                        showGameOverDialog();
                    }
                });
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        TextView tvMove = view.findViewById(R.id.tvMove);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        final Button btnMenu = view.findViewById(R.id.btnMenu);
        final Button btnRestart = view.findViewById(R.id.btnRestart);
        // Keeps the layout's label text and adds a space and the count, for example the label
        // followed by " 5".
        tvMove.setText(tvMove.getText() + " " + totalMove);

        Typeface fontDefault = Typeface.createFromAsset(this.getAssets(), Global.FONT_DEFAULT);
        tvMove.setTypeface(fontDefault);
        tvTitle.setTypeface(fontDefault);
        btnMenu.setTypeface(fontDefault);
        btnRestart.setTypeface(fontDefault);

        // Listeners are attached only when the timer finishes, 1000 ms after the dialog opens, so
        // taps before then do nothing; the 500 ms tick does nothing.
        new CountDownTimer(buttonFreezeTimeInSec * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                btnMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        GameActivity.this.finish();
                    }
                });

                btnRestart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // recreate runs onCreate on a new instance, which builds a new
                        // GameObjectMastermind and so a new answer, with every field back at its
                        // initial value.
                        GameActivity.this.recreate();
                    }
                });
            }
        }.start();

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Shown by onBackPressed while a game is in progress; OK finishes the screen and Cancel only
     * closes the dialog.
     */
    private void showConfirmDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_leave, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        TextView tvMsg1 = view.findViewById(R.id.tvMsg1);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        final Button btnOk = view.findViewById(R.id.btnOk);
        final Button btnCancel = view.findViewById(R.id.btnCancel);

        Typeface fontDefault = Typeface.createFromAsset(this.getAssets(), Global.FONT_DEFAULT);
        tvMsg1.setTypeface(fontDefault);
        tvTitle.setTypeface(fontDefault);
        btnOk.setTypeface(fontDefault);
        btnCancel.setTypeface(fontDefault);

        // Same 1000 ms button freeze as the game over dialog.
        new CountDownTimer(buttonFreezeTimeInSec * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        GameActivity.this.finish();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }.start();

        dialog.setView(view);
        dialog.show();
    }

    /**
     * Reached only from a tvHint tap while the hint is enabled and the game is not over.
     */
    private void showConfirmShowAdsDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_show_ads, null);
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.PauseDialog).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

        TextView tvMsg1 = view.findViewById(R.id.tvMsg1);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        final Button btnOk = view.findViewById(R.id.btnOk);
        final Button btnCancel = view.findViewById(R.id.btnCancel);

        Typeface fontDefault = Typeface.createFromAsset(this.getAssets(), Global.FONT_DEFAULT);
        tvMsg1.setTypeface(fontDefault);
        tvTitle.setTypeface(fontDefault);
        btnOk.setTypeface(fontDefault);
        btnCancel.setTypeface(fontDefault);

        new CountDownTimer(buttonFreezeTimeInSec * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // The hint is disabled before the ad shows, so one load buys one hint, and
                        // it stays off until onRewardedVideoAdLoaded fires again. When nothing is
                        // loaded the flag is left as it was.
                        if (mAd.isLoaded()) {
                            setHintEnable(false);
                            mAd.show();

                        } else {
                            Toast.makeText(context, "Fail to load video app, please check Internet connection.", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }.start();

        dialog.setView(view);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // True until gameOver clears it.
        if (isNeedConfirmLeaving) {
            showConfirmDialog();
        } else {
            finish();
        }
    }


    private void initChessChoose(){
        chessChooseRed = findViewById(R.id.chessChooseRed);
        chessChooseOrange = findViewById(R.id.chessChooseOrange);
        chessChooseYellow = findViewById(R.id.chessChooseYellow);
        chessChooseGreen = findViewById(R.id.chessChooseGreen);
        chessChooseBlue = findViewById(R.id.chessChooseBlue);
        chessChoosePurple = findViewById(R.id.chessChoosePurple);
        chessChooseWhite = findViewById(R.id.chessChooseWhite);
        chessChooseGrey = findViewById(R.id.chessChooseGrey);
        chessChooseBlack = findViewById(R.id.chessChooseBlack);

        chessChooseRedBlind = findViewById(R.id.chessChooseRedBlind);
        chessChooseOrangeBlind  = findViewById(R.id.chessChooseOrangeBlind);
        chessChooseYellowBlind  = findViewById(R.id.chessChooseYellowBlind);
        chessChooseGreenBlind  = findViewById(R.id.chessChooseGreenBlind);
        chessChooseBlueBlind  = findViewById(R.id.chessChooseBlueBlind);
        chessChoosePurpleBlind  = findViewById(R.id.chessChoosePurpleBlind);
        chessChooseWhiteBlind  = findViewById(R.id.chessChooseWhiteBlind);
        chessChooseGreyBlind  = findViewById(R.id.chessChooseGreyBlind);
        chessChooseBlackBlind  = findViewById(R.id.chessChooseBlackBlind);

        chessChooseRedWrapper = findViewById(R.id.chessChooseRedWrapper);
        chessChooseOrangeWrapper = findViewById(R.id.chessChooseOrangeWrapper);
        chessChooseYellowWrapper = findViewById(R.id.chessChooseYellowWrapper);
        chessChooseGreenWrapper = findViewById(R.id.chessChooseGreenWrapper);
        chessChooseBlueWrapper = findViewById(R.id.chessChooseBlueWrapper);
        chessChoosePurpleWrapper = findViewById(R.id.chessChoosePurpleWrapper);
        chessChooseWhiteWrapper = findViewById(R.id.chessChooseWhiteWrapper);
        chessChooseGreyWrapper = findViewById(R.id.chessChooseGreyWrapper);
        chessChooseBlackWrapper = findViewById(R.id.chessChooseBlackWrapper);

        chessChooseBtnColorBlindList = new ArrayList<>();
        chessChooseBtnColorBlindList.add( chessChooseRedBlind );
        chessChooseBtnColorBlindList.add( chessChooseOrangeBlind );
        chessChooseBtnColorBlindList.add( chessChooseYellowBlind );
        chessChooseBtnColorBlindList.add( chessChooseGreenBlind );
        chessChooseBtnColorBlindList.add( chessChooseBlueBlind );
        chessChooseBtnColorBlindList.add( chessChoosePurpleBlind );
        chessChooseBtnColorBlindList.add( chessChooseWhiteBlind );
        chessChooseBtnColorBlindList.add( chessChooseGreyBlind );
        chessChooseBtnColorBlindList.add( chessChooseBlackBlind );

        chessChooseBtnList = new ArrayList<>();
        chessChooseBtnList.add( chessChooseRed );
        chessChooseBtnList.add( chessChooseOrange );
        chessChooseBtnList.add( chessChooseYellow );
        chessChooseBtnList.add( chessChooseGreen );
        chessChooseBtnList.add( chessChooseBlue );
        chessChooseBtnList.add( chessChoosePurple );
        chessChooseBtnList.add( chessChooseWhite );
        chessChooseBtnList.add( chessChooseGrey );
        chessChooseBtnList.add( chessChooseBlack );

        chessColorMap = new HashMap<>();
        chessColorMap.put( chessChooseRed, ColorUtil.COLOR_RED);
        chessColorMap.put( chessChooseOrange, ColorUtil.COLOR_ORANGE);
        chessColorMap.put( chessChooseYellow, ColorUtil.COLOR_YELLOW);
        chessColorMap.put( chessChooseGreen, ColorUtil.COLOR_GREEN);
        chessColorMap.put( chessChooseBlue, ColorUtil.COLOR_BLUE);
        chessColorMap.put( chessChoosePurple, ColorUtil.COLOR_PURPLE);
        chessColorMap.put( chessChooseWhite, ColorUtil.COLOR_WHITE);
        chessColorMap.put( chessChooseGrey, ColorUtil.COLOR_GREY);
        chessColorMap.put( chessChooseBlack, ColorUtil.COLOR_BLACK);


        /*Set event listener on color Chess Choose */
        for (Map.Entry<ImageView, Integer> entry : chessColorMap.entrySet()) {
            final ImageView imageView = entry.getKey();
            final int color = entry.getValue();
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guards the value numOfAns, meaning all slots are filled; extra taps then do
                    // nothing until a slot is cleared.
                    if(currentAttempIndex < numOfAns){
                        currentAttemps[currentAttempIndex].setDrawableColor(color);
                        currentAttempIndex = getNextNoColorChessIndex(currentAttempIndex);
                    }
                }
            });
        }

        /* hide all chess choose btn  */
        for (int i = 0; i < chessChooseBtnList.size(); i++) {
            chessChooseBtnList.get(i).setVisibility(View.GONE);
            chessChooseBtnColorBlindList.get(i).setVisibility(View.GONE);
        }

        /* Show only as many color Chess choose as set in options */
        for (int i = 0; i < numOfAllColor; i++){
            chessChooseBtnList.get(i).setVisibility(View.VISIBLE);
            // Overlays appear only in color-blind mode; the plain buttons show either way.
            if(isColorBlindMode) {
                chessChooseBtnColorBlindList.get(i).setVisibility(View.VISIBLE);
            }
        }

    }

    private void setAllFont() {
        btnCheckAns.setTypeface(fontDefault);
        tvHint.setTypeface(fontDefault);

    }

    /**
     * Writes the answer's color for that same position, so a hinted peg always has the right color
     * in the right place; it does nothing when all slots are filled.
     */
    private void showHint(){
        if(currentAttempIndex < numOfAns){
            currentAttemps[currentAttempIndex].setDrawableColor(game.getAnsColors()[currentAttempIndex]);
            currentAttempIndex = getNextNoColorChessIndex(currentAttempIndex);
        }
    }

    /**
     * The label text is the only visible sign of the state; the flag is what the click handler
     * checks.
     */
    public void setHintEnable(boolean isEnabledTvHint){
        if(isEnabledTvHint) {
            tvHint.setText("Hint");
        } else {
            tvHint.setText("");
        }
        this.isEnabledTvHint = isEnabledTvHint;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // An ad that loads after game over leaves the hint off.
        if(isGameOver){
            setHintEnable(false);
        } else {
            setHintEnable(true);
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The toast shows even when no slot is free and showHint changes nothing.
        Toast.makeText(context, "One answer peg will be placed for you.", Toast.LENGTH_LONG).show();
        showHint();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * Nothing is done on failure; the next onResume requests again.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    private void loadRewardedVideoAd() {
        // The ad unit id comes from string resources; each call starts a new load with a fresh
        // request.
        mAd.loadAd(getResources().getString(R.string.videoAds_adsId), new AdRequest.Builder().build());
    }
}
