/*
 * attach2Window adds one full-size field to the activity's content view. explode snapshots a view
 * into a bitmap, samples a 12 by 12 grid of colours and positions from it, and starts a one-second
 * animator. Each update writes the progress into that explosion and redraws. onDraw moves, fades
 * and shrinks every live particle, and the end listener drops the finished explosion. Several
 * explosions can run at once, since each keeps its own progress.
 */
package com.dranonia.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent overlay over a whole window on which views burst into particles: each particle
 * takes its colour from the view's own picture, flies out from where it sat and fades away.
 */
public class ExplosionField extends View {
    /**
     * Each burst lasts one second; GRID gives 144 particles per burst.
     */
    private static final long DURATION = 1000;
    private static final int GRID = 12;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    /**
     * Parallel arrays indexed by particle number. progress runs from 0 to 1 and is written only by
     * that explosion's animator.
     */
    private static class Explosion {
        final float[] x = new float[GRID * GRID], y = new float[GRID * GRID];
        final float[] speedX = new float[GRID * GRID], speedY = new float[GRID * GRID];
        final float[] radius = new float[GRID * GRID];
        final int[] color = new int[GRID * GRID];
        float progress;
    }

    public ExplosionField(Context context) {
        super(context);
    }

    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    public void explode(View view) {
        int w = view.getWidth(), h = view.getHeight();
        // A view not yet laid out has no size, and createBitmap rejects zero dimensions, so
        // nothing happens.
        if (w == 0 || h == 0) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        int[] at = new int[2], own = new int[2];
        view.getLocationInWindow(at);
        // Both window positions are read so that particle positions are relative to this field,
        // which need not sit at the window origin.
        getLocationInWindow(own);

        // One particle per grid cell, in the colour of the picture at the cell's centre.
        final Explosion explosion = new Explosion();
        for (int i = 0; i < GRID * GRID; i++) {
            // Centre of each cell. For w=120, column 0 gives px=1*120/24=5 and column 11 gives
            // 23*120/24=115. The integer maths keeps px within 0..w-1, as getPixel needs.
            int px = (2 * (i % GRID) + 1) * w / (2 * GRID), py = (2 * (i / GRID) + 1) * h / (2 * GRID);
            explosion.x[i] = at[0] - own[0] + px;
            explosion.y[i] = at[1] - own[1] + py;
            // Speed is the total travel over the whole animation: from -w to +w horizontally and
            // -h to +h vertically.
            explosion.speedX[i] = (random.nextFloat() - 0.5f) * w * 2;
            explosion.speedY[i] = (random.nextFloat() - 0.5f) * h * 2;
            // Radius runs from 1 up to just under 1 plus half a cell width; for w=120 that range
            // is 1 to 6.
            explosion.radius[i] = 1 + random.nextFloat() * w / GRID / 2f;
            explosion.color[i] = picture.getPixel(px, py);
        }
        // The colours are already copied into the arrays, so the bitmap can be freed at once.
        picture.recycle();
        explosions.add(explosion);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the explosion on end keeps the list from growing, and the final
                // invalidate clears its last frame.
                explosions.remove(explosion);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion e : explosions) {
            float t = e.progress;
            for (int i = 0; i < GRID * GRID; i++) {
                paint.setColor(e.color[i]);
                // setAlpha must follow setColor, which would otherwise reset it. It scales the
                // pixel's own alpha by 1-t, so an opaque pixel at t=0.25 draws at 191.
                paint.setAlpha((int) ((1 - t) * (e.color[i] >>> 24)));
                // Position moves linearly with t, and the radius shrinks to half by the end.
                canvas.drawCircle(e.x[i] + e.speedX[i] * t, e.y[i] + e.speedY[i] * t, e.radius[i] * (1 - t / 2), paint);
            }
        }
    }
}
