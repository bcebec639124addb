/*
 * Drives MainActivity and its game view under Robolectric, tapping fixed points of the game's
 * 480x800 layout and then checking the game's statics, the view's fields, button visibility, ad
 * log lines, alert messages and started intents. setUp resets the shared statics before it builds
 * a fresh activity, so the tests do not depend on the order they run in. The helpers build on each
 * other: startRound sets a level and taps an operation, frame draws one play frame so that cell
 * taps land, and tapCell and tapWrong pick cells by comparing pos with answer.
 */
package jp.cysavio.in.highspeedcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive the lifecycle with pause, stop and destroy, and then rebuild through
     * start.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The view found by R.id.test_view; tests read and write its fields directly.
     */
    private main game;

    @Before
    public void setUp() {
        // The game keeps its state in statics, which outlive an activity as they outlive it in a process.
        main.gameState = main.start;
        main.level = 0;
        main.qState = 0;
        main.score = 0;
        start();
    }

    private void start() {
        // setup() runs the activity through create, start and resume, so its views and banner
        // exist on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = activity.findViewById(R.id.test_view);
        // What surfaceCreated sets for a surface of the game's own 480x800 size.
        game.scaleX = 1f;
        game.scaleY = 1f;
    }

    /** A finger down and up at a point of the game's 480x800 layout. */
    private void tap(int x, int y) {
        // Each tap is a DOWN then an UP at the same point, with no scaling, which relies on the 1f
        // factors set in start.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps an operation on the operation screen (y 290 addition, 390 subtraction, 490 both). */
    private void startRound(int level, int y) {
        // Writing level and gameState directly skips the start screen; the y then picks the
        // operation button.
        main.level = level;
        main.gameState = main.select;
        tap(240, y);
    }

    /** Draws one frame of the play screen, which sets the cell sizes that its taps use. */
    private void frame() {
        // playing() draws into main.canvas, so a fresh 480x800 canvas must be set before each
        // call.
        main.canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        game.playing();
    }

    /** Taps the centre of a visible cell holding the answer, or not holding it. */
    private boolean tapCell(boolean right) {
        // Scans only the lineX by lineY cells in use, column by column, and taps the first whose
        // match with answer equals right; false means no such cell, e.g. tapCell(false) when every
        // cell holds the answer.
        for (int x = 0; x < game.lineX; x++) {
            for (int y = 0; y < game.lineY; y++) {
                if ((game.pos[x][y] == game.answer) == right) {
                    // The point starts 15 and 180 layout points in, then moves to the middle of
                    // cell x,y.
                    tap(15 + x * game.lw + game.lw / 2, 180 + y * game.lh + game.lh / 2);
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps wrong cells, passing questions whose every visible cell holds the answer. */
    private void tapWrong() {
        // Loops until a wrong cell exists; 240,660 passes to a new question, which leaves score
        // and life as they were.
        while (!tapCell(false)) {
            tap(240, 660);
        }
    }

    private void assertQuestion() {
        // E.g. fnum 7, kigou "-" and snum 3 need answer 4.
        assertEquals(game.kigou.equals("+") ? game.fnum + game.snum : game.fnum - game.snum, game.answer);
    }

    /**
     * Shown means VISIBLE and hidden means GONE, so INVISIBLE fails both.
     */
    private static void assertShown(boolean shown, View... views) {
        for (View view : views) {
            assertEquals(shown ? View.VISIBLE : View.GONE, view.getVisibility());
        }
    }

    private static List<String> ads() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // Cuts everything from " ca-app-pub" on, so lines carrying an ad unit id compare as
            // bare words such as "interstitial loaded".
            messages.add(item.msg.replaceAll(" ca-app-pub.*", ""));
        }
        return messages;
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null when no alert was built, which lets tests assert that none appeared.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private int played(int sound) {
        // Counts plays of one sound resource on the shared SoundPool through its Robolectric
        // shadow.
        return shadowOf(main.soundPool).getResourcePlaybacks(sound).size();
    }

    @Test
    public void startsOnTheStartScreen() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertNotNull(game);
        assertEquals(main.start, main.gameState);
        assertShown(true, MainActivity.buttonSignIn, MainActivity.buttonShowLB);
        assertShown(false, MainActivity.buttonSignOut, MainActivity.buttonSendScore);
        // setup() has already loaded the banner and logged it under Ads.
        assertTrue(ads().contains("banner loaded"));
    }

    @Test
    public void levelButtonsOpenTheOperationScreen() {
        // Points above and between the level buttons must not leave the start screen.
        tap(240, 200);
        tap(240, 340);
        assertEquals(main.start, main.gameState);
        int[] tops = {250, 350, 450};
        for (int level = 1; level <= 3; level++) {
            // Taps 40 below each button's top: level 1 at 290, 2 at 390 and 3 at 490.
            tap(240, tops[level - 1] + 40);
            assertEquals(main.select, main.gameState);
            assertEquals(level, main.level);
            assertShown(false, MainActivity.buttonSignIn, MainActivity.buttonShowLB);
            tap(80, 55); // Go To Top
            assertEquals(main.start, main.gameState);
            assertShown(true, MainActivity.buttonSignIn, MainActivity.buttonShowLB);
        }
    }

    @Test
    public void noteButtonMutesAndUnmutes() {
        // 420,50 is the note button.
        tap(420, 50);
        assertTrue(game.ismute);
        // Opening level 1 while muted must play no stb1.
        tap(240, 290);
        assertEquals(0, played(R.raw.stb1));
        tap(80, 55);
        tap(420, 50);
        assertFalse(game.ismute);
        // Only one stb_back play is expected across the muted Go To Top and the unmute tap.
        assertEquals(1, played(R.raw.stb_back));
    }

    @Test
    public void languageIsSwitchedAndKept() {
        assertTrue(game.lang);
        tap(70, 50); // English
        assertFalse(game.lang);
        // Rebuilds the activity while the statics stay, so lang has to come back from the langage
        // preferences.
        controller.pause().stop().destroy();
        start();
        assertFalse(game.lang);
        // nLang is read with default true, so this fails unless false was written.
        assertFalse(activity.getSharedPreferences("langage", 0).getBoolean("nLang", true));
        tap(70, 95); // 日本語
        assertTrue(game.lang);
    }

    @Test
    public void howToPlayTurnsThreePagesThenGoesBack() {
        // 240,600 opens How to Play; each tap at 240,400 turns a page, and the tap after the third
        // page (exnum 2) goes back to the start.
        tap(240, 600);
        assertEquals(main.explain, main.gameState);
        assertShown(false, MainActivity.buttonSignIn, MainActivity.buttonShowLB);
        tap(240, 400);
        tap(240, 400);
        assertEquals(main.explain, main.gameState);
        assertEquals(2, main.exnum);
        tap(240, 400);
        assertEquals(main.start, main.gameState);
        assertShown(true, MainActivity.buttonSignIn, MainActivity.buttonShowLB);
    }

    @Test
    public void operationButtonsStartARound() {
        main.level = 1;
        int[] tops = {250, 350, 450};
        // Runs plus, minus and both in turn, relying on their values being consecutive with plus
        // first.
        for (int op = main.plus; op <= main.both; op++) {
            main.gameState = main.select;
            tap(240, tops[op - 1] + 40);
            assertEquals(main.play, main.gameState);
            assertEquals(op, main.qState);
            assertTrue(game.isPlay);
            // both may draw either sign, so only its answer is checked.
            if (op != main.both) {
                assertEquals(op == main.plus ? "+" : "-", game.kigou);
            }
            assertQuestion();
            // The answer must sit in the first row, at column 0 or 1.
            assertTrue(game.pos[0][0] == game.answer || game.pos[1][0] == game.answer);
        }
    }

    @Test
    public void roundScoresCostsLivesPassesAndEnds() {
        startRound(2, 290);
        frame();
        // A right tap adds one point and sets ptime to 2.
        assertTrue(tapCell(true));
        assertEquals(1, main.score);
        assertEquals(2, game.ptime);
        // One wrong tap drops life from 3 to 2 and turns off only the third heart.
        tapWrong();
        assertEquals(2, game.life);
        assertFalse(game.heart[2].on);
        assertTrue(game.heart[1].on);
        tap(240, 660);
        assertEquals(1, main.score);
        assertEquals(2, game.life);
        // Two more wrong taps take life to 0, and the next frame ends the round.
        tapWrong();
        tapWrong();
        frame();
        assertFalse(game.isPlay);
        assertShown(false, MainActivity.buttonSendScore);
        // On the ended round, a tap at 240,400 shows Send Score.
        tap(240, 400);
        assertShown(true, MainActivity.buttonSendScore);

        // Time runs out too: the round started 20 s ago with nothing earned.
        startRound(2, 290);
        // Moving startTime 20 s back lets the next frame find the time used up.
        game.startTime -= 20000;
        frame();
        assertTrue(game.time <= 0);
        assertFalse(game.isPlay);
    }

    @Test
    public void gridGrowsWithTheScoreAndHoldsTheAnswer() {
        main.level = 1;
        // Each row is score, expected lineX and expected lineY: e.g. score 10 gives 1 column by 3
        // rows, and score 41 gives 3 by 3.
        int[][] sizes = {{0, 2, 1}, {10, 1, 3}, {21, 2, 2}, {31, 2, 3}, {41, 3, 3}};
        for (int[] size : sizes) {
            main.score = size[0];
            // plus() makes the question, and nextq() lays out the grid for the current score.
            game.plus();
            game.nextq();
            assertEquals(size[1], game.lineX);
            assertEquals(size[2], game.lineY);
            boolean held = false;
            for (int x = 0; x < game.lineX; x++) {
                for (int y = 0; y < game.lineY; y++) {
                    held |= game.pos[x][y] == game.answer;
                }
            }
            assertTrue(held);
        }
    }

    @Test
    public void questionMakersStayInRange() {
        // The lowest first operand per level: 1, 11 and 101.
        int[] lowest = {1, 11, 101};
        for (int level = 1; level <= 3; level++) {
            main.level = level;
            // 300 draws per level and operation, to cover the random ranges.
            for (int i = 0; i < 300; i++) {
                game.plus();
                assertTrue(game.fnum >= lowest[level - 1] && game.snum >= 1);
                assertEquals(game.fnum + game.snum, game.answer);
                // A sum may reach 10^level, e.g. 100 at level 2, but no more.
                assertTrue(game.answer <= Math.pow(10, level));
                game.minus();
                // Differences stay at least 1, and the first operand stays at most 10^level.
                assertTrue(game.snum >= 1 && game.answer >= 1);
                assertEquals(game.fnum - game.snum, game.answer);
                assertTrue(game.fnum <= Math.pow(10, level));
            }
        }
    }

    @Test
    public void bothKeepsTheSignOfItsAnswer() {
        startRound(1, 490);
        frame();
        for (int i = 0; i < 30; i++) {
            // Resetting life on each pass keeps the round going through 30 wrong taps.
            game.life = 3;
            frame();
            tapWrong();
            // The answer must match the sign after each wrong tap and each right tap.
            assertQuestion();
            assertTrue(tapCell(true));
            assertQuestion();
        }
    }

    @Test
    public void sendScoreGoesToTheBoardOfTheLevelAndOperation() {
        MainActivity.buttonSignIn.performClick();
        String[] boards = {"addtion", "subtraction", "addtion_and_subtraction"};
        for (int level = 1; level <= 3; level++) {
            for (int op = main.plus; op <= main.both; op++) {
                main.level = level;
                main.qState = op;
                // Each board gets its own score, e.g. 22 for level 2 minus, so a score sent to the
                // wrong board shows up.
                main.score = 10 * level + op;
                // A play state with isPlay false is an ended round; the frame and the tap at
                // 240,400 reach the screen with Send Score.
                main.gameState = main.play;
                game.isPlay = false;
                frame();
                tap(240, 400);
                MainActivity.buttonSendScore.performClick();
                assertEquals(main.clear, main.gameState);
                assertEquals("send : " + main.score, alert());
                assertShown(true, MainActivity.buttonShowLB);
                assertShown(false, MainActivity.buttonSignIn, MainActivity.buttonSignOut, MainActivity.buttonSendScore);
                MainActivity.buttonShowLB.performClick();
                Intent board = shadowOf(activity).getNextStartedActivityForResult().intent;
                // The leaderboards intent carries each board's best score under
                // board_<name>_lv<level>, and the default 0 marks a board with no score.
                assertEquals(main.score, board.getLongExtra("board_" + boards[op - 1] + "_lv" + level, 0));
            }
        }
    }

    @Test
    public void sendScoreSignedOutSubmitsNothing() {
        main.score = 3;
        game.isPlay = false;
        main.gameState = main.play;
        frame();
        tap(240, 400);
        MainActivity.buttonSendScore.performClick();
        // Signed out, sending still moves to clear but shows no alert.
        assertEquals(main.clear, main.gameState);
        assertNull(alert());
        assertShown(true, MainActivity.buttonShowLB);
        assertShown(false, MainActivity.buttonSignIn, MainActivity.buttonSendScore);
    }

    @Test
    public void retryRestartsTheRoundAndTopGoesBack() {
        startRound(3, 390);
        for (int round = 1; round <= 2; round++) {
            frame();
            tapWrong();
            // After a wrong tap the round ends by time, and fin plays once for each ended round.
            game.startTime -= 20000;
            frame();
            assertEquals(round, played(R.raw.fin));
            // Jumps to the clear screen, where 390 is Retry and 290 is Top.
            main.gameState = main.clear;
            tap(240, 390); // Retry
            assertEquals(main.play, main.gameState);
            assertEquals(3, main.level);
            // Retry keeps the level and the operation and resets life, score and the round.
            assertEquals(main.minus, main.qState);
            assertEquals(3, game.life);
            assertEquals(0, main.score);
            assertTrue(game.isPlay);
            assertQuestion();
        }
        main.gameState = main.clear;
        tap(240, 290); // Top
        assertEquals(main.start, main.gameState);
        assertShown(true, MainActivity.buttonSignIn, MainActivity.buttonShowLB);
    }

    @Test
    public void signInShowsSignOutAndSignOutSignsOut() {
        MainActivity.buttonSignIn.performClick();
        assertTrue(activity.isSignedIn());
        assertShown(true, MainActivity.buttonSignOut);
        MainActivity.buttonSignOut.performClick();
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void leaderboardNeedsSignIn() {
        // Signed out, the leaderboard button only alerts and starts nothing.
        MainActivity.buttonShowLB.performClick();
        assertEquals("Please sign in to view leaderboards.", alert());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        MainActivity.buttonSignIn.performClick();
        main.level = 1;
        main.qState = main.plus;
        main.score = 4;
        // Sending needs no ended round here; signed in, the score reaches board_addtion_lv1.
        MainActivity.buttonSendScore.performClick();
        MainActivity.buttonShowLB.performClick();
        ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5001, board.requestCode);
        assertEquals(4, board.intent.getLongExtra("board_addtion_lv1", 0));
    }

    @Test
    public void adsFollowTheActivity() {
        // showInterstitial(0) must show nothing, while 1 shows the loaded interstitial.
        activity.showInterstitial(0);
        assertFalse(ads().contains("interstitial shown"));
        activity.showInterstitial(1);
        controller.pause().resume().pause().stop().destroy();
        // A second "interstitial loaded" follows the show at once, and the banner pauses, resumes
        // and is destroyed in step with the activity.
        assertEquals(List.of("initialized", "banner loaded", "interstitial loaded", "banner resumed",
                "interstitial shown", "interstitial loaded", "banner paused", "banner resumed", "banner paused",
                "banner destroyed"), ads());
    }
}
