/*
 * Draws one heart shape with main's shared paint on its shared canvas, inside an s-by-s box whose
 * top-left corner is (x, y), coloured by code c while on is true and black while it is false.
 */
package jp.cysavio.in.highspeedcalculation;

import android.graphics.Color;
import android.graphics.Path;

public class Heart {
    int x, y, s;
    int c;
    boolean on;

    Heart(int x, int y, int s, int c, boolean on) {
        this.x = x;
        this.y = y;
        this.s = s;
        this.c = c;
        this.on = on;
    }

    void set() {
        main.paint.setShader(null);
        if (on) {
            // Codes outside 0 to 6 set no colour, so the heart keeps whatever colour the paint
            // already had; only the shader is cleared.
            if (c == 0) {
                main.paint.setColor(Color.rgb(0, 0, 0));
            } else if (c == 1) {
                main.paint.setColor(Color.rgb(255, 255, 255));
            } else if (c == 2) {
                main.paint.setColor(Color.rgb(255, 0, 0));
            } else if (c == 3) {
                main.paint.setColor(Color.rgb(0, 255, 0));
            } else if (c == 4) {
                main.paint.setColor(Color.rgb(0, 0, 255));
            } else if (c == 5) {
                main.paint.setColor(Color.rgb(255, 255, 0));
            } else if (c == 6) {
                main.paint.setColor(Color.rgb(255, 0, 255));
            }
        } else {
            main.paint.setColor(Color.rgb(0, 0, 0));
        }
        float w = 1.0f * s;
        float h = 1.0f * s;
        Path path = new Path();
        // Saving before the translate and restoring after drawing keeps the offset from moving
        // anything drawn later.
        main.canvas.save();
        main.canvas.translate(x, y);

        // With s = 28 the path starts at the top notch (14, 5.6), runs through the left lobe to
        // (1, 11.2), down to the tip (14, 28), up through (27, 11.2) and back to the notch.
        path.moveTo(w / 2, h / 5);
        path.cubicTo(5 * w / 14, 0, 0, h / 15, w / 28, 2 * h / 5);

        path.cubicTo(w / 14, 2 * h / 3, 3 * w / 7, 5 * h / 6, w / 2, h);

        path.cubicTo(4 * w / 7, 5 * h / 6, 13 * w / 14, 2 * h / 3, 27 * w / 28, 2 * h / 5);

        path.cubicTo(w, h / 15, 9 * w / 14, 0, w / 2, h / 5);

        main.canvas.drawPath(path, main.paint);
        main.canvas.restore();
    }
}
