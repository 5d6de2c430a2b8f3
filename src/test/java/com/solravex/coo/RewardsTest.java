/*
 * Checks the rewards section reached from the home menu. The openRow helper finds the list
 * fragment by its tag, clicks a row and returns the page that row opened. The first test walks a
 * table of nine pages in list order. For each page it checks the fragment class, the action bar
 * title and the page text, and where the page has a chart, the chart's drawable and its zoom
 * dialog; it then goes back to the list. The second test zooms the board page's two other charts
 * and checks the typeface spans on the superstar page's confirmation text.
 */
package com.solravex.coo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.fragments.rewards.RewardsBoardFragment;
import com.solravex.coo.fragments.rewards.RewardsDiscountsBonusFragment;
import com.solravex.coo.fragments.rewards.RewardsFastTrackFragment;
import com.solravex.coo.fragments.rewards.RewardsImageZoomFragment;
import com.solravex.coo.fragments.rewards.RewardsListFragment;
import com.solravex.coo.fragments.rewards.RewardsProductBonusFragment;
import com.solravex.coo.fragments.rewards.RewardsRetailSalesFragment;
import com.solravex.coo.fragments.rewards.RewardsSponsorBonusFragment;
import com.solravex.coo.fragments.rewards.RewardsSuperstarFragment;
import com.solravex.coo.fragments.rewards.RewardsWebCommissionFragment;
import com.solravex.coo.fragments.rewards.RewardsWinTripFragment;
import com.solravex.coo.utils.PRTypefaceSpan;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rewards book: each entry of the list opens its page with its chart and text, and a tapped
 * chart opens in the zoom dialog.
 */
public class RewardsTest extends AppTestBase {

    /** Taps the list's row at position and returns the page it opened. */
    private static Fragment openRow(HomeActivity home, int position) {
        ListView list = ((RewardsListFragment) home.getSupportFragmentManager()
                .findFragmentByTag("RewardsListFragment")).getListView();
        // getView with a null convertView builds a fresh row view, and the row's id is passed as
        // its position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The click only queues the fragment transaction, so the looper must run before top(home)
        // can see the new page.
        idle();
        return top(home);
    }

    @Test
    public void eachRewardPageOpensWithItsChartAndTextAndTheChartZooms() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Rewards");
        assertEquals("Rewards", text(home, R.id.action_bar_title));

        // Each row lists the fragment class, title, chart view id, chart drawable, text view id
        // and text string. A row's index is the list position that openRow clicks, so the table's
        // order must match the list's order. The zeros in the Win a Trip row mark a page whose
        // chart is not checked.
        Object[][] pages = {
                {RewardsFastTrackFragment.class, "Fast Track Program", R.id.rewards_fast_track_image_view, R.drawable.rewards_fast_track, R.id.rewards_fast_track_top_text, R.string.rewards_fast_track_top_text},
                {RewardsDiscountsBonusFragment.class, "Discounts & Override", R.id.rewards_buying_discount_image_view, R.drawable.rewards_buying_discounts, R.id.rewards_lifestyle_bonus_text, R.string.rewards_lifestyle_bonus_text},
                {RewardsWebCommissionFragment.class, "Website Commissions", R.id.reward_commission_image_view, R.drawable.rewards_website_commissions, R.id.web_commission_top_text, R.string.rewards_web_commission_top_text},
                {RewardsProductBonusFragment.class, "Free Product Bonus", R.id.reward_bonus_image_view, R.drawable.rewards_free_products, R.id.rewards_bonus_top_text, R.string.rewards_bonus_top_text},
                {RewardsRetailSalesFragment.class, "Retail Sales Bonus", R.id.rewards_retail_sales_image_view, R.drawable.rewards_retail_sales, R.id.rewards_retail_sales_top_text, R.string.rewards_retail_sales_top_text},
                {RewardsSponsorBonusFragment.class, "Sponsor Bonus", R.id.rewards_sponsor_bonus_image_view, R.drawable.rewards_sponsor_bonus, R.id.rewards_sponsor_bonus_top_text, R.string.rewards_sponsor_bonus_top_text},
                {RewardsWinTripFragment.class, "Win a Trip!", 0, 0, R.id.rewards_trip_paris_details_text, R.string.rewards_trip_paris_details_text},
                {RewardsSuperstarFragment.class, "Superstar Bonus", R.id.rewards_superstar_image_view, R.drawable.rewards_superstar_bonus, R.id.rewards_superstar_question, R.string.rewards_superstar_question},
                {RewardsBoardFragment.class, "Board & President's Club", R.id.rewards_board_president_image_view, R.drawable.rewards_presidents_club, R.id.rewards_board_president_text, R.string.rewards_board_president_text},
        };
        for (int i = 0; i < pages.length; i++) {
            Object[] page = pages[i];
            Fragment fragment = openRow(home, i);
            assertSame(page[0], fragment.getClass());
            assertEquals(page[1], text(home, R.id.action_bar_title));
            // The text is compared as a plain string, so any spans on it are ignored here.
            assertEquals(home.getString((Integer) page[5]), ((TextView) fragment.getView().findViewById((Integer) page[4])).getText().toString());

            if ((Integer) page[2] != 0) {
                ImageView chart = (ImageView) fragment.getView().findViewById((Integer) page[2]);
                // getCreatedFromResId tells which drawable resource the shadow was inflated from,
                // so the image is checked by identity, not by pixels.
                assertEquals(page[3], shadowOf(chart.getDrawable()).getCreatedFromResId());
                chart.performClick();
                idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(page[1] + " zoom", dialog != null && dialog.isShowing());
                // The zoom dialog is hosted as the page's first child fragment, not in the
                // activity's manager.
                assertTrue(fragment.getChildFragmentManager().getFragments().get(0) instanceof RewardsImageZoomFragment);
                ImageView zoomed = (ImageView) dialog.findViewById(R.id.rewards_image_zoom_image_view);
                assertEquals(page[3], shadowOf(zoomed.getDrawable()).getCreatedFromResId());
                // The dialog is dismissed first so that the back press below pops the page rather
                // than closing the dialog.
                dialog.dismiss();
                idle();
            }
            // Going back must land on the list again, because the next openRow looks the list
            // fragment up by its tag.
            home.onBackPressed();
            idle();
            assertEquals("Rewards", text(home, R.id.action_bar_title));
        }
    }

    @Test
    public void theBoardPageZoomsTheChartTappedAndTheSuperstarConfirmationSetsItsFirstSentenceInItalic() throws Exception {
        HomeActivity home = logIn();
        openMenuItem(home, "Rewards");

        // Position 8 is the board page and position 7 the superstar page, as in the first test's
        // table.
        Fragment board = openRow(home, 8);
        int[][] charts = {
                {R.id.rewards_senior_board_image_view, R.drawable.rewards_senior_board_of_directors},
                {R.id.rewards_board_image_view, R.drawable.rewards_board_of_directors},
        };
        for (int[] chart : charts) {
            board.getView().findViewById(chart[0]).performClick();
            idle();
            // Each click opens a new dialog, so the latest dialog is the one for this chart.
            Dialog dialog = ShadowDialog.getLatestDialog();
            ImageView zoomed = (ImageView) dialog.findViewById(R.id.rewards_image_zoom_image_view);
            assertEquals(chart[1], shadowOf(zoomed.getDrawable()).getCreatedFromResId());
            dialog.dismiss();
            idle();
        }
        home.onBackPressed();
        idle();

        Fragment superstar = openRow(home, 7);
        TextView confirm = (TextView) superstar.getView().findViewById(R.id.rewards_superstar_reward_comfirm);
        Spanned text = (Spanned) confirm.getText();
        // The first span must run from 0 up to the first full stop, and the second from there to
        // the end. For "Great job. Keep going", firstStop is 9, so the spans are 0–9 and 9–21, and
        // the stop itself falls in the second span.
        int firstStop = text.toString().indexOf('.');
        // The checks below expect getSpans to return the spans in order of their start.
        PRTypefaceSpan[] spans = text.getSpans(0, text.length(), PRTypefaceSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(firstStop, text.getSpanEnd(spans[0]));
        assertEquals(firstStop, text.getSpanStart(spans[1]));
        assertEquals(text.length(), text.getSpanEnd(spans[1]));
        // Applying each span to a fresh paint shows which typeface it sets. assertSame requires
        // the activity's own Typeface instances, not equal copies.
        TextPaint first = new TextPaint();
        spans[0].updateDrawState(first);
        assertSame(home.getGOTHAM_BOOK_ITALIC(), first.getTypeface());
        TextPaint rest = new TextPaint();
        spans[1].updateDrawState(rest);
        assertSame(home.getGOTHAM_BOOK(), rest.getTypeface());
    }
}
