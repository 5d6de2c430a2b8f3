/*
 * Lays a progress overlay, inflated from a layout, over a target view and later removes it.
 * Builder supplies the context and the target. show either adds the overlay straight into a
 * FrameLayout or RelativeLayout target, or swaps the target for a temporary FrameLayout holding
 * target and overlay. dismiss fades the overlay out and then undoes that change.
 * mTempContainerView and mOriginalIndex carry what show did over to removeView, so show must run
 * before any dismiss.
 */
package com.solravex.progressview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class ProgressView {

    private Context mContext;
    private FrameLayout mTempContainerView;
    private View mView;
    private View mProgressView;
    private ProgressViewDismissListener mListener;
    /**
     * The wrapped view's slot in its parent, so the wrapper and later the view itself go back into
     * the same position.
     */
    private int mOriginalIndex;
    /**
     * True from the start of show until removeView finishes, so it stays true while the exit
     * animation runs.
     */
    private boolean mShowing = false;

    private ProgressView(Builder builder) {
        mContext = builder.context;
        mView = builder.view;
        // Inflated without a parent, so the overlay gets its layout params only when show attaches
        // it.
        mProgressView = LayoutInflater.from(mContext).inflate(R.layout.progress_view, null, false);
    }

    public void show() {
        mShowing = true;
        // Views that cannot overlay children are wrapped in a temporary FrameLayout
        if (mView instanceof ScrollView || (!(mView instanceof FrameLayout) && !(mView instanceof RelativeLayout))) {
            mTempContainerView = new FrameLayout(mContext);
            ViewGroup parent = (ViewGroup) mView.getParent();
            // A ScrollView holds a single child, so the wrapper takes the ScrollView's place in
            // its own parent rather than sitting between the ScrollView and its child.
            if (parent instanceof ScrollView) {
                mTempContainerView.setLayoutParams(parent.getLayoutParams());
                // The scroll view itself is wrapped, in its own slot, so the overlay covers it.
                mView = parent;
                // mView now points at the ScrollView and still does after dismissal, so a later
                // show wraps the ScrollView directly.
                parent = (ViewGroup) parent.getParent();
            } else {
                mTempContainerView.setLayoutParams(mView.getLayoutParams());
            }
            // Read before removal, because a detached view is no longer a child; e.g. a view at
            // index 2 is replaced by the wrapper at index 2.
            mOriginalIndex = ((ViewGroup) mView.getParent()).indexOfChild(mView);
            // A view can have only one parent, so it must leave its parent before it is added to
            // the wrapper.
            parent.removeView(mView);
            mTempContainerView.addView(mView);
            mTempContainerView.addView(mProgressView);
            parent.addView(mTempContainerView, mOriginalIndex);
        } else {
            if (mView instanceof FrameLayout) {
                mProgressView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                mProgressView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // Detaching the overlay from any earlier parent lets show run again without addView
            // throwing for a view that already has a parent.
            if (mProgressView.getParent() != null) {
                ((ViewGroup) mProgressView.getParent()).removeView(mProgressView);
            }
            ((ViewGroup) mView).addView(mProgressView);
        }
    }

    public void dismiss() {
        if (mView != null) {


            // Only progress_container inside the overlay is animated; the overlay as a whole is
            // removed once the animation ends.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.exit_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Handler handler = new Handler();
                    // Removal is posted instead of run inside the animation callback, so the view
                    // tree is not changed while the animation is finishing; the Handler binds to
                    // the calling thread's looper.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            removeView();
                        }
                    });

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mProgressView.findViewById(R.id.progress_container).startAnimation(animation);
        }
    }

    public void dismiss(ProgressViewDismissListener listener) {
        // The listener stays set after this call, so later dismissals notify it too.
        mListener = listener;
        dismiss();
    }

    public void dismiss(boolean animated) {
        if (animated) {
            dismiss();
        } else {
            // Skips the animation and restores the layout at once, still calling any listener
            // already set.
            removeView();
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    private void removeView() {
        // A non-null wrapper means show took the wrapping path, so the view returns to the
        // wrapper's slot in the parent.
        if (mTempContainerView != null) {
            ViewGroup parent = (ViewGroup) mTempContainerView.getParent();
            mTempContainerView.removeView(mView);
            mTempContainerView.removeView(mProgressView);
            parent.removeView(mTempContainerView);
            parent.addView(mView, mOriginalIndex);
        } else {
            ((ViewGroup) mView).removeView(mProgressView);
        }
        // Cleared so the next show picks its path afresh.
        mTempContainerView = null;
        if (mListener != null) {
            mListener.onProgressDismissed();
        }
        mShowing = false;
    }

    public static class Builder {
        private Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public ProgressView build() {
            // A target view is required, and build throws IllegalStateException without one.
            if (view == null) {
                throw new IllegalStateException("Container view must be set.");
            }
            return new ProgressView(this);
        }
    }

    public interface ProgressViewDismissListener {
        public void onProgressDismissed();
    }
}
