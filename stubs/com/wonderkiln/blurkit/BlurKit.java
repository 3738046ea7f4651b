// Stand-in for the BlurKit library, which no registry serves: a box blur in plain Java that blurs
// the bitmap in place, as the library does.
package com.wonderkiln.blurkit;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurKit {
    private static final BlurKit INSTANCE = new BlurKit();

    public static void init(Context context) {
    }

    public static BlurKit getInstance() {
        return INSTANCE;
    }

    /** Blurs a mutable bitmap in place with a box of the given radius and returns it. */
    public Bitmap blur(Bitmap src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxPass(pixels, tmp, w, h, 1, w, radius);
        boxPass(tmp, pixels, h, w, w, 1, radius);
        src.setPixels(pixels, 0, w, 0, 0, w, h);
        return src;
    }

    /** One direction: lines of length n, step between pixels of a line, step between lines. */
    private static void boxPass(int[] in, int[] out, int n, int lines, int step, int lineStep, int r) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < n; i++) {
                int from = Math.max(0, i - r), to = Math.min(n - 1, i + r);
                int a = 0, red = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int count = to - from + 1;
                out[base + i * step] = (a / count) << 24 | (red / count) << 16 | (g / count) << 8 | b / count;
            }
        }
    }
}
