/*
 * Shows a full-screen loading cover over a given FrameLayout, then fades it out and removes it.
 * One shared instance keeps the current cover in overlayView. show builds a new cover (a
 * background drawable with a progress bar pinned to the bottom) and adds it to the frame. hide
 * fades that same view's alpha to zero over 500 ms and then detaches it, so only the most recently
 * shown cover is faded by hide.
 */
package com.lanbevan.sunswipe;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LoadingOverlay {
    @SuppressLint("StaticFieldLeak")
    private static LoadingOverlay instance;
    private View overlayView;

    /**
     * Lazy creation with no locking, so repeated calls from one thread always return the same
     * object.
     */
    public static LoadingOverlay getInstance() {
        if (instance == null) {
            instance = new LoadingOverlay();
        }

        return instance;
    }

    public void show(Activity activity, FrameLayout frameLayout) {
        // Each call builds a fresh view instead of reusing the previous one, and stores it for
        // hide.
        overlayView = createOverlayView(activity);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );

        frameLayout.addView(overlayView, params);
    }

    private View createOverlayView(Activity activity) {
        RelativeLayout container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        container.setBackgroundResource(R.drawable.bgr_sunswipe);

        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, // width
                RelativeLayout.LayoutParams.WRAP_CONTENT  // height
        );
        // Pins the full-width progress bar to the bottom of the container, 16 raw pixels (not dp)
        // above the edge.
        progressLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressLp.bottomMargin = 16;
        progressBar.setLayoutParams(progressLp);
        container.addView(progressBar);

        return container;
    }

    public void hide() {
        // Does nothing when no cover is stored or it has already been detached, so calling hide
        // repeatedly adds no extra animations.
        if (overlayView != null && overlayView.getParent() != null) {
            // Captures the view being faded so the end callback removes exactly this view, even if
            // show replaces overlayView during the fade.
            final View fadingView = overlayView;
            overlayView.animate()
                    .alpha(0f)
                    .setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (fadingView.getParent() != null) {
                                ((ViewGroup) fadingView.getParent()).removeView(fadingView);
                            }
                            // Clears the field only if no newer cover was shown during the 500 ms
                            // fade, so a fresh overlay keeps its reference.
                            if (overlayView == fadingView) {
                                overlayView = null;
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
    }

}
