/*
 * Finds the PDF button in the last row of the kit list and stores it as a TextView in pdfButton;
 * inject fails if the id is absent, and reset clears the reference again.
 */
package com.solravex.coo.fragments.kitcomparison;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solravex.coo.R;

public class KitComparisonFragment$KitAdapter$PdfViewHolder$$ViewInjector<T extends KitComparisonFragment.KitAdapter.PdfViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.kit_pdf_button, "field 'pdfButton'");
    target.pdfButton = (TextView) finder.castView(view, R.id.kit_pdf_button, "field 'pdfButton'");
  }

  @Override public void reset(T target) {
    target.pdfButton = null;
  }
}
