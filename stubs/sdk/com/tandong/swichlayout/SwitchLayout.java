// Working replacement for the tandong SwitchLayout library: slides the activity's content view in from or out to the right.
package com.tandong.swichlayout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SwitchLayout {
    private static final long DURATION = 500;

    /** Slides the content in from the right edge; with isEnd the activity finishes when it ends. */
    public static void getSlideFromRight(Activity activity, boolean isEnd, Interpolator interpolator) {
        slide(activity, 1f, 0f, isEnd, interpolator);
    }

    /** Slides the content out to the right edge; with isEnd the activity finishes when it ends. */
    public static void getSlideToRight(Activity activity, boolean isEnd, Interpolator interpolator) {
        slide(activity, 0f, 1f, isEnd, interpolator);
    }

    private static void slide(final Activity activity, float fromX, float toX, final boolean isEnd, Interpolator interpolator) {
        View content = activity.findViewById(android.R.id.content);
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        animation.setInterpolator(interpolator != null ? interpolator : new DecelerateInterpolator());
        if (isEnd) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    activity.finish();
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        content.startAnimation(animation);
    }
}
