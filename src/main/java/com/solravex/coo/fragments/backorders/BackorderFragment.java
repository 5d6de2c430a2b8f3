/*
 * Hosts the backorder report as two tabbed pages. onCreateView inflates the layout, binds the
 * pager and tab strip, then asks the network manager for the current user's backorder summary.
 * Only a non-null result is stored and given the pager adapter, so the adapter never reads a
 * missing report. Page 0 shows the corporate backordered and unavailable items, and page 1 the
 * personal ones.
 */
package com.solravex.coo.fragments.backorders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.gsonModels.backorders.BackorderModel;

public class BackorderFragment extends FragmentBase {
    private static String TAG = BackorderFragment.class.getSimpleName();

    private View mView;
    private BackorderModel mBacklogReport;
    @InjectView(R.id.backorder_report_pager) ViewPager mPager;
    @InjectView(R.id.backorder_repor_tab_strip) PagerSlidingTabStrip mTabStrip;

    public static BackorderFragment newInstance() {
        BackorderFragment fragment = new BackorderFragment();
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_backorder_report, container, false);
        ButterKnife.inject(this, mView);

        // Called after inject because the response callback uses mPager and mTabStrip.
        getBackorderedProducts();

        return mView;
    }

    private void getBackorderedProducts() {
        // The progress view stays up until either callback hides it.
        showProgressView(mView);

        networkManager.getBackorderSummary(getPRApplication().getCurrentUser().getGuid(), TAG, new NetworkManager.NetworkResponseListener<BackorderModel>() {
            @Override
            public void networkRequestCompleted(BackorderModel backorderModel) {
                // A null model leaves the pager with no adapter, so no pages appear.
                if (backorderModel != null) {
                    mBacklogReport = backorderModel;

                    mPager.setAdapter(new BackorderViewPagerAdapter(getChildFragmentManager()));
                    // Linked after the adapter is set so the strip can take the page titles from
                    // it.
                    mTabStrip.setViewPager(mPager);
                }

                hideProgressView();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                hideProgressView();
            }
        });
    }

    public class BackorderViewPagerAdapter extends FragmentStatePagerAdapter {
        public BackorderViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;

            if (i == 0) {
                fragment = BackorderCorporateFragment.newInstance(mBacklogReport.getBackorderedItems(), mBacklogReport.getUnavailableItems());
            } else {
                fragment = BackorderPersonalFragment.newInstance(mBacklogReport.getPersonalBackorderedItems());
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two branches of getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (position == 0 ? "CORPORATE" : "YOURS");
        }
    }
}
