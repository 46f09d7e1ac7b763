package com.zenteza.mastermind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zenteza.mastermind.util.Global;

/**
 * Tutorial screen. Its button starts GameActivity and closes this screen.
 */
public class HowToPlayActivity extends AppCompatActivity {
    /**
     * Kept as a field because inside the click listener `this` would refer to the listener, not
     * the activity.
     */
    private Context context = this;

    private Typeface fontDefault;

    private TextView tvObjTitle;
    private TextView tvObjContent;
    private TextView tvBlackAnsPeg;
    private TextView tvWhiteAnsPeg;
    private TextView tvEmptyAnsPeg;
    private TextView tvCheckAns;
    private TextView tvPickPeg;
    private TextView tvRemovePeg;
    private TextView chessCheck1TeachImg;
    private TextView btnCheckAns;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_how_to_play);

        // Path is relative to the assets folder; createFromAsset fails if the file is absent.
        fontDefault = Typeface.createFromAsset(getAssets(), Global.FONT_DEFAULT);

        tvObjTitle = findViewById(R.id.tvObjTitle);
        tvObjContent = findViewById(R.id.tvObjContent);
        tvBlackAnsPeg = findViewById(R.id.tvBlackAnsPeg);
        tvWhiteAnsPeg= findViewById(R.id.tvWhiteAnsPeg);
        tvEmptyAnsPeg = findViewById(R.id.tvEmptyAnsPeg);
        tvCheckAns = findViewById(R.id.tvCheckAns);
        tvPickPeg = findViewById(R.id.tvPickPeg);
        tvRemovePeg = findViewById(R.id.tvRemovePeg);
        chessCheck1TeachImg= findViewById(R.id.chessCheck1TeachImg);
        btnCheckAns= findViewById(R.id.btnCheckAns);

        // init AdView
        if (Global.isShowAds) {
            // Both branches look up R.id.adView, so the layout must contain it even when ads are
            // off.
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView = findViewById(R.id.adView);
            // GONE also frees the space the banner would take in the layout.
            mAdView.setVisibility(View.GONE);

        }

        btnCheckAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the game does
                // not return here.
                finish();
            }
        });


        // Runs after every findViewById above, since it dereferences each view field.
        setAllFont();
    }

    private void setAllFont(){
        tvObjTitle.setTypeface(fontDefault);
        tvObjContent.setTypeface(fontDefault);
        tvBlackAnsPeg.setTypeface(fontDefault);
        tvWhiteAnsPeg.setTypeface(fontDefault);
        tvEmptyAnsPeg.setTypeface(fontDefault);
        tvCheckAns.setTypeface(fontDefault);
        tvPickPeg.setTypeface(fontDefault);
        tvRemovePeg.setTypeface(fontDefault);
        chessCheck1TeachImg.setTypeface(fontDefault);
        btnCheckAns.setTypeface(fontDefault);
    }
}
