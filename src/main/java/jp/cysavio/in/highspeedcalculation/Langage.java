/*
 * Keeps a single language flag in private preferences: load reads it into state, defaulting to
 * true, and save writes it without changing state. init must run first, since both methods use the
 * stored context.
 */
package jp.cysavio.in.highspeedcalculation;

import android.content.Context;
import android.content.SharedPreferences;

// 日本語：true　英語：falseを保存、ロードする

public final class Langage {
    private static final String Lang = "langage";
    private static Context context;//アクティビティ
    public static boolean state;// 言語の状態

    //初期処理
    public static void init(Context context) {
        Langage.context = context;
        load();
    }

    //data1を保存
    public static void save(boolean data1) {
        SharedPreferences sp = context.getSharedPreferences(Lang,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("nLang", data1);
        // commit writes synchronously, so a load right after save sees the new value.
        editor.commit();
    }
    //data1をstateにロード
    public static void load() {
        SharedPreferences sp = context.getSharedPreferences(Lang,
                Context.MODE_PRIVATE);
        state = sp.getBoolean("nLang", true);
    }
}
