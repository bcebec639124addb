/*
 * Runs a timed mental-arithmetic game on a SurfaceView: a dedicated thread repeatedly locks the
 * canvas, scales it to a 480x800 logical space and draws the screen selected by the static
 * gameState. Touches are scaled into the same space and routed by gameState to a matching handler,
 * which moves between the start, operation-select, play, result and help screens. During play,
 * plus, minus or both build a question for the chosen level, and nextq hides its answer in a grid
 * of random numbers that grows as the score rises. A correct tap adds score and bonus seconds, a
 * wrong tap removes a heart, and the round ends when the hearts or the time run out.
 */
package jp.cysavio.in.highspeedcalculation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.Random;

/**
 * Acts as both the surface callback that starts and stops the drawing thread and the Runnable that
 * thread executes.
 */
public class main extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    //ゲーム画面
    final float VIEW_WIDTH = 480f;
    final float VIEW_HEIGHT = 800f;
    /**
     * Ratio of real surface size to the logical size, set in surfaceCreated; draw multiplies the
     * canvas by it and onTouchEvent divides touch points by it, so all layout numbers below are
     * logical pixels.
     */
    float scaleX;
    float scaleY;

    //ゲーム
    public static int gameState;
    /**
     * Values of gameState; draw and onTouchEvent each switch on it, so a new screen needs a case
     * in both or it will neither draw nor respond.
     */
    static final int start = 0;  //スタート画面
    static final int select = 1; //方程式選択画面
    static final int play = 2;   //プレイ画面
    static final int clear = 3;  //クリア/終了画面
    static final int explain = 4;//説明画面

    /**
     * Set to 1, 2 or 3 on the start screen; it picks the number ranges in plus and minus, the
     * bonus seconds per correct answer, and shifts grid text left by level*3 px for longer
     * numbers.
     */
    public static int level; //レベル
    public static Canvas canvas; //キャンバス
    static String exmoji; //説明画面用

    /**
     * Volatile because run polls it on the drawing thread while surfaceDestroyed clears it on
     * another thread; a null value ends the loop.
     */
    private volatile Thread thread; //スレッド
    private SurfaceHolder holder;
    /**
     * One heart per life; on a miss life is decremented first and then heart[life] is switched
     * off, so 3 lives map to indices 2, 1, 0.
     */
    Heart[] heart = new Heart[3];  //ハート/生命を作る
    int life = 3;//生命
    /**
     * Candidate numbers indexed [column][row]; all nine are filled each question but only the
     * first lineX columns and lineY rows are drawn and touchable.
     */
    int[][] pos = new int[3][3];

    int mSize;

    //ボタン押した場所
    int mouseX;
    int mouseY;

    //方程式
    int nQ;
    /**
     * Values for qState, the operation mode picked on the select screen; playm and sinit branch on
     * it to build the next question.
     */
    static final int plus = 1;
    static final int minus = 2;
    static final int both = 3;
    static int qState;

    /**
     * Current question: fnum, kigou and snum are drawn as the expression and answer is the value a
     * grid cell must hold to count as correct.
     */
    int answer;
    int fnum;
    int snum;

    //効果音
    public static SoundPool soundPool;
    protected static int stb1;
    protected static int stb2;
    protected static int correct1;
    protected static int incorrect;
    protected static int fin; //終了
    boolean ismute;
    boolean lang;

    //---------------------------------------------------------------------

    //ゲーム用引数
    int lineX;
    int lineY;
    int lw;
    int lh; //格子間隔
    static Paint paint = new Paint();
    static Point point = new Point();
    /**
     * Seconds left, recomputed each frame in playing from startTime plus the bonus seconds
     * gathered in ptime.
     */
    int time; //制限時間
    int startTime; //開始時間
    int ntime; //残り時間
    int ptime = 0; //プラスの時間
    int correct; //合っている
    String sttorpass; //パスの表示
    int stime; //スタート時間
    /**
     * Guards the finish sound so it plays once per round instead of on every frame after the round
     * ends.
     */
    boolean onfin; //終了音が鳴ったか
    static int score = 0; //スコア


    //--------------------------------------------------------------------

    boolean isPlay; //プレイ中か

    /**
     * The SoundPool must exist before the loads, and the returned sound ids are kept in static
     * fields for the handlers; registering the holder callback last means surfaceCreated, and so
     * the drawing thread, only starts after the sounds and game state are set up.
     */
    public main(Context context, AttributeSet attrs) {
        super(context, attrs);
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

        Langage.init(context);
        ismute = false;
        lang = Langage.state;

        stb1 = soundPool.load(context, R.raw.stb1, 1);
        stb2 = soundPool.load(context, R.raw.stb_back, 1);
        correct1 = soundPool.load(context, R.raw.correct, 1);
        incorrect = soundPool.load(context, R.raw.incorrect, 1);
        fin = soundPool.load(context, R.raw.fin, 1);


        initf();

        holder = getHolder();
        holder.addCallback(this);
    }


    //リセット
    private void initf() {
        //ハートのリセット
        for (int i = 0; i < heart.length; i++) {
            // The first argument steps by 60 per heart, giving 20, 80 and 140, and every heart
            // starts switched on.
            heart[i] = new Heart(20 + 60 * i, 20, 50, 2, true);
        }
        //方眼紙の方程式の参照用
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++)
                pos[x][y] = 0;
        }
        isPlay = false;

        time = 10; //制限時間リセット
        ptime = 0; //プラスの時間リセット
        score = 0; //スコアリセット
        life = 3; //生命リセット
        exnum = 0; //説明画面用
        correct = 0;
        onfin = false; //終了音リセット
        // Resets the grid to 2 columns and 1 row, the size nextq keeps until the score reaches 10.
        lineX = 2; //方眼紙のサイズリセット
        lineY = 1; //方眼紙のサイズリセット

    }


    // 画面が作られたときの処理
    public void surfaceCreated(SurfaceHolder holder) {
        // スレッド作成
        thread = new Thread(this);
        // スレッド開始
        // threadクラスのランオーバーライド
        thread.start();

        // Example: a 1080x1920 surface gives scaleX 2.25 and scaleY 2.4.
        float mHeight = getHeight();
        float mWidth = getWidth();
        scaleX = mWidth / VIEW_WIDTH;
        scaleY = mHeight / VIEW_HEIGHT;
    }


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing thread makes the while test in run fail; join then waits for the frame in
        // progress, so the canvas is not drawn on after the surface is gone.
        Thread old = thread;
        thread = null;
        // 描画中のフレームが終わるまで待つ
        try {
            old.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    //描画

    public void run() {

        while (thread != null) {
            draw();
        }
    }

    private void draw() {
        // lockCanvas returns null while the surface is unavailable; the frame is skipped and run
        // simply tries again.
        canvas = holder.lockCanvas(); //キャンバスのロック
        if (canvas == null) {
            return;
        }

        // Scaling first lets every screen method below draw in 480x800 logical coordinates
        // regardless of device size.
        canvas.scale(scaleX, scaleY);
        paint.setColor(Color.argb(255, 255, 255, 255)); //白に塗る
        canvas.drawRect(0f, 0f, VIEW_WIDTH, VIEW_HEIGHT, paint);

        switch (gameState) {
            case start:
                st();//スタート画面
                break;
            case select:
                sel();//算数選択画面
                break;
            case play:
                playing();//プレイ画面
                break;
            case clear:
                clr(); //クリア/エンド画面
                break;
            case explain:
                //説明
                expa();
                break;
        }
        // Posts the finished frame; the matching unlock is required for each successful lock,
        // otherwise the surface stays locked.
        holder.unlockCanvasAndPost(canvas); //キャンバスをアンロックする

    }

    //キーイベント
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //実際の画面の座標を拡大縮小に合わせた座標値に変換
        float x = event.getX() / scaleX;
        // Example: with scale 2.25 and 2.4, a touch at (540, 960) becomes (240, 400), matching the
        // logical layout used by the hit tests.
        float y = event.getY() / scaleY;
        mouseX = (int) x;
        mouseY = (int) y;
        // Only the initial press is dispatched, so dragging does not trigger buttons repeatedly;
        // returning true keeps the view receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (gameState) {
                case start:
                    stm();//スタート画面
                    break;
                case select:
                    selm();//算数選択画面
                    break;
                case play:
                    playm();//プレイ画面
                    break;
                case clear:
                    clrm(); //クリア/エンド画面
                    break;

                case explain:
                    expm();
                    break;
            }

        }

        return true;
    }


    //最初の画面
    void st() {
        // Draws the three level buttons, the help button, the mute circle and the two language
        // buttons at the same rectangles stm tests.
        paint.setTextSize(18.0f); //フォントのサイズの設定
        paint.setStrokeWidth(3.0f);//線の太さの指定

        paint.setColor(Color.rgb(255, 255, 255)); //白に塗る
        canvas.drawRect(0.0f, 0.0f, VIEW_WIDTH, VIEW_HEIGHT, paint);

        paint.setColor(0xFF000000); //色を黒に設定
        paint.setStyle(Paint.Style.STROKE); //ふちを設定
        //レベル1
        canvas.drawRect(150, 250, 330, 330, paint);
        //レベル2
        canvas.drawRect(150, 350, 330, 430, paint);
        //レベル3
        canvas.drawRect(150, 450, 330, 530, paint);
        //遊び方
        canvas.drawRect(150, 580, 330, 620, paint);
        //ミュートアイコン
        canvas.drawCircle(420, 50, 25, paint);
        //言語ボタン
        canvas.drawRect(30, 30, 110, 70, paint);
        canvas.drawRect(30, 75, 110, 115, paint);


        paint.setColor(0xFF000000); //色を黒に設定
        paint.setStyle(Paint.Style.FILL_AND_STROKE); //内側優先
        // lang true shows Japanese labels and false shows English ones.
        if (lang) {
            canvas.drawText("レベル1", 205, 295, paint);
            canvas.drawText("レベル2", 205, 395, paint);
            canvas.drawText("レベル3", 205, 495, paint);
            canvas.drawText("遊び方", 212, 605, paint);
        } else if (!lang) {
            canvas.drawText("LEVEL1", 205, 295, paint);
            canvas.drawText("LEVEL2", 205, 395, paint);
            canvas.drawText("LEVEL3", 205, 495, paint);
            canvas.drawText("How To Play", 185, 605, paint);
        }

        paint.setStrokeWidth(2.0f);//線の太さの指定

        canvas.drawText("English", 43, 57, paint);
        canvas.drawText("日本語", 45, 100, paint);

        paint.setTextSize(30.0f); //フォントのサイズの設定
        canvas.drawText("♪", 415, 60, paint);
        paint.setTextSize(18.0f); //フォントのサイズの設定

        // A diagonal line across the note icon marks the muted state.
        if (ismute) {//ミュート中スラッシュを入れる
            canvas.drawLine(435, 30, 405, 70, paint);
        }
    }


    //スタート画面でのボタンタッチイベント
    void stm() {
        // Hit tests use strict inequalities against the rectangles drawn in st, so a tap exactly
        // on a border misses; each matching branch returns so only one action runs.
        final int x = mouseX;
        final int y = mouseY;
        //レベル１
        if (x > 150 && x < 330)
            if (y > 250 && y < 330) {
                // The sign-in and leaderboard buttons belong to MainActivity and are hidden
                // whenever the start screen is left and shown again on return.
                MainActivity.buttonSignIn.setVisibility(View.GONE);
                MainActivity.buttonShowLB.setVisibility(View.GONE);
                level = 1;
                gameState = select; //選択画面へ
                if (!ismute) {
                    soundPool.play(stb1, 0.5f, 0.5f, 0, 0, 1.0f);
                }
                return;
            }
        //レベル２
        if (x > 150 && x < 330)
            if (y > 350 && y < 430) {
                MainActivity.buttonSignIn.setVisibility(View.GONE);
                MainActivity.buttonShowLB.setVisibility(View.GONE);
                level = 2;
                gameState = select; //選択画面へ
                if (!ismute) {
                    soundPool.play(stb1, 0.5f, 0.5f, 0, 0, 1.0f);
                }
                return;
            }
        //レベル３
        if (x > 150 && x < 330)
            if (y > 450 && y < 530) {
                MainActivity.buttonSignIn.setVisibility(View.GONE);
                MainActivity.buttonShowLB.setVisibility(View.GONE);
                level = 3;
                gameState = select; //選択画面へ
                if (!ismute) {
                    soundPool.play(stb1, 0.5f, 0.5f, 0, 0, 1.0f);
                }
                return;
            }
        //ミュートボタン
        if (x > 395 && x < 445)
            if (y > 25 && y < 75) {
                // Muting only sets the flag; unmuting plays stb2 as audible confirmation.
                if (!ismute) {
                    ismute = true;
                    return;
                } else if (ismute) {
                    ismute = false;
                    if (!ismute) {
                        soundPool.play(stb2, 0.5f, 0.5f, 0, 0, 1.0f);
                    }
                    return;
                }
            }
        //言語ボタン
        if (x > 30 && x < 110)
            if (y > 30 && y < 70) {
                // The upper button selects English and the lower one Japanese; the choice is
                // stored through Langage.save so later launches read it back in the constructor.
                lang = false;
                Langage.save(lang);
                return;
            }
        if (x > 30 && x < 110)
            if (y > 75 && y < 115) {
                lang = true;
                Langage.save(lang);
                return;
            }

        //遊び方画面へ
        if (x > 150 && x < 330)
            if (y > 580 && y < 620) {
                MainActivity.buttonSignIn.setVisibility(View.GONE);
                MainActivity.buttonShowLB.setVisibility(View.GONE);
                gameState = explain; //説明画面へ
                return;
            }
        if (x > 150 && x < 330)
            if (y > 150 && y < 220) {

                return;
            }

    }


    //選択画面
    void sel() {
        // Draws the operation choices at the same rectangles selm tests, plus a back button in the
        // top-left corner.
        paint.setColor(0xFFFFFFFF); //色を白に設定
        canvas.drawRect(0.0f, 0.0f, VIEW_WIDTH, VIEW_HEIGHT, paint);
        paint.setStrokeWidth(3.0f);//線の太さの指定
        paint.setStyle(Paint.Style.STROKE); //ふちを設定
        paint.setColor(0xFF000000); //色を黒に設定
        //たし算
        canvas.drawRect(150, 250, 330, 330, paint);
        //ひき算
        canvas.drawRect(150, 350, 330, 430, paint);
        //戻るボタン
        canvas.drawRect(30, 30, 130, 80, paint);
        canvas.drawRect(150, 450, 330, 530, paint); //両方
        paint.setColor(0xFF000000); //色を黒に設定
        paint.setStyle(Paint.Style.FILL_AND_STROKE); //内側優先

        //たし算
        if (lang) {
            canvas.drawText("足し算", 215, 295, paint);
            //ひき算
            canvas.drawText("引き算", 215, 395, paint);
            //両方と戻るボタン
            canvas.drawText("両方", 220, 495, paint);
            canvas.drawText("トップへ", 40, 60, paint);
        } else if (!lang) {
            canvas.drawText("addtion", 210, 295, paint);
            //ひき算
            canvas.drawText("subtraction", 195, 395, paint);
            //両方と戻るボタン
            canvas.drawText("Both", 220, 495, paint);
            canvas.drawText("Go To Top", 40, 60, paint);
        }

    }

    //選択画面ボタン
    void selm() {

        final int x = mouseX; //四角いボタンの四点
        final int y = mouseY; //四角いボタンの四点

        //戻るボタン
        if (x > 30 && x < 130)
            if (y > 30 && y < 80) {
                gameState = start; //スタート画面
                MainActivity.buttonSignIn.setVisibility(View.VISIBLE);
                MainActivity.buttonShowLB.setVisibility(View.VISIBLE);
                if (!ismute) {
                    soundPool.play(stb2, 0.5f, 0.5f, 0, 0, 1.0f);
                }
            }
        //たし算
        if (x > 150 && x < 330)
            if (y > 250 && y < 330) {
                // Order matters: initf must wipe the previous round before the state, start times
                // and mode are set, and the question must exist before nextq, because nextq sizes
                // its random numbers from answer.
                initf();
                gameState = play;  //ゲームへ
                startTime = (int) System.currentTimeMillis();
                stime = (int) System.currentTimeMillis();
                isPlay = true; //プレイ中
                qState = plus; //プラスへ
                plus();
                nextq();
                kigou = "+";
                if (!ismute) {
                    soundPool.play(stb1, 0.5f, 0.5f, 0, 0, 1.0f);
                }
                return;
            }
        //ひき算
        if (x > 150 && x < 330)
            if (y > 350 && y < 430) {
                initf();
                qState = minus;
                gameState = play; //ゲームへ
                startTime = (int) System.currentTimeMillis();
                stime = (int) System.currentTimeMillis();
                isPlay = true; //プレイ中
                minus();
                nextq();
                kigou = "-";
                return;
            }
        //両方
        if (x > 150 && x < 330)
            if (y > 450 && y < 530) {
                initf();
                gameState = play; //ゲームへ
                startTime = (int) System.currentTimeMillis();
                stime = (int) System.currentTimeMillis();
                isPlay = true; //プレイ中
                // both chooses the operation itself and already calls nextq and sets kigou, so no
                // separate grid step follows here.
                both();
                qState = both;
                if (!ismute) {
                    soundPool.play(stb1, 0.5f, 0.5f, 0, 0, 1.0f);
                }
            }
    }

    String kigou;

    //プレイ画面
    void playing() {

        paint.setStrokeWidth(2.0f); //線の太さ設定
        paint.setColor(0xFFFFFFFF); //色を白に設定
        canvas.drawRect(0.0f, 0.0f, VIEW_WIDTH, VIEW_HEIGHT, paint); //白い背景

        //プレイ中の背景
        paint.setColor(Color.rgb(255, 255, 200)); //背景の色(黄色)
        canvas.drawRect(15, 180, 465, 630, paint); //背景の線

        //線
        paint.setColor(0xFF000000); //色を黒に設定
        canvas.drawLine(0, 80, VIEW_WIDTH, 80, paint); //横線
        canvas.drawLine(0, 180, VIEW_WIDTH, 180, paint); //横線
        canvas.drawLine(0, 630, VIEW_WIDTH, 630, paint); //横線
        canvas.drawLine(0, 700, VIEW_WIDTH, 700, paint); //横線
        canvas.drawLine(15, 180, 15, 630, paint); //縦線
        canvas.drawLine(465, 180, 465, 630, paint); //縦線
        // Example: lineX 2 gives lw 225, so columns start at x 15 and 240 in the 450 px wide play
        // area.
        lw = 450 / lineX; //線の分割
        lh = 450 / lineY; //線の分割
        //線の増減
        for (int x = 0; x < lineX; x++) {
            // The loop starts at x = 0, so its first line coincides with the left border; the
            // right border comes from the fixed line at 465.
            canvas.drawLine(15 + x * lw, 180, 15 + x * lw, 630, paint); //縦線の分割
        }
        for (int y = 0; y < lineY; y++) {
            canvas.drawLine(15, 180 + y * lh, 465, 180 + y * lh, paint); //横線の分割

        }
        paint.setTextSize(20.0f); //フォントのサイズの設定（タイムなどの表示）
        // 残り時間
        if (lang) {
            canvas.drawText("残り時間", 205, 30, paint);
            canvas.drawText("スコア", 400, 20, paint);
        } else if (!lang) {
            canvas.drawText("Time Limit", 220, 30, paint);
            canvas.drawText("Score", 400, 20, paint);
        }

        paint.setTextSize(20.0f); //フォントのサイズ変更
        //残り時間
        canvas.drawText(time + "", 240, 60, paint);
        //スコア
        canvas.drawText(score + "", 418, 60, paint);
        //ゲームをやっているか
        if (isPlay) {
            if (lang) {
                sttorpass = "パス";
            } else if (!lang) {
                sttorpass = "PASS";
            }
        } else if (!isPlay) {
            if (lang) {
                sttorpass = "";
            } else if (!lang) {
                sttorpass = "";
            }
        }
        //パス
        canvas.drawText(sttorpass, 220, 670, paint);
        if (lang) {
            canvas.drawText("問題", 30, 100, paint);
        } else if (!lang) {
            canvas.drawText("Question", 30, 100, paint);
        }

        //線のカウント（マップ作成）
        for (int x = 0; x < lineX; x++)
            for (int y = 0; y < lineY; y++) {
                paint.setColor(0xFF000000); //色を黒に設定
                if (lineX == 3 && lineY == 3) {
                    // The base offsets differ by grid shape to roughly centre a number in its
                    // cell; the level*3 term moves longer multi-digit numbers left.
                    canvas.drawText("" + pos[x][y], 90 + lw * x - level * 3, 270 + lh * y, paint);
                } else if (lineX == 1 && lineY == 3) {
                    canvas.drawText("" + pos[x][y], 235 + lw * x - level * 3, 270 + lh * y, paint);
                } else if (lineX == 2 && lineY == 3) {
                    canvas.drawText("" + pos[x][y], 130 + lw * x - level * 3, 270 + lh * y, paint);
                } else if (lineX == 2 && lineY == 1) {
                    canvas.drawText("" + pos[x][y], 125 + lw * x - level * 3, 400 + lh * y, paint);
                } else {
                    canvas.drawText("" + pos[x][y], 125 + lw * x - level * 3, 300 + lh * y, paint);
                }
            }
        //ハートの表示
        for (int i = 0; i < heart.length; i++) {
            heart[i].set();
        }

        // A round ends either by life reaching 0 or, below, by time reaching 0; both clear isPlay
        // so the question stays shown but taps stop counting.
        if (life == 0) {
            isPlay = false;
        }

        if (isPlay) {
            //問題
            paint.setColor(0xFF000000); //色を黒に設定
            paint.setTextSize(30.0f);  //フォントのサイズ
            canvas.drawText(fnum + kigou + snum + "=", 200, 130, paint);
            // The int cast keeps the low 32 bits, so the difference from the truncated startTime
            // still equals the elapsed milliseconds; example: after 3500 ms with ptime 2, 10 +
            // (-3500 / 1000 = -3) + 2 = 9 seconds.
            time = 10 + (int) (startTime - System.currentTimeMillis()) / 1000 + ptime; //残り時間を表示
        } else if (!isPlay) {
            paint.setColor(0xFF000000); //色を黒に設定
            paint.setTextSize(30.0f);  //フォントのサイズ
            canvas.drawText(fnum + kigou + snum + "=", 200, 130, paint);
            paint.setTextSize(18.0f); //フォントのサイズの設定
            canvas.drawText("Game Over", 200, 400, paint);
        }


        if (life <= 0 || time <= 0) {
            isPlay = false; //問題を表示しない
            if (!onfin) {
                if (!ismute) {
                    onfin = true;
                    soundPool.play(fin, 0.5f, 0.5f, 0, 0, 1.0f);
                }
            }
        }
    }


    //プレイ画面ボタン
    void playm() {
        // Converts the logical touch into a cell index; example: mouseX 300 with lw 225 gives (300
        // - 15) / 225 = 1, the second column.
        final int x = (mouseX - 15) / lw;
        final int y = (mouseY - 180) / lh;

        if (isPlay) {
            //マップの答えをタッチ
            if (mouseX > 15 && mouseX < 465 && mouseY > 180 && mouseY < 630) {
                // The cell's value is compared, not its position, so any visible cell holding the
                // answer value counts as correct.
                if (pos[x][y] == answer) {  //正解
                    // Each correct answer adds level seconds to the clock, 1 to 3 depending on the
                    // level.
                    ptime += level;
                    score++;
                    if (!ismute) {
                        soundPool.play(correct1, 0.5f, 0.5f, 0, 0, 1.0f);
                    }
                    if (qState == plus) {
                        plus();
                        nextq();
                    } else if (qState == minus) {
                        minus();
                        nextq();
                    } else if (qState == both) {
                        both();
                    }

                } else if (pos[x][y] != answer) { //不正解
                    life--;
                    if (!ismute) {
                        soundPool.play(incorrect, 0.5f, 0.5f, 0, 0, 1.0f);
                    }
                    // life was just decremented, so it now indexes the rightmost heart that is
                    // still on.
                    heart[life].on = false;
                    if (qState == plus) {
                        plus();
                    } else if (qState == minus) {
                        minus();
                    } else if (qState == both) {
                        // On a miss in both mode the operation is picked here, and nextq runs once
                        // below for every mode.
                        Random ran = new Random();
                        int dec = ran.nextInt(2);
                        if (dec == 0) {
                            plus();
                            kigou = "+";
                        } else if (dec == 1) {
                            minus();
                            kigou = "-";
                        }
                    }
                    nextq();
                }
            }
            //下の空白をタッチするとパスされる
            if (mouseY > 630) {
                if (qState == plus) {
                    plus();
                    nextq();
                } else if (qState == minus) {
                    minus();
                    nextq();
                } else if (qState == both) {
                    both();
                }

            }
        } else if (!isPlay) {
            // Once the round is over, any tap reveals MainActivity's score-submit button.
            MainActivity.buttonSendScore.setVisibility(View.VISIBLE);
        }
    }


    //クリア画面
    void clr() {
        paint.setColor(0xFF000000); //色を黒に設定
        paint.setStyle(Paint.Style.STROKE); //ふち
        // With the style set to STROKE, this rectangle and the two buttons are drawn as outlines
        // only.
        canvas.drawRect(0.0f, 0.0f, VIEW_WIDTH, VIEW_HEIGHT, paint);
        //もう一度
        canvas.drawRect(150, 350, 330, 430, paint);
        //戻る
        canvas.drawRect(150, 250, 330, 330, paint);

        paint.setStyle(Paint.Style.FILL_AND_STROKE); //内側優先
        //スコア
        paint.setColor(0xFF000000); //色を黒に設定
        paint.setTextSize(30.0f); //フォントのサイズの設定
        canvas.drawText(score + "", 230, 100, paint);
        paint.setTextSize(18.0f); //フォントのサイズの設定
        //もう一度
        //戻るボタン⬅
        if (lang) {
            canvas.drawText("せいかい数", 200, 50, paint);
            canvas.drawText("もう一度", 205, 395, paint);
            canvas.drawText("トップへ", 205, 295, paint);
        } else if (!lang) {
            canvas.drawText("Your Score", 200, 50, paint);
            canvas.drawText("Retry", 210, 395, paint);
            canvas.drawText("Top", 215, 295, paint);
        }

    }


    //クリア画面ボタン
    void clrm() {

        final int x = mouseX; //四角いボタンの四点
        final int y = mouseY; //四角いボタンの四点
        //もう一度
        if (x > 150 && x < 330)
            if (y > 350 && y < 430) {
                // sinit restarts at once with the same level and operation mode.
                sinit();
                MainActivity.buttonShowLB.setVisibility(View.GONE);
                return;
            }

        //戻る
        if (x > 150 && x < 330)
            if (y > 250 && y < 330) {
                gameState = start;
                life = 3;
                MainActivity.buttonSignIn.setVisibility(View.VISIBLE);
                MainActivity.buttonShowLB.setVisibility(View.VISIBLE);
            }
    }


    //説明画面
    static int exnum;

    void expa() {
        paint.setColor(Color.rgb(255, 255, 255));
        canvas.drawRect(0.0f, 0.0f, VIEW_WIDTH, VIEW_HEIGHT, paint);
        paint.setColor(Color.rgb(0, 0, 255));
        // exnum selects the help page; only 0 to 2 are reached because expm returns to the start
        // screen when it hits 3.
        switch (exnum) {
            case 0:
                if (lang) {
                    exmoji = "遊び方";
                } else if (!lang) {
                    exmoji = "How to play";
                }
                break;
            case 1:
                if (lang) {
                    exmoji = "ルールは簡単！   問題の答えの数字をタッチするだけ";
                } else if (!lang) {
                    exmoji = "The rules are simple" + "Just touch the answer question number.";
                }
                break;
            case 2:
                if (lang) {
                    exmoji = "制限時間が０に     なるか、3回間違えると終了です。";

                } else if (!lang) {
                    exmoji = "If the time limit becomes 0 or it makes three mistakes, it ends.";
                }
                break;
            case 3:
                if (lang) {
                    exmoji = " ";
                } else if (!lang) {
                    exmoji = "";
                }
                break;
            case 4:
                if (lang) {
                    exmoji = " ";
                } else if (!lang) {
                    exmoji = "";
                }
            case 5:
                if (lang) {
                    exmoji = " ";
                } else if (!lang) {
                    exmoji = "";
                }
                break;
        }

        TextPaint tps = new TextPaint();
        tps.setTextSize(50);
        tps.setColor(Color.rgb(0, 0, 255));
        // StaticLayout wraps the page text to a width derived from the canvas's pixel width, which
        // the single-line drawText calls elsewhere cannot do.
        StaticLayout sl = new StaticLayout(exmoji, tps, canvas.getWidth() * 7 / 18, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
        canvas.save();
        // Drawing is shifted by a margin and the canvas state is restored afterwards, so the
        // translation does not affect later frames.
        canvas.translate(canvas.getWidth() / 20, canvas.getHeight() / 10);
        sl.draw(canvas);
        canvas.restore();
    }

    void expm() {
        // Each tap advances a page; the third tap resets exnum to 0 and shows the start screen
        // with MainActivity's buttons again.
        exnum++;
        if (exnum == 3) {
            gameState = start;
            MainActivity.buttonSignIn.setVisibility(View.VISIBLE);
            MainActivity.buttonShowLB.setVisibility(View.VISIBLE);
            exnum = 0;
        }

    }


    //最初からやる
    void sinit() {
        // initf resets score, lives, time and grid, but level and qState survive, so the new round
        // repeats the previous settings.
        initf();

        gameState = play; //プレイ画面へ
        startTime = (int) System.currentTimeMillis();
        stime = (int) System.currentTimeMillis();
        isPlay = true; //プレイ中

        //計算の指定
        if (qState == plus) {
            plus();
            nextq();
        } else if (qState == minus) {
            minus();
            nextq();
        } else if (qState == both) {
            both();
        }


    }

    //足し算の計算式をつくる
    void plus() {
        //足し算の計算式をつくる
        if (level == 1) {
            // Level 1: answer is 2 to 10 and fnum 1 to answer-1, so both operands are at least 1;
            // example: answer 7 and nextInt(6) = 2 give fnum 3 and snum 4.
            Random ran = new Random(); //ランダムな数
            //答え　初期の値

            answer = ran.nextInt(9) + 2; //答え
            fnum = ran.nextInt(answer - 1) + 1;
            snum = answer - fnum; //2つ目の式を作る
        } else if (level == 2) {
            Random ran = new Random(); //ランダムな数
            Random ran2 = new Random(); //ランダムな数2
            //答え　初期の値 二桁
            answer = ran.nextInt(89) + 12; //答え
            // Level 2: answer is 12 to 100 and fnum 11 to answer-1; example: answer 12 forces
            // nextInt(1) = 0, so fnum 11 and snum 1.
            fnum = ran2.nextInt(answer - 11) + 11;
            snum = answer - fnum; //2つ目の式を作る;

        } else if (level == 3) {
            //3桁
            Random ran = new Random(); //ランダムな数3
            Random ran3 = new Random(); //ランダムな数3
            //答え　初期の値 三桁
            answer = ran.nextInt(899) + 102; //答え
            // Level 3: answer is 102 to 1000 and fnum 101 to answer-1, so snum stays at least 1.
            fnum = ran3.nextInt(answer - 101) + 101;
            snum = answer - fnum; //2つ目の式を作る
        }

    }

    //引き算の計算式をつくる
    void minus() {
        if (level == 1) {
            Random ran = new Random(); //ランダムな数
            Random ran1 = new Random(); //ランダムな数2
            // Level 1: fnum is 2 to 10 and snum 1 to fnum-1, so the answer is always at least 1;
            // example: fnum 8 and nextInt(7) = 4 give snum 5 and answer 3.
            fnum = ran.nextInt(9) + 2; //自然数の最大値
            //答えが0より大きくする
            snum = ran1.nextInt(fnum - 1) + 1;
            answer = fnum - snum; //答え
        } else if (level == 2) {
            Random ran = new Random(); //ランダムな数
            Random ran2 = new Random(); //ランダムな数2
            fnum = ran.nextInt(90) + 11; //自然数の最大値
            // Level 2: fnum is 11 to 100 and snum 1 to fnum-1.
            snum = ran2.nextInt(fnum - 1) + 1;
            answer = fnum - snum; //答え
        } else if (level == 3) {
            Random ran = new Random(); //ランダムな数
            Random ran3 = new Random(); //ランダムな数
            //答えがnatural numberにするためにプラスする
            fnum = ran.nextInt(990) + 11;
            snum = ran3.nextInt(fnum - 1) + 1;
            answer = fnum - snum;
        }

    }

    //両方の計算式をつくる
    void both() {
        int calcu;
        Random ran = new Random(); //ランダムな数
        // A fair coin picks addition or subtraction, and kigou is set to match so the drawn
        // expression agrees with answer.
        calcu = ran.nextInt(2);


        if (calcu == 0) {
            plus();
            nextq();
            kigou = "+";

        } else if (calcu == 1) {
            minus();
            nextq();
            kigou = "-";
        }

    }

    //マップの作成
    void nextq() {

        //レベルを上げる
        if (score >= 10 && score <= 20) {
            // The grid grows with score: below 10 it stays as set, 10 to 20 gives 1x3, 21 to 30
            // gives 2x2, and 31 to 40 sets 3 rows; since score rises by one per correct answer and
            // nextq follows each, lineY is already 3 when lineX becomes 3 above 40, giving 3x3.
            lineY = 3;
            lineX = 1;

        } else if (score > 20 && score <= 30) {
            lineY = 2;
            lineX = 2;

        } else if (score > 30 && score <= 40) {
            lineY = 3;

        } else if (score > 40) {
            lineX = 3;
        }

        // All nine cells are refilled, even those outside the current grid, so a later grid
        // enlargement never shows stale numbers.
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                //答えを隠す数
                Random ranpos = new Random(); //ランダムな数
                // Distractors fall in 2 to 2*answer+1; answer is at least 1 from plus or minus,
                // which keeps the bound of nextInt positive.
                pos[x][y] = ranpos.nextInt(2 * answer) + 2; //自然数の最大値
            }
        }
        //答えを表示させる
        Random ran1 = new Random(); //ランダムな数
        Random ran2 = new Random(); //ランダムな数2
        // The answer cell is drawn only from the visible columns and rows, so it can always be
        // seen and tapped.
        int i = ran1.nextInt(lineX);
        int j = ran2.nextInt(lineY);
        pos[i][j] = answer;
    }

    //画像をリソースから持ってくる
    private static Bitmap readBitmap(Context context, String filename) {
        // Looks up a drawable by its resource name at runtime; a name that is not found yields id
        // 0, which is passed straight to decodeResource.
        int id = 0; // ドローアブルID
        id = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
        return BitmapFactory.decodeResource(context.getResources(), id);
    }
}
