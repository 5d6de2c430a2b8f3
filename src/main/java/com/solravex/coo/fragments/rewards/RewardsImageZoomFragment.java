/*
 * Dialog that shows one image and zooms it by pinching. A ScaleGestureDetector receives the
 * image's touch events and passes each per-event factor to zoom. zoom keeps the cumulative scale
 * in a field and applies it through a matrix, switching to FIT_CENTER at the minimum.
 */
package com.solravex.coo.fragments.rewards;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solravex.coo.R;

/**
 * Dialog that shows one rewards image, given as a drawable id under "IMAGE_KEY" by
 * RewardsFragmentBase.launchZoomableImage. Pinching zooms the image; a tap outside closes it.
 */
public class RewardsImageZoomFragment extends DialogFragment {

	/**
	 * Scales are relative to the image's fitted size: 1 is the fitted image, 4 is four times that.
	 */
	private static final float MIN_SCALE = 1f;
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	/**
	 * Tracks the cumulative zoom, because the detector's factor only gives the change since the
	 * last event.
	 */
	private float scale = MIN_SCALE;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (getDialog() != null) {
			getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
			getDialog().setCanceledOnTouchOutside(true);
		}
		View root = inflater.inflate(R.layout.rewards_image_zoom_view, container, false);
		final ImageView imageView = (ImageView) root.findViewById(R.id.rewards_image_zoom_image_view);
		imageView.setImageResource(getArguments().getInt("IMAGE_KEY"));

		final ScaleGestureDetector detector = new ScaleGestureDetector(getActivity(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector d) {
						zoom(imageView, d.getScaleFactor(), d.getFocusX(), d.getFocusY());
						return true;
					}
				});
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector's result decides whether the touch is consumed.
				return detector.onTouchEvent(event);
			}
		});
		return root;
	}

	/**
	 * Scales the image by factor around the focus point, kept between MIN_SCALE and MAX_SCALE of
	 * its fitted size.
	 */
	private void zoom(ImageView imageView, float factor, float focusX, float focusY) {
		// Clamps the new total; for example scale 3.5 with factor 1.5 gives 5.25, kept at 4.
		float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
		// At the minimum, the matrix is cleared and the image is fitted again, so a zoom-out ends
		// centred.
		if (next == MIN_SCALE) {
			matrix.reset();
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
				// On the first zoom the matrix is seeded with the fitted image matrix, so the
				// image does not jump when MATRIX mode starts.
				matrix.set(imageView.getImageMatrix());
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
			}
			// Scales by the ratio of new to old total around the focus; going from 2 to 3 applies
			// 1.5.
			matrix.postScale(next / scale, next / scale, focusX, focusY);
			imageView.setImageMatrix(matrix);
		}
		scale = next;
	}
}
