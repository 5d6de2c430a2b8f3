/*
 * Binds the profit-sheet fragment's fields to the views in its inflated layout and clears them
 * again afterwards. inject runs once per view hierarchy: for each layout id it finds the required
 * view under source, casts it to the field's declared type and stores it on the target. Three of
 * the views also get click listeners that forward to fragment methods. reset sets every field that
 * inject assigned back to null. The fragment pairs inject with reset through ButterKnife.inject in
 * onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.solravex.coo.fragments.parties;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solravex.coo.R;

/**
 * Typed to CalculateProfitSheetFragment or a subclass, so it can write the fragment's protected
 * view fields directly without reflection.
 */
public class CalculateProfitSheetFragment$$ViewInjector<T extends CalculateProfitSheetFragment> implements ButterKnife.Injector<T> {
  /**
   * Each step pairs findRequiredView with castView. A missing id or a view of the wrong type makes
   * the lookup fail at once. The description string passed in is the text that the resulting error
   * uses to name the field, and for clickable views the handler method too.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup because each found view is needed only until it
    // has been stored and, where required, given a listener.
    View view;
    // progressContainer is declared as a plain View, so it is assigned without the castView step
    // that every other field goes through.
    view = finder.findRequiredView(source, R.id.progress_container, "field 'progressContainer'");
    target.progressContainer = view;
    view = finder.findRequiredView(source, R.id.partyDetailsTextLabel, "field 'titleLabelTextView'");
    target.titleLabelTextView = finder.castView(view, R.id.partyDetailsTextLabel, "field 'titleLabelTextView'");
    // The description names both the field and partyLabelClicked because this view carries data
    // and a click handler. A lookup failure therefore points at both bindings.
    view = finder.findRequiredView(source, R.id.whats_this_details_party_label, "field 'partyLabelTextView' and method 'partyLabelClicked'");
    target.partyLabelTextView = finder.castView(view, R.id.whats_this_details_party_label, "field 'partyLabelTextView'");
    // DebouncingOnClickListener swallows a second click that arrives before it re-enables itself,
    // so a fast double tap calls the fragment handler only once. The listener captures the final
    // target, so it calls whichever fragment instance was injected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        // The clicked view is passed through as-is; the fragment's handlers receive it but build
        // their own content.
        target.partyLabelClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guestRetailProductSalesLabel, "field 'guestRetailSalesLabelTextView'");
    target.guestRetailSalesLabelTextView = finder.castView(view, R.id.guestRetailProductSalesLabel, "field 'guestRetailSalesLabelTextView'");
    view = finder.findRequiredView(source, R.id.hostessRetailProductSaleLabel, "field 'hostessRetailProductSalesLabelTextView'");
    target.hostessRetailProductSalesLabelTextView = finder.castView(view, R.id.hostessRetailProductSaleLabel, "field 'hostessRetailProductSalesLabelTextView'");
    view = finder.findRequiredView(source, R.id.hostessGiftRetailValueSaleLabel, "field 'hostessGiftRetailValuesLabelTextView'");
    target.hostessGiftRetailValuesLabelTextView = finder.castView(view, R.id.hostessGiftRetailValueSaleLabel, "field 'hostessGiftRetailValuesLabelTextView'");
    view = finder.findRequiredView(source, R.id.doorPrizeRetailValueLabel, "field 'doorPrizeLabelTextView'");
    target.doorPrizeLabelTextView = finder.castView(view, R.id.doorPrizeRetailValueLabel, "field 'doorPrizeLabelTextView'");
    view = finder.findRequiredView(source, R.id.numberOfGuestsLabel, "field 'numberGuestsLabelTextView'");
    target.numberGuestsLabelTextView = finder.castView(view, R.id.numberOfGuestsLabel, "field 'numberGuestsLabelTextView'");
    view = finder.findRequiredView(source, R.id.numberOfPartyLeadsLabel, "field 'numberPartyLeadsLabelTextView'");
    target.numberPartyLeadsLabelTextView = finder.castView(view, R.id.numberOfPartyLeadsLabel, "field 'numberPartyLeadsLabelTextView'");
    view = finder.findRequiredView(source, R.id.numberOfRepLeadsLabel, "field 'numberRepLeadsLabelTextView'");
    target.numberRepLeadsLabelTextView = finder.castView(view, R.id.numberOfRepLeadsLabel, "field 'numberRepLeadsLabelTextView'");
    // The section header label is bound only for styling. Its clickable companion comes next.
    view = finder.findRequiredView(source, R.id.header_label_gifts_prizes_discounts, "field 'giftPrizeDiscountLabelTextView'");
    target.giftPrizeDiscountLabelTextView = finder.castView(view, R.id.header_label_gifts_prizes_discounts, "field 'giftPrizeDiscountLabelTextView'");
    // This is the second of the three clickable labels; it is wired to whatsThisClicked through
    // the same debounced pattern.
    view = finder.findRequiredView(source, R.id.whats_this_gifts_prizes_discounts, "field 'whatsThisGiftPrizeLabelTextView' and method 'whatsThisClicked'");
    target.whatsThisGiftPrizeLabelTextView = finder.castView(view, R.id.whats_this_gifts_prizes_discounts, "field 'whatsThisGiftPrizeLabelTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.whatsThisClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.guestDiscountsLabel, "field 'guestsDiscountsLabelTextView'");
    target.guestsDiscountsLabelTextView = finder.castView(view, R.id.guestDiscountsLabel, "field 'guestsDiscountsLabelTextView'");
    view = finder.findRequiredView(source, R.id.hostessCreditLabel, "field 'hostessCreditLevelLabelTextView'");
    target.hostessCreditLevelLabelTextView = finder.castView(view, R.id.hostessCreditLabel, "field 'hostessCreditLevelLabelTextView'");
    view = finder.findRequiredView(source, R.id.partyRetailSalesLabel, "field 'retailSalesLabelTextView'");
    target.retailSalesLabelTextView = finder.castView(view, R.id.partyRetailSalesLabel, "field 'retailSalesLabelTextView'");
    // From here the layout alternates label and value views for the computed results. The value
    // views are the ones the fragment later writes into after a calculation.
    view = finder.findRequiredView(source, R.id.partyRetailSales, "field 'partyRetailSalesTextView'");
    target.partyRetailSalesTextView = finder.castView(view, R.id.partyRetailSales, "field 'partyRetailSalesTextView'");
    view = finder.findRequiredView(source, R.id.buyingDiscountsLabel, "field 'buyingDiscountlabelTextView'");
    target.buyingDiscountlabelTextView = finder.castView(view, R.id.buyingDiscountsLabel, "field 'buyingDiscountlabelTextView'");
    view = finder.findRequiredView(source, R.id.buyingDiscounts, "field 'buyingDiscountsTextView'");
    target.buyingDiscountsTextView = finder.castView(view, R.id.buyingDiscounts, "field 'buyingDiscountsTextView'");
    view = finder.findRequiredView(source, R.id.consultantCostOfRetailProdLabel, "field 'consultantRetailCostofProductLabelTextView'");
    target.consultantRetailCostofProductLabelTextView = finder.castView(view, R.id.consultantCostOfRetailProdLabel, "field 'consultantRetailCostofProductLabelTextView'");
    view = finder.findRequiredView(source, R.id.consultantCostOfRetailProd, "field 'consultantRetailCostofProductTextView'");
    target.consultantRetailCostofProductTextView = finder.castView(view, R.id.consultantCostOfRetailProd, "field 'consultantRetailCostofProductTextView'");
    view = finder.findRequiredView(source, R.id.netPartyProfitLabel, "field 'netProfitLabelTextView'");
    target.netProfitLabelTextView = finder.castView(view, R.id.netPartyProfitLabel, "field 'netProfitLabelTextView'");
    view = finder.findRequiredView(source, R.id.netPartyProfit, "field 'netProfitTextView'");
    target.netProfitTextView = finder.castView(view, R.id.netPartyProfit, "field 'netProfitTextView'");
    view = finder.findRequiredView(source, R.id.profitPercentOfPartyRetailLabel, "field 'profitPercentRetailLabelTextView'");
    target.profitPercentRetailLabelTextView = finder.castView(view, R.id.profitPercentOfPartyRetailLabel, "field 'profitPercentRetailLabelTextView'");
    view = finder.findRequiredView(source, R.id.profitPercentOfPartyRetail, "field 'profitPercentRetailTextView'");
    target.profitPercentRetailTextView = finder.castView(view, R.id.profitPercentOfPartyRetail, "field 'profitPercentRetailTextView'");
    view = finder.findRequiredView(source, R.id.cnsltCostAdjustmentValueLabel, "field 'consultantCostAdjustmentLabelTextView'");
    target.consultantCostAdjustmentLabelTextView = finder.castView(view, R.id.cnsltCostAdjustmentValueLabel, "field 'consultantCostAdjustmentLabelTextView'");
    // This is the third clickable label; clicks reach whatsThisTotalsClicked. It is the last
    // listener installed here.
    view = finder.findRequiredView(source, R.id.whats_this_totals, "field 'whatsThisTotalsTextView' and method 'whatsThisTotalsClicked'");
    target.whatsThisTotalsTextView = finder.castView(view, R.id.whats_this_totals, "field 'whatsThisTotalsTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.whatsThisTotalsClicked(p0);
      }
    });
    // The remaining bindings are the editable input fields. The fragment attaches text watchers to
    // them rather than click handlers.
    view = finder.findRequiredView(source, R.id.guestRetailProductSales, "field 'guestRetailProductSales'");
    target.guestRetailProductSales = finder.castView(view, R.id.guestRetailProductSales, "field 'guestRetailProductSales'");
    view = finder.findRequiredView(source, R.id.hostessRetailProductSale, "field 'hostessRetailProductSale'");
    target.hostessRetailProductSale = finder.castView(view, R.id.hostessRetailProductSale, "field 'hostessRetailProductSale'");
    view = finder.findRequiredView(source, R.id.hostessGiftRetailValueSale, "field 'hostessGiftRetailValueSale'");
    target.hostessGiftRetailValueSale = finder.castView(view, R.id.hostessGiftRetailValueSale, "field 'hostessGiftRetailValueSale'");
    view = finder.findRequiredView(source, R.id.doorPrizeRetailValue, "field 'doorPrizeRetailValue'");
    target.doorPrizeRetailValue = finder.castView(view, R.id.doorPrizeRetailValue, "field 'doorPrizeRetailValue'");
    view = finder.findRequiredView(source, R.id.numberOfGuests, "field 'numberOfGuests'");
    target.numberOfGuests = finder.castView(view, R.id.numberOfGuests, "field 'numberOfGuests'");
    view = finder.findRequiredView(source, R.id.numberOfPartyLeads, "field 'numberOfPartyLeads'");
    target.numberOfPartyLeads = finder.castView(view, R.id.numberOfPartyLeads, "field 'numberOfPartyLeads'");
    view = finder.findRequiredView(source, R.id.numberOfRepLeads, "field 'numberOfRepLeads'");
    target.numberOfRepLeads = finder.castView(view, R.id.numberOfRepLeads, "field 'numberOfRepLeads'");
    view = finder.findRequiredView(source, R.id.guestDiscounts, "field 'guestDiscounts'");
    target.guestDiscounts = finder.castView(view, R.id.guestDiscounts, "field 'guestDiscounts'");
    view = finder.findRequiredView(source, R.id.hostessCredit, "field 'hostessCredit'");
    target.hostessCredit = finder.castView(view, R.id.hostessCredit, "field 'hostessCredit'");
    view = finder.findRequiredView(source, R.id.cnsltCostAdjustmentValue, "field 'cnsltCostAdjustmentValue'");
    target.cnsltCostAdjustmentValue = finder.castView(view, R.id.cnsltCostAdjustmentValue, "field 'cnsltCostAdjustmentValue'");
    // Only the field is bound here. The button's click listener is installed by the fragment
    // itself in onActivityCreated, and only when the sheet is not read-only.
    view = finder.findRequiredView(source, R.id.calculateButton, "field 'calculateButton'");
    target.calculateButton = finder.castView(view, R.id.calculateButton, "field 'calculateButton'");
  }

  /**
   * Nulls every field in the same order inject set them, so the fragment holds no references to a
   * destroyed view hierarchy. Listeners already set on the views are left in place, since only the
   * fragment's fields are touched.
   */
  @Override public void reset(T target) {
    target.progressContainer = null;
    target.titleLabelTextView = null;
    target.partyLabelTextView = null;
    target.guestRetailSalesLabelTextView = null;
    target.hostessRetailProductSalesLabelTextView = null;
    target.hostessGiftRetailValuesLabelTextView = null;
    target.doorPrizeLabelTextView = null;
    target.numberGuestsLabelTextView = null;
    target.numberPartyLeadsLabelTextView = null;
    target.numberRepLeadsLabelTextView = null;
    target.giftPrizeDiscountLabelTextView = null;
    target.whatsThisGiftPrizeLabelTextView = null;
    target.guestsDiscountsLabelTextView = null;
    target.hostessCreditLevelLabelTextView = null;
    target.retailSalesLabelTextView = null;
    target.partyRetailSalesTextView = null;
    target.buyingDiscountlabelTextView = null;
    target.buyingDiscountsTextView = null;
    target.consultantRetailCostofProductLabelTextView = null;
    target.consultantRetailCostofProductTextView = null;
    target.netProfitLabelTextView = null;
    target.netProfitTextView = null;
    target.profitPercentRetailLabelTextView = null;
    target.profitPercentRetailTextView = null;
    target.consultantCostAdjustmentLabelTextView = null;
    target.whatsThisTotalsTextView = null;
    // These are the input fields. The text watchers attached to them are not removed here; they go
    // away together with the views.
    target.guestRetailProductSales = null;
    target.hostessRetailProductSale = null;
    target.hostessGiftRetailValueSale = null;
    target.doorPrizeRetailValue = null;
    target.numberOfGuests = null;
    target.numberOfPartyLeads = null;
    target.numberOfRepLeads = null;
    target.guestDiscounts = null;
    target.hostessCredit = null;
    target.cnsltCostAdjustmentValue = null;
    target.calculateButton = null;
  }
}
