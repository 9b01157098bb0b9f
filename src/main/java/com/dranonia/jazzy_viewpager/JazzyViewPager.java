package com.dranonia.jazzy_viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that animates its pages while they are swiped. The adapter registers each page's
 * view with setObjectForPosition so the effect can find the two pages in motion.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard,
        Accordion
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    private final Map<Integer, Object> objects = new HashMap<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        View left = viewAt(position), right = viewAt(position + 1);
        if (effect == TransitionEffect.Accordion) {
            // The outgoing page folds towards its right edge while the incoming one unfolds
            // from its left edge; at rest both are whole.
            if (left != null) {
                left.setPivotX(left.getWidth());
                left.setPivotY(0);
                left.setScaleX(1 - offset);
            }
            if (right != null) {
                right.setPivotX(0);
                right.setPivotY(0);
                right.setScaleX(offset == 0 ? 1 : offset);
            }
        }
        super.onPageScrolled(position, offset, offsetPixels);
    }

    private View viewAt(int position) {
        Object object = objects.get(position);
        return object instanceof View ? (View) object : null;
    }
}
