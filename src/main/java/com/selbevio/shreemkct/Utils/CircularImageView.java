/*
 * Clips the normal ImageView drawing to a circle centred in the view, with the shorter side as its
 * diameter; the same path object is reused on every draw.
 */
package com.selbevio.shreemkct.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture clipped to the largest circle centred in the view.
 */
public class CircularImageView extends ImageView {

    private final Path clipPath = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the view has no size, so nothing is drawn.
        if (w == 0 || h == 0) {
            return;
        }
        clipPath.reset();
        // Example: a 300x200 view clips to centre (150, 100), radius 100.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring the saved state removes the clip, so later drawing on the same canvas is
        // unaffected.
        canvas.restoreToCount(save);
    }
}
