/*
 * Runs the app in one Robolectric session with native graphics on a 360x640 dp xhdpi portrait
 * screen. play() applies each step word through step(), then calls show(), which saves the newest
 * frame and prints the game's state, its grid, the visible buttons, any new alert and any started
 * intent. start and stop bracket the session and are reused by the restart step.
 */
package jp.cysavio.in.highspeedcalculation;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the game as a person would. It does only the host's part that Robolectric leaves out: it
 * gives the game view a surface whose frames are kept and calls surfaceCreated, so that the game's
 * own thread draws every screen. Then it replays the steps of -Dsteps (see the README), saving a
 * frame after each as target/screens/NN.png. Not a test: mvn test picks it up only by -Dtest=Play.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi", shadows = Play.Surface.class)
public class Play {
    private ActivityController<MainActivity> controller;
    private main game;
    private Surface.Holder surface;
    /**
     * The last alert printed, so show() prints each dialog once.
     */
    private AlertDialog dialog;

    /** A SurfaceView whose holder draws each frame into a Bitmap of the view's size. */
    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;
        /**
         * One holder per view, returned by every getHolder call, so the callbacks the game adds
         * land on it.
         */
        private final Holder holder = new Holder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        class Holder extends FakeSurfaceHolder {
            /**
             * Double buffer: lockCanvas hands out drawing, frame holds the last posted picture,
             * and frames counts the posts.
             */
            private Bitmap drawing;
            private Bitmap frame;
            private int frames;

            @Override
            public synchronized Canvas lockCanvas() {
                // The bitmaps are made on the first lock, from the view's size at that time.
                if (drawing == null) {
                    drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                }
                return new Canvas(drawing);
            }

            @Override
            public synchronized void unlockCanvasAndPost(Canvas canvas) {
                // Posting swaps the two bitmaps, so frame holds the picture just drawn and the
                // next lock draws over the older one.
                Bitmap posted = drawing;
                drawing = frame;
                frame = posted;
                frames++;
                // Wakes save(), which waits on this holder.
                notifyAll();
            }

            /** Waits for a frame begun after this call, then saves it. */
            synchronized void save(File file) throws Exception {
                // Two posts, not one: the frame being drawn when save starts may have begun before
                // the step, and only the second post is surely drawn after it.
                int wanted = frames + 2;
                // Gives up after 10 s and saves whatever frame holds, so a stalled drawing thread
                // cannot hang the run; wait releases the lock for posts.
                long end = System.currentTimeMillis() + 10000;
                while (frames < wanted && System.currentTimeMillis() < end) {
                    wait(100);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
    }

    @Test
    public void play() throws Exception {
        File screens = new File("target/screens");
        screens.mkdirs();
        start();
        show(screens, 0, "start");
        // An empty property splits into one empty string, which the check on steps[0] turns into
        // no steps.
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        // Files for steps are numbered from 01, while 00 is the start screen.
        for (int n = 1; n <= steps.length && !steps[0].isEmpty(); n++) {
            step(steps[n - 1]);
            show(screens, n, steps[n - 1]);
        }
        stop();
    }

    /** Builds MainActivity as Android does, then gives the game view its surface. */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get().findViewById(R.id.test_view);
        // Shadow.extract reaches the Surface shadow of the game view.
        surface = ((Surface) Shadow.extract(game)).holder;
        // Calls surfaceCreated on each callback the game registered, as the system would once a
        // surface exists.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }
    }

    private void stop() {
        // The surface is ended before the activity is torn down.
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceDestroyed(surface);
        }
        controller.pause().stop().destroy();
    }

    private void step(String step) throws Exception {
        // wait:N sleeps N seconds while the game's thread keeps drawing.
        if (step.startsWith("wait:")) {
            Thread.sleep(Long.parseLong(step.substring(5)) * 1000);
        } else if (step.equals("restart")) {
            stop();
            start();
        } else if (step.contains(",")) {
            String[] point = step.split(",");
            // Step points are layout points, scaled to pixels by the game's own factors, e.g.
            // 240,400 with scale 1.5 becomes 360,600.
            float x = Float.parseFloat(point[0]) * game.scaleX;
            float y = Float.parseFloat(point[1]) * game.scaleY;
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            // The UP carries event time 10, 10 ms after the DOWN.
            game.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            View button = button(step);
            // A hidden button is reported rather than clicked, since a person could not press it.
            if (button == null || button.getVisibility() != View.VISIBLE) {
                System.out.println("   " + step + " is not shown");
            } else {
                button.performClick();
            }
        }
        // Runs what the step posted to the main looper before show() looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Maps step words to the activity's static buttons, and any other word to null.
     */
    private static View button(String name) {
        switch (name) {
            case "signin": return MainActivity.buttonSignIn;
            case "signout": return MainActivity.buttonSignOut;
            case "leaderboard": return MainActivity.buttonShowLB;
            case "send": return MainActivity.buttonSendScore;
            default: return null;
        }
    }

    private void show(File screens, int n, String step) throws Exception {
        surface.save(new File(screens, String.format("%02d.png", n)));
        StringBuilder grid = new StringBuilder();
        // Prints pos row by row within lineX by lineY, e.g. two columns and one row as [3 5].
        for (int y = 0; y < game.lineY; y++) {
            grid.append(" [");
            for (int x = 0; x < game.lineX; x++) {
                grid.append(x == 0 ? "" : " ").append(game.pos[x][y]);
            }
            grid.append("]");
        }
        StringBuilder buttons = new StringBuilder();
        for (String name : new String[] {"signin", "signout", "leaderboard", "send"}) {
            if (button(name).getVisibility() == View.VISIBLE) {
                buttons.append(buttons.length() == 0 ? "" : ",").append(name);
            }
        }
        // question prints fnum, kigou and snum together, e.g. 7+5.
        System.out.printf("%02d %s: gameState=%d level=%d qState=%d score=%d life=%d time=%d question=%d%s%d"
                        + " grid=%dx%d%s buttons=%s%n", n, step, main.gameState, main.level, main.qState,
                main.score, game.life, game.time, game.fnum, game.kigou, game.snum, game.lineX, game.lineY,
                grid, buttons);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        if (latest != null && latest != dialog && latest.isShowing()) {
            dialog = latest;
            System.out.println("   alert: " + shadowOf(latest).getMessage());
        }
        // Taking the next started intent removes it from the queue, so each is printed once.
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        if (started != null) {
            System.out.println("   started for result " + started.requestCode + ": " + started.intent.getExtras());
        }
    }
}
