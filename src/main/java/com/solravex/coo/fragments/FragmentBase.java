/*
 * Base for the app's fragments. onAttach captures the host activity and network manager, onResume
 * tags the screen when mScreenTag is set, and onDestroy cancels requests under getFragmentTag. One
 * progress overlay is tracked at a time in mProgressView. The error flow needs setErrorView before
 * showError, and its retry button runs retry, which hides the error and calls the onRetry hook.
 */
package com.solravex.coo.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.localytics.android.Localytics;
import com.solravex.coo.PRApplication;
import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.custom.ActionBarUpIndicator;
import com.solravex.coo.custom.ActionBarUpIndicatorModifier;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.utils.OnSelectedResponder;
import com.solravex.coo.utils.PRSharedPrefs;
import com.solravex.progressview.ProgressView;

/**
 * Base of the app's screens: the hosting activity, the network manager, the progress overlay,
 * the error view with its retry, and the Localytics screen tag (mScreenTag) sent on resume.
 */
public abstract class FragmentBase extends Fragment implements OnSelectedResponder, ActionBarUpIndicatorModifier {

	protected StackFragmentActivityBase activity;
	protected NetworkManager networkManager;
	protected String mScreenTag;
	protected View errorView;

	private ProgressView mProgressView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a StackFragmentActivityBase, or the cast throws.
		this.activity = (StackFragmentActivityBase) activity;
		networkManager = NetworkManager.getInstance(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mScreenTag != null) {
			Localytics.tagScreen(mScreenTag);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// networkManager was set in onAttach, which runs before onDestroy, so it is non-null here.
		networkManager.cancelCurrentRequests(getFragmentTag());
	}

	public PRApplication getPRApplication() {
		// Valid only while attached, because getActivity returns null otherwise; the application
		// must be a PRApplication.
		return (PRApplication) getActivity().getApplicationContext();
	}

	public abstract String getFragmentTag();

	/**
	 * Covers the fragment's whole view with the progress overlay.
	 */
	protected void showProgressView() {
		showProgressView(getView());
	}

	protected void showProgressView(View container) {
		// Any overlay already shown is dismissed without animation first, so at most one exists
		// and its reference is never lost.
		hideProgressView(false);
		mProgressView = new ProgressView.Builder(getActivity()).setView(container).build();
		mProgressView.show();
	}

	protected void hideProgressView() {
		// Clearing the field makes repeated hide calls no-ops.
		if (mProgressView != null) {
			mProgressView.dismiss();
			mProgressView = null;
		}
	}

	protected void hideProgressView(ProgressView.ProgressViewDismissListener listener) {
		if (mProgressView != null) {
			mProgressView.dismiss(listener);
			mProgressView = null;
		}
	}

	private void hideProgressView(boolean animated) {
		if (mProgressView != null) {
			mProgressView.dismiss(animated);
			mProgressView = null;
		}
	}

	/**
	 * Uses the error_layout_container inside the given view, whose retry button calls retry().
	 */
	protected void setErrorView(View v) {
		// errorView may be null if the layout lacks the container, which showError and retry check
		// for; the retry button, however, must exist.
		errorView = v.findViewById(R.id.error_layout_container);
		v.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				retry();
			}
		});
	}

	protected void showError() {
		if (errorView != null) {
			// The saved message is read and then cleared, so it is shown once; later errors fall
			// back to R.string.error_message.
			String message = PRSharedPrefs.getErrorValue(errorView.getContext());
			PRSharedPrefs.saveErrorValue(errorView.getContext(), null);
			((TextView) errorView.findViewById(R.id.error_text)).setText(message != null ? message : errorView.getResources().getString(R.string.error_message));
			errorView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the error view and asks the screen to load again.
	 */
	protected void retry() {
		if (errorView != null) {
			errorView.setVisibility(View.GONE);
		}
		onRetry();
	}

	/**
	 * Hook with no default action; subclasses reload here.
	 */
	protected void onRetry() {
	}

	@Override
	public void responseToSelected(Object object, int position) {
	}

	@Override
	public ActionBarUpIndicator getActionBarUpIndicator() {
		// Returns null by default; subclasses override it to supply their own indicator.
		return null;
	}
}
