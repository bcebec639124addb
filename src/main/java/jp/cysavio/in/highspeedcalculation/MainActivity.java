/*
 * Hosts the calculation game screen: it wires four Play Games buttons to sign-in, sign-out,
 * leaderboard display and score submission, and runs a banner ad plus an interstitial ad. Score
 * submission reads the static level, qState and score fields of main, sets main.gameState to
 * clear, submits to one of nine leaderboards when signed in, and then may show the interstitial
 * with odds of 1 in Interval. The interstitial is loaded once in onCreate and reloaded each time
 * it closes, so a show only happens for an ad that has already finished loading. The banner ad
 * follows the activity through onPause, onResume and onDestroy.
 */
package jp.cysavio.in.highspeedcalculation;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Random;

public class MainActivity extends BaseGameActivity {
    private final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private InterstitialAd interstitialAd;
    /**
     * Odds denominator passed to showInterstitial on each score send: with 5 the ad shows about
     * once in five sends, and 0 turns it off.
     */
    private int Interval = 5;

    private main           testView;
    /**
     * Public static, so these are reachable without an activity reference; each onCreate
     * overwrites them with the views of the newest layout.
     */
    public static GoogleApiClient mGoogleApiClient;
    public static SignInButton     buttonSignIn;
    public static Button           buttonSignOut, buttonShowLB, buttonSendScore;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        buttonSignIn = findViewById(R.id.sign_in_button);
        buttonSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "buttonSignIn click");
                beginUserInitiatedSignIn();
            }
        });
        buttonSignOut = findViewById(R.id.button_sign_out);
        buttonSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "buttonSignOut click");
                signOut();
            }
        });
        buttonShowLB = findViewById(R.id.button_show_lb);
        buttonShowLB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "buttonShowLB click");
                // The leaderboard screen needs a connected client, so a signed-out player gets an
                // alert instead.
                if(isSignedIn()) {
                    // 5001 is the request code sent with the all-leaderboards intent.
                    startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
                            getApiClient()), 5001);
                } else {
                    showAlert("Please sign in to view leaderboards.");
                }
            }
        });
        buttonSendScore = findViewById(R.id.button_send_score);
        buttonSendScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("tag", "buttonSendScore click");
                // gameState becomes clear whether or not the player is signed in.
                main.gameState = main.clear;
                // Three separate if-chains, one per question type, each picking the level 1 to 3
                // leaderboard; a level outside 1 to 3 or any other qState submits nothing, yet the
                // alert below still reports the score.
                if(isSignedIn()) {

                    // submit the score to the leaderboard for the current level and question type
                    if (main.level == 1 && main.qState == main.plus){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_addtion_lv1), main.score );
                    } else if(main.level == 2 && main.qState == main.plus){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_addtion_lv2), main.score );
                    } else if(main.level == 3 && main.qState == main.plus){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_addtion_lv3), main.score );
                    }
                    if (main.level == 1 && main.qState == main.minus){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_subtraction_lv1), main.score );
                    } else if(main.level == 2 && main.qState == main.minus){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_subtraction_lv2), main.score );
                    } else if(main.level == 3 && main.qState == main.minus){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_subtraction_lv3), main.score );
                    }
                    if (main.level == 1 && main.qState == main.both){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_addtion_and_subtraction_lv1), main.score );
                    } else if(main.level == 2 && main.qState == main.both){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_addtion_and_subtraction_lv2), main.score );
                    } else if(main.level == 3 && main.qState == main.both){
                        Games.Leaderboards.submitScore(MainActivity.this.getApiClient(),
                                getString(R.string.leaderboard_addtion_and_subtraction_lv3), main.score );
                    }


                    showAlert("send : " + main.score);
                }

                //インタースティシャル広告を出す
                showInterstitial(Interval);

                // Whether or not a score was submitted, only the leaderboard button stays visible
                // afterwards.
                buttonSendScore.setVisibility(View.GONE);
                buttonShowLB.setVisibility(View.VISIBLE);
                buttonSignIn.setVisibility(View.GONE);
                buttonSignOut.setVisibility(View.GONE);

            }
        });
        // Sign-out and send-score start hidden; sign-out is revealed in onSignInSucceeded.
        buttonSignOut.setVisibility(View.GONE);
        buttonSendScore.setVisibility(View.GONE);

        testView = findViewById(R.id.test_view);
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.banner_ad_unit_id));

        // Gets the banner ad view defined in the layout.
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()

                .build();

        mAdView.loadAd(adRequest);

        // The interstitial gets its unit id before its first load, since loadAd needs it set.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID);
        loadInterstitialAd();
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial can be shown once per load, so a new request here keeps one
                // ready for the next showInterstitial call.
                loadInterstitialAd();
            }
        });
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        // Pause the banner before the superclass pause, and resume it only after the superclass
        // resume, so it stays idle while the activity is in the background.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {
        // Sign-out becomes visible once the Play Games connection succeeds.
        buttonSignOut.setVisibility(View.VISIBLE);
    }
    private void loadInterstitialAd() {
        AdRequest interstitialadRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialadRequest);
    }
    /**
     * Shows the interstitial only if it has loaded, otherwise returns without queuing a later
     * show.
     */
    private void showInterstitialAd() {
        if (!interstitialAd.isLoaded()) {
            return;
        }

        interstitialAd.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //インタースティシャル広告を出す関数
    public void showInterstitial(int interval) {
        // Random.nextInt throws IllegalArgumentException for a bound of 0, so 0 returns here and
        // means never show.
        if(interval == 0){
            return;
        }
        //乱数生成
        Random rnd = new Random();
        // random is uniform over 0 to interval-1 and only 0 triggers a show; for example interval
        // 5 gives a 1 in 5 chance on each call.
        int random = rnd.nextInt(interval);
        Log.d("debug", "random="+random);

        if(random == 0){

            // If the reload started in onAdClosed hasn't finished, this chance is lost and only
            // logged.
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }else{
                Log.d("debug", "Interstitial ad was not ready to be shown...... ");
            }
        }
    }
}
