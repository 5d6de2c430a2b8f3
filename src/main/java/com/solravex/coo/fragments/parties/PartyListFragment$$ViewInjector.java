/*
 * Binds the party list fragment's two header text views and its retry button click onto the
 * target, after the base injector has bound its own views, and clears those two fields again on
 * reset. The lookups use ButterKnife's required-view finds, so a layout that lacks any of these
 * ids fails when inject runs.
 */
package com.solravex.coo.fragments.parties;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;
import com.solravex.coo.fragments.ListViewFragmentBase$$ViewInjector;

public class PartyListFragment$$ViewInjector<T extends PartyListFragment>
    extends ListViewFragmentBase$$ViewInjector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.home_consultant_id_textview, "field 'textView2'");
        target.textView2 = finder.castView(view, R.id.home_consultant_id_textview, "field 'textView2'");
        view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
        target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
        view = finder.findRequiredView(source, R.id.retry_button, "method 'retryButtonClicked'");
        // The debouncing listener collapses clicks posted in quick succession, so a double tap
        // calls retryButtonClicked once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View p0
                ) {
                    target.retryButtonClicked(p0);
                }
            });
    }

    @Override
    public void reset(T target) {
        // Only the two text fields are nulled here; the base reset handles whatever the base
        // injector bound.
        super.reset(target);
        target.textView2 = null;
        target.textView3 = null;
    }
}
