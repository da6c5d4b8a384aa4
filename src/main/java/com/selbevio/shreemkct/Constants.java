package com.selbevio.shreemkct;

import android.graphics.Bitmap;

/**
 * Image helpers shared by the screens.
 */
public class Constants {

    /**
     * A radius of 8 averages up to 17 pixels per pass.
     */
    private static final int BLUR_RADIUS = 8;

    /**
     * Returns a blurred copy of the bitmap (a box blur run across and then down); the source is
     * left as it is.
     */
    public static Bitmap fastblur(Bitmap sentBitmap) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int[] tmp = new int[w * h];
        // Rows are blurred into tmp and columns from tmp back into pix, so each pass reads only
        // the output of the previous one.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                tmp[y * w + x] = average(pix, y * w, 1, w, x);
            }
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // A column starts at x and steps by w, so it holds h pixels.
                pix[y * w + x] = average(tmp, x, w, h, y);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Mean colour of the pixels within BLUR_RADIUS of index i along one line of n pixels that
     * starts at start and steps by step.
     */
    private static int average(int[] pix, int start, int step, int n, int i) {
        // The window is clipped at the edges: i = 0 averages pixels 0..8 (9 of them), while a
        // middle pixel averages 17.
        int from = Math.max(0, i - BLUR_RADIUS);
        int to = Math.min(n - 1, i + BLUR_RADIUS);
        int a = 0, r = 0, g = 0, b = 0;
        for (int k = from; k <= to; k++) {
            int c = pix[start + k * step];
            // The sums stay below 17 × 255, so an int is enough; each channel's mean is truncated
            // by integer division.
            a += (c >>> 24) & 0xff;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        int count = to - from + 1;
        return ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
    }
}
