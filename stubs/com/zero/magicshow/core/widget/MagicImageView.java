/*
 * Stand-in for the photo-filter library the app was built with (not served under these names):
 * written from this app's callers; adjustments are computed on the pixels, with no GL renderer.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.zero.magicshow.b.b.c.b;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows a bitmap with the adjustments applied: brightness (-0.5..0.5 of full scale added),
 * contrast (factor around mid-grey, 1 unchanged), exposure (stops, 0 unchanged), hue (degrees),
 * saturation (1 unchanged) and sharpen (-4..4, 0 unchanged, below 0 blurs).
 */
public class MagicImageView extends AppCompatImageView {
    private final Map<b, Float> values = new EnumMap<>(b.class);
    private Bitmap source;
    private Bitmap adjusted;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        adjusted = bitmap;
        super.setImageBitmap(bitmap);
    }

    public void setFilter(b filter) {
        values.clear();
        adjusted = source;
        super.setImageBitmap(source);
    }

    /** Sets one adjustment and shows the result. */
    public void h(float value, b type) {
        values.put(type, value);
        if (source != null) {
            adjusted = adjust(source, values);
            super.setImageBitmap(adjusted);
        }
    }

    /** Finishes the pending work; here each adjustment is applied as it is set, so none is left. */
    public void i() {
    }

    public Bitmap getBitmap() {
        return adjusted;
    }

    /** The view draws in the window; there is no separate surface to order. */
    public void setZOrderOnTop(boolean onTop) {
    }

    static Bitmap adjust(Bitmap source, Map<b, Float> values) {
        float[] m = identity();
        float brightness = value(values, b.BRIGHTNESS, 0) * 255;
        m = concat(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0}, m);
        float contrast = value(values, b.CONTRAST, 1);
        float shift = 128 * (1 - contrast);
        m = concat(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift, 0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}, m);
        float gain = (float) Math.pow(2, value(values, b.EXPOSURE, 0));
        m = concat(new float[]{gain, 0, 0, 0, 0, 0, gain, 0, 0, 0, 0, 0, gain, 0, 0, 0, 0, 0, 1, 0}, m);
        m = concat(hue(value(values, b.HUE, 0)), m);
        m = concat(saturation(value(values, b.SATURATION, 1)), m);
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float r = Color.red(p), g = Color.green(p), bl = Color.blue(p), a = Color.alpha(p);
            pixels[i] = Color.argb(clamp(m[15] * r + m[16] * g + m[17] * bl + m[18] * a + m[19]),
                    clamp(m[0] * r + m[1] * g + m[2] * bl + m[3] * a + m[4]),
                    clamp(m[5] * r + m[6] * g + m[7] * bl + m[8] * a + m[9]),
                    clamp(m[10] * r + m[11] * g + m[12] * bl + m[13] * a + m[14]));
        }
        float sharpen = value(values, b.SHARPEN, 0);
        if (sharpen != 0) {
            pixels = sharpen(pixels, width, height, sharpen / 4);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static float value(Map<b, Float> values, b type, float neutral) {
        Float value = values.get(type);
        return value == null ? neutral : value;
    }

    private static float[] identity() {
        return new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};
    }

    // a after b, both 4x5 colour matrices
    private static float[] concat(float[] a, float[] b) {
        float[] out = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                float sum = col == 4 ? a[row * 5 + 4] : 0;
                for (int k = 0; k < 4; k++) {
                    sum += a[row * 5 + k] * b[k * 5 + col];
                }
                out[row * 5 + col] = sum;
            }
        }
        return out;
    }

    private static float[] hue(float degrees) {
        double rad = Math.toRadians(degrees);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new float[]{
                lr + c * (1 - lr) + s * -lr, lg + c * -lg + s * -lg, lb + c * -lb + s * (1 - lb), 0, 0,
                lr + c * -lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb + c * -lb + s * -0.283f, 0, 0,
                lr + c * -lr + s * -(1 - lr), lg + c * -lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0};
    }

    private static float[] saturation(float s) {
        float lr = 0.213f * (1 - s), lg = 0.715f * (1 - s), lb = 0.072f * (1 - s);
        return new float[]{lr + s, lg, lb, 0, 0, lr, lg + s, lb, 0, 0, lr, lg, lb + s, 0, 0, 0, 0, 0, 1, 0};
    }

    // each pixel moves away from (amount > 0) or toward (amount < 0) the mean of its four neighbours
    private static int[] sharpen(int[] pixels, int width, int height, float amount) {
        int[] out = pixels.clone();
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                int[] n = {pixels[i - 1], pixels[i + 1], pixels[i - width], pixels[i + width]};
                int p = pixels[i];
                out[i] = Color.argb(Color.alpha(p),
                        clamp(Color.red(p) + amount * (4 * Color.red(p) - Color.red(n[0]) - Color.red(n[1]) - Color.red(n[2]) - Color.red(n[3])) / 4),
                        clamp(Color.green(p) + amount * (4 * Color.green(p) - Color.green(n[0]) - Color.green(n[1]) - Color.green(n[2]) - Color.green(n[3])) / 4),
                        clamp(Color.blue(p) + amount * (4 * Color.blue(p) - Color.blue(n[0]) - Color.blue(n[1]) - Color.blue(n[2]) - Color.blue(n[3])) / 4));
            }
        }
        return out;
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
