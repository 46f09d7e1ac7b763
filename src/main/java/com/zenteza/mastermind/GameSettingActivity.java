/*
 * Lets the player choose the game rules before a round: how many colors (4 to 9), how long the
 * answer is (3 to 8), whether duplicates and empty slots are allowed, and color-blind mode. Each
 * change is checked, written to shared preferences at once, and shown as a row of sample pegs, and
 * the Play button then opens GameActivity. A longer answer than the color count is refused unless
 * duplicates are allowed. Some of the larger counts stay locked until the rated flag is set;
 * picking one opens a rating dialog and the spinner goes back to its last value. The listeners
 * share numOfColor, numOfAns and isAllowDup through isGameParamCorrect, so each listener updates
 * its own field before it calls the check.
 */
package com.zenteza.mastermind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenteza.mastermind.util.ColorUtil;
import com.zenteza.mastermind.util.Global;
import com.zenteza.mastermind.util.Market;
import com.zenteza.mastermind.util.UnitUtils;
import com.zenteza.mastermind.views.ChessLayout;

import java.util.ArrayList;

/**
 * Settings screen. It keeps no Intent extras; all state is read from and written to the shared
 * preferences named by Global.APP_NAME.
 */
public class GameSettingActivity extends AppCompatActivity {

    /**
     * Set when the instance is constructed. It is used for views, toasts and timers in listeners,
     * where a plain this would mean the anonymous class.
     */
    private Context context = GameSettingActivity.this;

    //对话框按钮的冻结时间（秒）
    private int buttonFreezeTimeInSec                = 1;

    /**
     * Current rule values. The spinner and checkbox listeners read and write these, and
     * isGameParamCorrect compares them, so each must be updated before that check runs. The two
     * ints stay 0 until their spinner listener first assigns them.
     */
    private boolean isAllowDup;
    private boolean isAllowEmpty;
    private boolean isColorBlindMode;
    /**
     * Cached copy of the rated preference, read once in onCreate. While it is false, the values in
     * lockedColor and lockedAns cannot be picked.
     */
    private boolean isRated;
    private int     numOfColor;
    private int     numOfAns;

    /**
     * A single editor is reused for every write. Each put is followed by commit(), which writes
     * synchronously, so a value is stored before the listener goes on.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor spEditor;

    private AdView mAdView;

    private Spinner spinnerNumOfColor;
    private Spinner spinnerNumOfAns;
    private CheckBox cbAllowDuplicate;
    private CheckBox cbAllowEmpty;
    private CheckBox cbColorBlindMode;
    private Button btnPlay;

    private TextView tvTitle;
    private TextView tvNumOfColors;
    private TextView tvNumOfAns;
    private TextView tvAllowDuplicate;
    private TextView tvAllowEmpty;
    private TextView tvColorBlindMode;

    private LinearLayout linearNumOfColorImg;
    private LinearLayout linearNumOfAnsImg;

    /**
     * Holds the nine color pegs in a fixed order. Showing N colors means showing the first N
     * entries of this list.
     */
    private ArrayList<ChessLayout> chessChooseBtnList;

    private ChessLayout chessChooseRed;
    private ChessLayout chessChooseOrange;
    private ChessLayout chessChooseYellow;
    private ChessLayout chessChooseGreen;
    private ChessLayout chessChooseBlue;
    private ChessLayout chessChoosePurple;
    private ChessLayout chessChooseWhite;
    private ChessLayout chessChooseGrey;
    private ChessLayout chessChooseBlack;

    /**
     * These bounds set the spinner options: answers 3..8 and colors 4..9, six options each.
     */
    private static int NUM_OF_ANS_MIN   = 3;
    private static int NUM_OF_ANS_MAX   = 8;
    private static int NUM_OF_COLOR_MIN = 4;
    private static int NUM_OF_COLOR_MAX = 9;

    //未评分时锁定的选项，值需在 MIN 和 MAX 之间
    private static int[] lockedAns   = new int[]{7,8};
    private static int[] lockedColor = new int[]{7,8,9};

    /**
     * Custom font loaded from assets in onCreate. It must be set before any spinner row is drawn
     * or setAllFont runs, because both use it.
     */
    private Typeface fontDefault;

    /**
     * Rebuilds the answer preview as numOfAns empty pegs. Each peg has weight 1.0, so the pegs
     * share the row width equally. For example, 5 gives five equal slots, each with a 5dp right
     * margin.
     */
    private void updateAnsImg(LinearLayout linearLayout, int numOfAns){
        linearLayout.removeAllViews();

        for(int i = 0; i < numOfAns; i++){
            ChessLayout chessLayout = new ChessLayout(context);
            chessLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            chessLayout.setMarginDp(0, 0, 5, 0);
            chessLayout.setDrawableColor(ChessLayout.COLOR_EMPTY_CHESS);
            linearLayout.addView(chessLayout);
        }
    }

    /**
     * Shows the first numOfColor pegs of chessChooseBtnList in the given row, after updating
     * color-blind settings on all nine. numOfColor must not be larger than the list size of 9; the
     * color spinner only offers 4..9.
     */
    private void updateColorImg(LinearLayout linearLayout, int numOfColor, boolean bIsColorBlindMode){
        // The same nine peg views are reused on every call. A view can have only one parent, so
        // they must be removed before being added again, or addView throws.
        linearLayout.removeAllViews();

        // All nine pegs are updated, not only the visible ones, so pegs hidden now are already
        // correct when a larger count shows them later.
        for(int i = 0; i < chessChooseBtnList.size(); i++){
            chessChooseBtnList.get(i).setIsColorBlindMode(bIsColorBlindMode);
            chessChooseBtnList.get(i).setColorBlindPaddingByNumOfAns(numOfColor);
        }

        for(int i = 0; i < numOfColor; i++){
            linearLayout.addView(chessChooseBtnList.get(i));
        }
    }

    /**
     * Creates the nine color pegs once, with no center hole, a 5dp right margin, equal weight and
     * a fixed color each. It must run before updateColorImg, which reads chessChooseBtnList;
     * onCreate calls it first.
     */
    private void initColorImg(){
        chessChooseRed      = new ChessLayout(context);
        chessChooseOrange   = new ChessLayout(context);
        chessChooseYellow   = new ChessLayout(context);
        chessChooseGreen    = new ChessLayout(context);
        chessChooseBlue     = new ChessLayout(context);
        chessChoosePurple   = new ChessLayout(context);
        chessChooseWhite    = new ChessLayout(context);
        chessChooseGrey     = new ChessLayout(context);
        chessChooseBlack    = new ChessLayout(context);

        //设置不要底部的中间洞洞
        chessChooseRed.setIsHasHole(false);
        chessChooseOrange.setIsHasHole(false);
        chessChooseYellow.setIsHasHole(false);
        chessChooseGreen.setIsHasHole(false);
        chessChooseBlue.setIsHasHole(false);
        chessChoosePurple.setIsHasHole(false);
        chessChooseWhite.setIsHasHole(false);
        chessChooseGrey.setIsHasHole(false);
        chessChooseBlack.setIsHasHole(false);

        UnitUtils.dpToPx(context, 5);

        chessChooseRed.setMarginDp(0, 0, 5, 0);
        chessChooseOrange.setMarginDp(0, 0, 5, 0);
        chessChooseYellow.setMarginDp(0, 0, 5, 0);
        chessChooseGreen.setMarginDp(0, 0, 5, 0);
        chessChooseBlue.setMarginDp(0, 0, 5, 0);
        chessChoosePurple.setMarginDp(0, 0, 5, 0);
        chessChooseWhite.setMarginDp(0, 0, 5, 0);
        chessChooseGrey.setMarginDp(0, 0, 5, 0);
        chessChooseBlack.setMarginDp(0, 0, 5, 0);
        
        chessChooseRed.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseOrange.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseYellow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseGreen.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseBlue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChoosePurple.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseWhite.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseGrey.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        chessChooseBlack.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        
        chessChooseRed.setDrawableColor(ColorUtil.COLOR_RED);
        chessChooseOrange.setDrawableColor(ColorUtil.COLOR_ORANGE);
        chessChooseYellow.setDrawableColor(ColorUtil.COLOR_YELLOW);
        chessChooseGreen.setDrawableColor(ColorUtil.COLOR_GREEN);
        chessChooseBlue.setDrawableColor(ColorUtil.COLOR_BLUE);
        chessChoosePurple.setDrawableColor(ColorUtil.COLOR_PURPLE);
        chessChooseWhite.setDrawableColor(ColorUtil.COLOR_WHITE);
        chessChooseGrey.setDrawableColor(ColorUtil.COLOR_GREY);
        chessChooseBlack.setDrawableColor(ColorUtil.COLOR_BLACK);

        //让chooseList按顺序排列
        chessChooseBtnList = new ArrayList<>();
        // The order here decides which colors a count shows: 6 colors shows red, orange, yellow,
        // green, blue and purple, and 9 adds white, grey and black.
        chessChooseBtnList.add(chessChooseRed);
        chessChooseBtnList.add(chessChooseOrange);
        chessChooseBtnList.add(chessChooseYellow);
        chessChooseBtnList.add(chessChooseGreen);
        chessChooseBtnList.add(chessChooseBlue);
        chessChooseBtnList.add(chessChoosePurple);
        chessChooseBtnList.add(chessChooseWhite);
        chessChooseBtnList.add(chessChooseGrey);
        chessChooseBtnList.add(chessChooseBlack);
    }

    /**
     * True when the answer can be built from the colors. It needs either duplicates allowed or an
     * answer no longer than the color count. Example: 5 answers with 6 colors is valid; 7 answers
     * with 6 colors is valid only if isAllowDup is true.
     */
    private boolean isGameParamCorrect(){
        if(numOfAns <= numOfColor || isAllowDup){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Builds the whole screen in order: the color pegs, font and preferences first, then each
     * control is loaded from preferences and given a listener, then the ads, the Play button and
     * the fonts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws. Together
        // with the next line this gives a fullscreen window with no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_setting);

        //初始化这一波小圆球
        initColorImg();

        fontDefault = Typeface.createFromAsset(getAssets(), Global.FONT_DEFAULT);

        // The same preferences file and keys are used for every setting on this screen, so the
        // stored values are the screen's lasting state.
        sp = getSharedPreferences(Global.APP_NAME, MODE_PRIVATE);
        spEditor = sp.edit();

        linearNumOfColorImg = findViewById(R.id.linearNumOfColorImg);
        linearNumOfAnsImg = findViewById(R.id.linearNumOfAnsImg);

        tvTitle = findViewById(R.id.tvTitle);
        tvNumOfColors = findViewById(R.id.tvNumOfColors);
        tvNumOfAns = findViewById(R.id.tvNumOfAns);
        tvAllowDuplicate = findViewById(R.id.tvAllowDuplicate);
        tvAllowEmpty = findViewById(R.id.tvAllowEmpty);
        tvColorBlindMode = findViewById(R.id.tvColorBlindMode);

        // Read before the spinner listeners are attached, because those listeners check isRated to
        // decide whether a value is locked.
        isRated = sp.getBoolean(Global.SETTING_IS_RATED, false);

        //初始化ColorImg
        {
            //生成颜色数量的下拉选项
            int numOfChoice = NUM_OF_COLOR_MAX - NUM_OF_COLOR_MIN + 1;
            // Options are the strings "4" to "9", since NUM_OF_COLOR_MAX − NUM_OF_COLOR_MIN + 1 =
            // 9 − 4 + 1 = 6 entries. They are stored as text, so lookups use value + "".
            String[] numOfColorList = new String[numOfChoice];
            for(int i = 0; i < numOfChoice; i++){
                numOfColorList[i] = (NUM_OF_COLOR_MIN + i) + "";
            }

            spinnerNumOfColor = findViewById(R.id.spinnerNumOfColor);

            // Both overrides apply fontDefault: one to the closed spinner view and one to each
            // dropdown row. The cast expects the root of each item layout to be a TextView.
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, numOfColorList){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view).setTypeface(fontDefault);
                    return view;
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    ((TextView) view).setTypeface(fontDefault);
                    return view;
                }
            };
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerNumOfColor.setAdapter(spinnerAdapter);

            // If no value is stored, 6 colors is preselected. The stored int is turned back into a
            // string to find its option position.
            int defaultNumOfColor = sp.getInt(Global.SETTING_NUM_OF_COLOR, 6);
            int defaultSelectionPos = spinnerAdapter.getPosition(defaultNumOfColor + "");
            spinnerNumOfColor.setSelection(defaultSelectionPos);
            // Handles a color pick in three stages. It parses the chosen text, refuses a locked
            // value while unrated, and refuses a count that breaks isGameParamCorrect. A refused
            // pick sets the spinner back to the previous value. An accepted pick redraws the pegs
            // and stores the count.
            spinnerNumOfColor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Saved before numOfColor is overwritten, because a refused pick uses it to
                    // restore the previous option.
                    int lastNumOfColor = numOfColor;
                    try{
                        // numOfColor is assigned before the checks below, because
                        // isGameParamCorrect reads the field, not the parsed local value.
                        numOfColor = Integer.parseInt(parent.getSelectedItem().toString());
                    }
                    catch (Exception e){
                        numOfColor = Global.defaultNumOfColor;
                        Toast.makeText(context, "Failed to set", Toast.LENGTH_SHORT).show();
                    }

                    boolean bIsBeg5 = false;
                    // The lock applies only while isRated is false. The rate button in the dialog
                    // sets both the preference and this field, so locked values are taken at once.
                    if(!isRated){
                        for(int i = 0; i < lockedColor.length; i++){
                            if(numOfColor == lockedColor[i]){
                                bIsBeg5 = true;
                                break;
                            }
                        }
                    }

                    // Example: numOfAns is 5, duplicates are off, and the player picks 4 colors. 5
                    // > 4 fails the check, so a toast is shown and the spinner goes back to the
                    // previous count. The field already holds 4 at that point.
                    boolean bIsFailed = false;
                    if(bIsBeg5){
                        bIsFailed = true;
                        showBeg5StarDialog();
                    }
                    else{
                        if(isGameParamCorrect()){
                            bIsFailed = false;
                            //更新图片显示
                            updateColorImg(linearNumOfColorImg, numOfColor, isColorBlindMode);
                            spEditor.putInt(Global.SETTING_NUM_OF_COLOR, numOfColor);
                            spEditor.commit();
                        }
                        else{
                            bIsFailed = true;
                            Toast.makeText(context, GameSettingActivity.this.getResources().getString(R.string.numOfColorCannotLessThanNumOfAns), Toast.LENGTH_LONG).show();
                        }
                    }

                    // setSelection on the earlier value runs this listener again with that value,
                    // and that pass checks it and stores it as usual.
                    if(bIsFailed){
                        int lastSelectionPos = spinnerAdapter.getPosition(lastNumOfColor + "");
                        spinnerNumOfColor.setSelection(lastSelectionPos);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Only the preference is reset here; numOfColor and the peg row keep their
                    // current values.
                    spEditor.putInt(Global.SETTING_NUM_OF_COLOR, Global.defaultNumOfColor);
                    spEditor.commit();
                }
            });

        }

        //初始化AnsImg
        {
            //生成答案数量的下拉选项
            int numOfChoice = NUM_OF_ANS_MAX - NUM_OF_ANS_MIN + 1;
            // Answer-length options are "3" to "8": 8 − 3 + 1 = 6 entries, built the same way as
            // the color options.
            String[] numOfAnsList = new String[numOfChoice];
            for(int i = 0; i < numOfChoice; i++){
                numOfAnsList[i] = (NUM_OF_ANS_MIN + i) + "";
            }

            spinnerNumOfAns = findViewById(R.id.spinnerNumOfAns);

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_item, numOfAnsList){
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    ((TextView) view).setTypeface(fontDefault);
                    return view;
                }
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    ((TextView) view).setTypeface(fontDefault);
                    return view;
                }
            };
            spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            spinnerNumOfAns.setAdapter(spinnerAdapter);

            // If no value is stored, the default comes from Global.defaultNumOfAns. The stored int
            // is turned back into a string to find its option position.
            int defaultNumOfAns = sp.getInt(Global.SETTING_NUM_OF_ANS, Global.defaultNumOfAns);
            int defaultSelectionPos = spinnerAdapter.getPosition(defaultNumOfAns + "");
            spinnerNumOfAns.setSelection(defaultSelectionPos);

            spinnerNumOfAns.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Mirrors the color listener: it saves the previous value, parses the pick,
                    // tests lockedAns while unrated, then checks the pair. Example: with 6 colors
                    // and duplicates off, picking 7 is refused and the spinner goes back.
                    int lastNumOfAns = numOfAns;
                    try{
                        numOfAns = Integer.parseInt(parent.getSelectedItem().toString());
                    }
                    catch (Exception e){
                        numOfAns = Global.defaultNumOfAns;
                        Toast.makeText(context, "Failed to set", Toast.LENGTH_SHORT).show();
                    }

                    boolean bIsBeg5 = false;
                    if(!isRated){
                        for(int i = 0; i < lockedAns.length; i++){
                            if(numOfAns == lockedAns[i]){
                                bIsBeg5 = true;
                                break;
                            }
                        }
                    }

                    boolean bIsFailed = false;
                    if(bIsBeg5){
                        bIsFailed = true;
                        showBeg5StarDialog();
                    }
                    else{
                        // numOfAns already holds the new pick here, so the check tests the new
                        // answer length against the current color count.
                        if(isGameParamCorrect()){
                            bIsFailed = false;
                            //更新图片显示
                            updateAnsImg(linearNumOfAnsImg, numOfAns);
                            spEditor.putInt(Global.SETTING_NUM_OF_ANS, numOfAns);
                            spEditor.commit();
                        }
                        else{
                            bIsFailed = true;
                            Toast.makeText(context, GameSettingActivity.this.getResources().getString(R.string.numOfColorCannotLessThanNumOfAns), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Putting the previous selection back runs this listener again, which checks
                    // that value again and stores it.
                    if(bIsFailed){
                        int lastSelectionPos = spinnerAdapter.getPosition(lastNumOfAns + "");
                        spinnerNumOfAns.setSelection(lastSelectionPos);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Resets only the stored answer count; numOfAns and the preview row are left
                    // as they are.
                    spEditor.putInt(Global.SETTING_NUM_OF_ANS, Global.defaultNumOfAns);
                    spEditor.commit();
                }
            });
        }

        //初始化cbAllowDuplicate
        {
            cbAllowDuplicate = findViewById(R.id.cbAllowDuplicate);
            // Duplicates are allowed by default. The checkbox tint is set here to match the loaded
            // state, because the listener below is attached afterwards and does not run for this
            // initial setChecked.
            isAllowDup = sp.getBoolean(Global.SETTING_IS_ALLOW_DUP, true);
            cbAllowDuplicate.setChecked(isAllowDup);

            if(isAllowDup){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cbAllowDuplicate.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxClicked));
                }
            }
            else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cbAllowDuplicate.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxNoClick));
                }
            }

            cbAllowDuplicate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unticking is refused when the answer is longer than the color count.
                    // Example: 6 answers with 5 colors. The box is ticked again and a toast is
                    // shown.
                    isAllowDup = cbAllowDuplicate.isChecked();

                    // Only an accepted change is written here. On refusal, the setChecked(true)
                    // below runs this listener again, and that pass stores true and sets the tint.
                    if(isGameParamCorrect()){
                        spEditor.putBoolean(Global.SETTING_IS_ALLOW_DUP, isAllowDup);
                        spEditor.commit();
                    }
                    else{
                        // The field is also set directly, so the tint code below this branch sees
                        // true whether or not the nested listener pass has already run.
                        cbAllowDuplicate.setChecked(true);
                        isAllowDup = true;
                        Toast.makeText(context, GameSettingActivity.this.getResources().getString(R.string.numOfColorCannotLessThanNumOfAns), Toast.LENGTH_LONG).show();
                    }

                    if(isAllowDup) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buttonView.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxClicked));
                        }
                    }
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buttonView.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxNoClick));
                        }
                    }
                }
            });
        }

        //初始化cbAllowEmpty
        {
            cbAllowEmpty = findViewById(R.id.cbAllowEmpty);
            isAllowEmpty = sp.getBoolean(Global.SETTING_IS_ALLOW_EMPTY, false);
            cbAllowEmpty.setChecked(isAllowEmpty);

            if(isAllowEmpty){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cbAllowEmpty.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxClicked));
                }
            }
            else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cbAllowEmpty.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxNoClick));
                }
            }

            cbAllowEmpty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Allowing empty slots has no effect on isGameParamCorrect, so every change is
                    // stored at once with no check.
                    isAllowEmpty = cbAllowEmpty.isChecked();
                    spEditor.putBoolean(Global.SETTING_IS_ALLOW_EMPTY, isAllowEmpty);
                    spEditor.commit();

                    if(isAllowEmpty) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buttonView.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxClicked));
                        }
                    }
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buttonView.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxNoClick));
                        }
                    }
                }
            });
        }

        //初始化 cbColorBlindMode
        {
            cbColorBlindMode = findViewById(R.id.cbColorBlindMode);
            isColorBlindMode = sp.getBoolean(Global.SETTING_IS_COLOR_BLIND_MODE, false);
            cbColorBlindMode.setChecked(isColorBlindMode);

            if(isColorBlindMode){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cbColorBlindMode.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxClicked));
                }
            }
            else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cbColorBlindMode.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxNoClick));
                }
            }

            cbColorBlindMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The preference is stored before the check, so the mode is kept even when the
                    // current counts are invalid and the pegs are not redrawn.
                    isColorBlindMode = cbColorBlindMode.isChecked();
                    spEditor.putBoolean(Global.SETTING_IS_COLOR_BLIND_MODE, isColorBlindMode);
                    spEditor.commit();

                    // The pegs are redrawn only when the current counts pass the check; otherwise
                    // the row keeps its old look until a valid spinner pick redraws it.
                    if(isGameParamCorrect()){
                        //更新图片显示
                        updateColorImg(linearNumOfColorImg, numOfColor, isColorBlindMode);
                    }

                    if(isColorBlindMode) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buttonView.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxClicked));
                        }
                    }
                    else{
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            buttonView.setButtonTintList(ContextCompat.getColorStateList(context, R.color.checkBoxNoClick));
                        }
                    }
                }
            });
        }

        // The ad view is looked up in both branches. It loads an ad only when Global.isShowAds is
        // set and is otherwise hidden with GONE, which also frees its space in the layout.
        if(Global.isShowAds){
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        else{
            mAdView = findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }

        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The intent carries no extras; the choices made on this screen exist only in the
                // preferences written by the listeners above.
                Intent intent = new Intent(context, GameActivity.class);
                startActivity(intent);
            }
        });

        // Called last, because it needs btnPlay and the title views found above, and fontDefault
        // loaded.
        setAllFont();
    }

    /**
     * Shows the rating request that appears when a locked count is picked. The dialog cannot be
     * dismissed by tapping outside. Its buttons stay inactive for buttonFreezeTimeInSec seconds,
     * and after that Rate or Cancel close it.
     */
    private void showBeg5StarDialog() {
        // Layout.
        final View dialog_layout = LayoutInflater.from(this).inflate(R.layout.dialog_beg_for_5_star, null);

        // The dialog is built with create() and its view is set later. The window settings below
        // are applied before show(), so they take effect when it first appears.
        AlertDialog dialog= new AlertDialog.Builder(this, R.style.PauseDialog).create();

        dialog.setCancelable(false);    //防止用户点击空白处取消对话框
        //设置背景透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent background on the previous line lets the inflated layout draw its own
        // shape instead of the default dialog frame.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;     //设置窗口弹出动画

        Button btnRate = dialog_layout.findViewById(R.id.btnRate);
        Button btnCancel = dialog_layout.findViewById(R.id.btnCancel);

        TextView tvTitle = dialog_layout.findViewById(R.id.tvTitle);
        TextView tvMsg1 = dialog_layout.findViewById(R.id.tvMsg1);

        tvTitle.setTypeface(fontDefault);
        tvMsg1.setTypeface(fontDefault);
        btnRate.setTypeface(fontDefault);
        btnCancel.setTypeface(fontDefault);

        //冻结时间结束后才给按钮设置点击事件
        new CountDownTimer(buttonFreezeTimeInSec * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Click listeners are attached only when the timer finishes. With
                // buttonFreezeTimeInSec = 1 the timer runs for 1000 ms, ticking every 500 ms with
                // nothing to do, so taps in the first second have no effect.
                btnRate.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Sets both the field and the stored flag, so later picks on either
                        // spinner skip the lock check. The pick that opened the dialog has already
                        // been reverted, so the player picks it again.
                        Market.rateThisApp(context);
                        isRated = true;
                        spEditor.putBoolean(Global.SETTING_IS_RATED, true);
                        spEditor.commit();
                        dialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }.start();

        // setView is called before show(), so the dialog uses the inflated layout when it first
        // appears. The timer started above runs at the same time.
        dialog.setView(dialog_layout);
        dialog.show();
    }

    /**
     * Applies fontDefault to the static labels and the Play button. The spinners get it through
     * their adapters, and the dialog sets it itself.
     */
    private void setAllFont(){
        tvTitle.setTypeface(fontDefault);
        tvNumOfColors.setTypeface(fontDefault);
        tvNumOfAns.setTypeface(fontDefault);
        tvAllowDuplicate.setTypeface(fontDefault);
        tvAllowEmpty.setTypeface(fontDefault);
        tvColorBlindMode.setTypeface(fontDefault);

        btnPlay.setTypeface(fontDefault);
    }

}
