package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;

/**
 * Stand-in for the BlurTransformation of glide-transformations: scales the picture down by
 * sampling and blurs it with a box blur of the given radius (a horizontal and a vertical pass).
 */
public class BlurTransformation {

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = Math.max(sampling, 1);
    }

    /**
     * This is a plain method on a bitmap; the library's class is a Glide BitmapTransformation
     * whose transform also receives a bitmap pool and a target size.
     */
    public Bitmap transform(Bitmap source) {
        int w = Math.max(source.getWidth() / sampling, 1);
        int h = Math.max(source.getHeight() / sampling, 1);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A two-pass box blur, whereas the library blurs with RenderScript or a stack blur, so
        // pixel values differ.
        pixels = pass(pass(pixels, w, h, 1, w), h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of `lines` lines of `length` pixels over a sliding window of 2 * radius + 1. */
    private int[] pass(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            long[] sum = new long[4];
            for (int j = 0; j < Math.min(radius, length); j++) {
                add(sum, in[base + j * step], 1);
            }
            for (int i = 0; i < length; i++) {
                if (i + radius < length) {
                    add(sum, in[base + (i + radius) * step], 1);
                }
                if (i - radius - 1 >= 0) {
                    add(sum, in[base + (i - radius - 1) * step], -1);
                }
                int n = Math.min(i + radius, length - 1) - Math.max(i - radius, 0) + 1;
                out[base + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16 | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
            }
        }
        return out;
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * ((c >> 16) & 0xff);
        sum[2] += sign * ((c >> 8) & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
