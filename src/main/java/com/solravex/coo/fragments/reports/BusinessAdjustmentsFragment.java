/*
 * Shows a consultant's business adjustments as a table filtered by year and month. onCreateView
 * inflates the layout, binds the views and reads the category argument. onActivityCreated then
 * fetches the report, and its success callback stores the model and calls
 * displayBusinessAdjustmentsReport, which fills the year and month pickers and draws the newest
 * year with all months. Picking a year or month in a dialog only changes the picker text and
 * clears the table. The Apply button redraws it through displayBusinessAdjustmentsForMonthYear,
 * which rebuilds metricsForSelectedYearAndMonth as string rows, turns them into TableRows and
 * shows a currency total.
 */
package com.solravex.coo.fragments.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.gsonModels.home.User;
import com.solravex.coo.model.gsonModels.reports.adjustment.PRAdjustmentsDetailsModel;
import com.solravex.coo.model.gsonModels.reports.adjustment.PRBusinessAdjustmentsMetricsModel;
import com.solravex.coo.model.gsonModels.reports.adjustment.PRMonthlyAdjustmentsModel;
import com.solravex.coo.model.gsonModels.reports.adjustment.PRReportBusinessAdjustmentsModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusinessAdjustmentsFragment extends FragmentBase {

	/**
	 * This one string is the log tag, the tag passed with the network request, and the value
	 * returned by getFragmentTag.
	 */
	private static final String TAG = BusinessAdjustmentsFragment.class.getSimpleName();

	@InjectView(R.id.business_adjustments_years_linear_layout) 						protected LinearLayout _businessAdjustmentsYearsLayout;
	@InjectView(R.id.business_adjustments_selected_year) 							protected EditText _businessAdjustmentsYears;
	@InjectView(R.id.business_adjustments_selected_month)							protected EditText _businessAdjustmentsMonths;
	@InjectView(R.id.business_adjustments_item_rounded_linear_layout)    			protected LinearLayout container;
	@InjectView(R.id.adjustments_totals_bar_layout) 								protected LinearLayout totals;
	@InjectView(R.id.adjustments_reports_consultant_name_label)						protected TextView nameLabelTxtView;
	@InjectView(R.id.business_adjustments_reports_no_data_msg_label)  				protected TextView noDataMsgTextView;
	@InjectView(R.id.business_adjustments_report_table_layout)    					protected TableLayout tableLayout;
	@InjectView(R.id.business_adjustments_apply_btn)								protected TextView applyChanges;
	@InjectView(R.id.adjustments_totals_bar_prefix_label) 							protected TextView totalsBarPreviewTextView;
	@InjectView(R.id.adjustments_totals_bar_label) 									protected TextView totalsBarTextView;

	/**
	 * Rows of the table being drawn. Index 0 is the header row, and each later entry holds five
	 * strings: date, description, reference, current amount and final amount.
	 */
	private ArrayList<List> metricsForSelectedYearAndMonth;
	/**
	 * Years taken from the report, sorted newest first. Index 0 is the year selected when the
	 * report is first shown.
	 */
	private ArrayList<String> adjustmentsYears;
	/**
	 * The fixed month choices, with All at index 0. The month listener is attached in the same
	 * branch that fills this list, so the month dialog never opens before the list exists.
	 */
	private ArrayList<String> adjustmentsMonths;
  	private PRReportBusinessAdjustmentsModel reportBusinessAdjustments;
	private ReportsCategory category;

	private View mContentView;
	/**
	 * Holds the last value picked in either dialog. Apply only checks that it is non-null, so
	 * Apply does nothing until something has been picked in one of the dialogs.
	 */
	private String strName;
	
	/**
	 * The category goes into the fragment's arguments so onCreateView can read it back, including
	 * when the system recreates the fragment from those arguments.
	 */
	public static BusinessAdjustmentsFragment newInstance(ReportsCategory category) {
		BusinessAdjustmentsFragment f = new BusinessAdjustmentsFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		f.setArguments(args);
		return f;
	}
	
	@Override
	public void onActivityCreated(Bundle savedState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedState);
		// By this point onCreateView has bound the views and read category, and the response
		// handling uses both.
		getAdjustments();
	}

	/**
	 * Empties the table and hides the no-data message and the totals bar, leaving a blank area
	 * until Apply redraws it. It runs whenever a dialog changes the year or month, so the old
	 * table is not left showing under the new selection.
	 */
	private void hideGrid(){
		tableLayout.removeAllViews();
		tableLayout.invalidate();
		noDataMsgTextView.setVisibility(View.GONE);
		totals.setVisibility(View.GONE);
	}

	private void getAdjustments() {
		// The progress view shown here is hidden on every outcome: at the end of
		// displayBusinessAdjustmentsReport, or directly for a null body or a failure.
		showProgressView(mContentView);
        networkManager.getAdjustmentReport(this.getPRApplication().getAppSecrets().getConsultantId(),
                TAG,
                new NetworkManager.NetworkResponseListener<PRReportBusinessAdjustmentsModel>() {

					@Override
					public void networkRequestCompleted(PRReportBusinessAdjustmentsModel businessAdjustmentsModel) {
							// A null body only removes the progress view. The screen is left
							// unfilled and no message is shown.
							if (businessAdjustmentsModel != null) {
								reportBusinessAdjustments = businessAdjustmentsModel;

								// The list must exist before drawing, because
								// displayBusinessAdjustmentsForMonthYear reads its size first.
								metricsForSelectedYearAndMonth = new ArrayList<>();
								displayBusinessAdjustmentsReport();
							}
							else {
								hideProgressView();
							}
					}
					@Override
					public void networkRequestFailed(NetworkManager.ResponseError error) {
						hideProgressView();
						Toast.makeText(getActivity(), "Unable to load adjustments.", Toast.LENGTH_LONG).show();
					}
                });
    }
	
	private void displayBusinessAdjustmentsReport(){

        if(reportBusinessAdjustments != null){
            //Show the name of the user on the report
            if (nameLabelTxtView != null){
                nameLabelTxtView.setVisibility(View.VISIBLE);
                nameLabelTxtView.setTextColor(getResources().getColor(R.color.pure_romance_gold));

                if (category.getConsultantName() == null) {
                    User user = this.getPRApplication().getCurrentUser();
                    nameLabelTxtView.setText(user.getFirstName() + " " + user.getLastName());
                }
                else {
                    nameLabelTxtView.setText(category.getConsultantName());
                }
            }

			// Adds one entry per metrics element, so a year that appears twice in the report
			// appears twice in the picker.
			adjustmentsYears = new ArrayList<>();
			for(int i=0; i < reportBusinessAdjustments.getBusinessAdjustmentsMetrics().length; i ++) {
				PRBusinessAdjustmentsMetricsModel businessAdjustmentsMetrics = reportBusinessAdjustments.getBusinessAdjustmentsMetrics()[i];
				adjustmentsYears.add(businessAdjustmentsMetrics.getYear());
			}

			// The years are strings, so this is a descending text sort, which matches numeric
			// order for four-digit years. For example, 2014, 2016, 2015 become 2016, 2015, 2014,
			// and 2016 fills the year box.
			Collections.sort(adjustmentsYears, Collections.reverseOrder());
			if(adjustmentsYears.size() > 0)
				_businessAdjustmentsYears.setText(adjustmentsYears.get(0)) ;
		}

		// When there is at least one year, the month list is built before the first draw. That
		// draw uses adjustmentsMonths.get(0), which is All, together with the newest year.
		if(adjustmentsYears.size() > 0){
			//Click listeners for the buttons
			_businessAdjustmentsYears.setOnClickListener(businessAdjustmentsYears_OnClickListener);
			_businessAdjustmentsMonths.setOnClickListener(businessAdjustmentsMonths_OnClickListener);
			applyChanges.setOnClickListener(apply_OnClickListener);

			_businessAdjustmentsYearsLayout.setVisibility(View.VISIBLE);
			_businessAdjustmentsYears.setVisibility(View.VISIBLE);
			_businessAdjustmentsMonths.setVisibility(View.VISIBLE);
			displayAdjustmentsMonthsDropDownForYear();

			displayBusinessAdjustmentsForMonthYear(adjustmentsMonths.get(0), adjustmentsYears.get(0));

		}
		else{

			// With no years, the pickers stay in the layout but are INVISIBLE, so they keep their
			// space while the no-data text shows.
			_businessAdjustmentsYearsLayout.setVisibility(View.INVISIBLE);
			_businessAdjustmentsYears.setVisibility(View.INVISIBLE);
			_businessAdjustmentsMonths.setVisibility(View.INVISIBLE);

			noDataMsgTextView.setText("No Data Available");
			noDataMsgTextView.setVisibility(View.VISIBLE);
			totals.setVisibility(View.GONE);
		}

		// Both branches reach this line, so the progress view from getAdjustments is hidden once
		// the report has been handled.
		hideProgressView();
	}

	private View.OnClickListener businessAdjustmentsYears_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View x) {

			AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
			builderSingle.setTitle("Select the year");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
			// The loop fills the adapter and also finds the index of the year now in the year box,
			// compared ignoring case. The dialog opens with that year checked, or with the first
			// year if none matches.
			int counter = 0;
			int selectedPosition = 0;
			for(String year : adjustmentsYears) {
				arrayAdapter.add(year);
				String selectedYear = _businessAdjustmentsYears.getText().toString();
				if(selectedYear.length() > 0 && year.equalsIgnoreCase(selectedYear)){
					selectedPosition = counter;
				}
				counter++;
			}

			builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builderSingle.setSingleChoiceItems(arrayAdapter, selectedPosition, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// A pick only sets the box text and clears the table, and nothing is redrawn
					// until Apply. strName is shared with the month dialog.
					strName = arrayAdapter.getItem(which);
					_businessAdjustmentsYears.setText(strName);

					hideGrid();
					dialog.dismiss();

				}
			});
			builderSingle.show();
		}
	};

	private View.OnClickListener businessAdjustmentsMonths_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View x) {

			AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
			builderSingle.setTitle("Select the month");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.select_dialog_singlechoice);
			int counter = 0;
			int selectedPosition = 0;
			// Works the same way as the year dialog, but over the month list, so the month now in
			// the month box starts checked.
			for(String year : adjustmentsMonths) {
				arrayAdapter.add(year);
				String selectedYear = _businessAdjustmentsMonths.getText().toString();
				if(selectedYear.length() > 0 && year.equalsIgnoreCase(selectedYear)){
					selectedPosition = counter;
				}
				counter++;
			}

			builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builderSingle.setSingleChoiceItems(arrayAdapter, selectedPosition, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// As with the year dialog, the pick clears the table and waits for Apply.
					strName = arrayAdapter.getItem(which);
					_businessAdjustmentsMonths.setText(strName);

					hideGrid();
					dialog.dismiss();
				}
			});
			builderSingle.show();
		}
	};

	private View.OnClickListener apply_OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View x) {

			// Redraws with whatever both boxes hold, so a year and a month picked in separate
			// dialogs take effect together.
			if(strName != null){
				displayBusinessAdjustmentsForMonthYear(_businessAdjustmentsMonths.getText().toString(),_businessAdjustmentsYears.getText().toString());
			}
		}
	};


	/**
	 * The list is the same for every year and starts with All, so calling this also resets the
	 * month box to All.
	 */
	public void displayAdjustmentsMonthsDropDownForYear(){
		adjustmentsMonths = new ArrayList<>();

		adjustmentsMonths.add("All");
		adjustmentsMonths.add("January");
		adjustmentsMonths.add("February");
		adjustmentsMonths.add("March");
		adjustmentsMonths.add("April");
		adjustmentsMonths.add("May");
		adjustmentsMonths.add("June");
		adjustmentsMonths.add("July");
		adjustmentsMonths.add("August");
		adjustmentsMonths.add("September");
		adjustmentsMonths.add("October");
		adjustmentsMonths.add("November");
		adjustmentsMonths.add("December");

		_businessAdjustmentsMonths.setText(adjustmentsMonths.get(0));

	}

	/**
	 * Builds the rows first and then draws them. Year and month are matched against the report by
	 * exact string equality, and the month All takes the details of every month in the matching
	 * year.
	 */
	public void displayBusinessAdjustmentsForMonthYear(String selectedMonth, String selectedYear){
		double adjustmentFinalTotal = 0;
		NumberFormat baseFormat =  NumberFormat.getCurrencyInstance();

		// Drops the previous selection's rows, so each call starts from an empty list.
		if (this.metricsForSelectedYearAndMonth.size() > 0){
			//clear out the previous rows
			this.metricsForSelectedYearAndMonth.clear();
			this.metricsForSelectedYearAndMonth = new  ArrayList<>();
		}

		for(int i=0; i < reportBusinessAdjustments.getBusinessAdjustmentsMetrics().length; i++) {
			PRBusinessAdjustmentsMetricsModel businessAdjustmentsMetricsModel = reportBusinessAdjustments.getBusinessAdjustmentsMetrics()[i];
			if(businessAdjustmentsMetricsModel.getYear().equals(selectedYear)) {
				for(int j=0; j < businessAdjustmentsMetricsModel.getMonthlyMetricsList().length; j++) {
					List<String> rowMetricsHeaderForSelectedYearAndMonth = new ArrayList<>();
					// The header is added on the first month of a matching year, before the month
					// filter runs, so a matching year always adds one header even when no month
					// matches. For example, year 2016 with month March and no March entries leaves
					// one row, which falls into the no-data branch below.
					if(j == 0){
						//Add the headers
						rowMetricsHeaderForSelectedYearAndMonth.add("DATE");
						rowMetricsHeaderForSelectedYearAndMonth.add("DESCRIPTION");
						rowMetricsHeaderForSelectedYearAndMonth.add("REFERENCE");
						rowMetricsHeaderForSelectedYearAndMonth.add("CURRENT");
						rowMetricsHeaderForSelectedYearAndMonth.add("FINAL");

						//Add the header row
						this.metricsForSelectedYearAndMonth.add(rowMetricsHeaderForSelectedYearAndMonth);
					}

					PRMonthlyAdjustmentsModel monthlyAdjustmentsModel = businessAdjustmentsMetricsModel.getMonthlyMetricsList()[j];
					// A named month takes only that month's details. The else branch takes every
					// month, and only when the selection is All.
					if(monthlyAdjustmentsModel.getMonth().equals(selectedMonth)) {

						//fetch the adjustments for the selected year and month
						for (int k = 0; k < monthlyAdjustmentsModel.getAdjustmentDetails().length; k++) {
							List<String> rowMetricsForSelectedYearAndMonth = new ArrayList<>();

							PRAdjustmentsDetailsModel adjustmentDetailsModel = monthlyAdjustmentsModel.getAdjustmentDetails()[k];
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getAdjustmentDate());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getAdjustmentDescription());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getAdjustmentReference());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getCurrentAdjustmentAmount());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getFinalAdjustmentAmount());

							// Every FINAL amount must parse as a double. The total sums only the
							// FINAL column, e.g. "12.50" and "-2.25" give 10.25, shown in the
							// device locale's currency.
							adjustmentFinalTotal = adjustmentFinalTotal + Double.valueOf(adjustmentDetailsModel.getFinalAdjustmentAmount());

							//Add the data row
							this.metricsForSelectedYearAndMonth.add(rowMetricsForSelectedYearAndMonth);
						}
					}
					else if(selectedMonth.equals("All")){
						//fetch for all the months under that year
						for (int k = 0; k < monthlyAdjustmentsModel.getAdjustmentDetails().length; k++) {
							List<String> rowMetricsForSelectedYearAndMonth = new ArrayList<>();

							PRAdjustmentsDetailsModel adjustmentDetailsModel = monthlyAdjustmentsModel.getAdjustmentDetails()[k];
                            rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getAdjustmentDate());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getAdjustmentDescription());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getAdjustmentReference());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getCurrentAdjustmentAmount());
							rowMetricsForSelectedYearAndMonth.add(adjustmentDetailsModel.getFinalAdjustmentAmount());

							adjustmentFinalTotal = adjustmentFinalTotal + Double.valueOf(adjustmentDetailsModel.getFinalAdjustmentAmount());

							//Add the data row
							this.metricsForSelectedYearAndMonth.add(rowMetricsForSelectedYearAndMonth);
						}
					}
				}
			}
		}

		//To check if there is data and display the costs
		tableLayout.removeAllViews();
		tableLayout.invalidate();

		int numberOfRows = metricsForSelectedYearAndMonth.size();

		// More than one row means the header plus at least one adjustment. A lone header or an
		// empty list shows the no-data message instead.
		if(numberOfRows > 1){

			noDataMsgTextView.setVisibility(View.GONE);
			totals.setVisibility(View.VISIBLE);

			List<String> headerRow = metricsForSelectedYearAndMonth.get(0);
			int numberOfColumns = headerRow.size();

			//Getting here in the code we have data for the year and the month so let us display it
			// ----------------------------------- Start drawing on the table -----------------------------------
			final float scale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
			// Converts 125 dp to pixels and rounds. At density 2.0 this is 125 * 2.0 + 0.5 =
			// 250.5, cast to 250 px.
			int common_width = (int) (125 * scale + 0.5f);


			for (int i=0; i<numberOfRows; i++) {

				// Row ids start at 1000 and rise by one per row. Cell ids are i*111 + j, so row 2,
				// column 3 gets 225.
				int RowId = 1000 + i;
				List<String> metricsRow = metricsForSelectedYearAndMonth.get(i);

				// Each row is a TableRow holding one FrameLayout, which wraps a horizontal
				// LinearLayout of cells and dividers.
				TableRow tbrow = new TableRow(getActivity().getApplicationContext());

				tbrow.setId(RowId);
				tbrow.setGravity(Gravity.CENTER_VERTICAL);
				tbrow.setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				FrameLayout outerFrameLayout = new FrameLayout(getActivity().getApplicationContext());
				outerFrameLayout.setLayoutParams(new TableRow.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
				linearLayout.setLayoutParams(new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

				linearLayout.setOrientation(LinearLayout.HORIZONTAL);


				for (int j=0; j<numberOfColumns; j++) {
					TextView tv = new TextView(getActivity().getApplicationContext());
					int correctId = i*111 + j;
					tv.setId(correctId);

					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);


					tv.setTypeface(activity.getGOTHAM_BOOK());
					tv.setWidth(common_width);
					tv.setTextColor(getResources().getColor(R.color.TextColor));
					// Cells are single-line and end with an ellipsis, so long text such as a
					// description is cut to the column width rather than wrapped.
					tv.setLines(1);
					tv.setMaxLines(1);
					tv.setPadding(0,8,0,8);

					tv.setEllipsize(TextUtils.TruncateAt.END);



					if (j > 0)
						tv.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

					else
						tv.setLayoutParams(new TableRow.LayoutParams(
								FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

					tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);



					// Row 0 is the header, drawn in gold as plain text. In data rows, columns 3
					// and 4 (CURRENT and FINAL) are parsed as doubles and shown in the device
					// locale's currency, so a non-numeric current amount makes Double.parseDouble
					// throw. The other columns show the raw strings.
					if (i == 0){
						tv.setTextColor(getResources().getColor(R.color.pure_romance_gold));
						tv.setText(metricsRow.get(j));
					}
					else{
						if(j == 0){
							tv.setText(metricsRow.get(j));
						}
						else if (j == 3 || j == 4){
							tv.setText(baseFormat.format(Double.parseDouble(metricsRow.get(j))));
						}
						else{
							tv.setText(metricsRow.get(j));
						}
					}

					//Create a vertical divider and add it to the row
					View verticalDivider = new View(getActivity().getApplicationContext());
					verticalDivider.setBackgroundColor(Color.WHITE);

					// Narrows the date column to 75 dp, which overrides the common width set
					// above. At density 2.0 this is 75 * 2.0 + 0.5 = 150.5, cast to 150 px.
					if(j == 0){
						tv.setWidth((int) (75 * scale + 0.5f));
					}





					verticalDivider.setLayoutParams(
							new ViewGroup.LayoutParams((int) 1, ViewGroup.LayoutParams.FILL_PARENT));

					linearLayout.addView(tv);

					// Dividers go only between cells, so five columns get four 1 px white
					// dividers.
					if (j < (numberOfColumns - 1)) {
						linearLayout.addView(verticalDivider);
					}
				}

				outerFrameLayout.addView(linearLayout);

				tbrow.addView(outerFrameLayout);

				tableLayout.addView(tbrow);

				//setting the horizontal divider for better UX
				View v = new View(getActivity().getApplicationContext());
				v.setBackgroundColor(Color.WHITE);
				v.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) 1));

				// A 1 px white line follows every row except the last.
				if (i < (numberOfRows -1)) {
					tableLayout.addView(v);
				}

				//second horizontal divider, built but not added to the table
				View v2 = new View(getActivity().getApplicationContext());
				v2.setBackgroundColor(Color.WHITE);
				v2.setLayoutParams(new TableRow.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, 1));

			}

			// ----------------------------------- Finish drawing on the table -----------------------------------

			totalsBarTextView.setText(baseFormat.format(adjustmentFinalTotal));

		}
		else{
			// This branch is also reached when the year matches but has no details for the
			// selected month.
			noDataMsgTextView.setText("No Data Available For That Selection");
			noDataMsgTextView.setVisibility(View.VISIBLE);
			totals.setVisibility(View.GONE);
		}

	}
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container, then bound, so the
		// injected fields are set before the lines below use them.
		mContentView = inflater.inflate(R.layout.business_adjustments_report, container, false);
		ButterKnife.inject(this, mContentView);
		
		// Read back here for displayBusinessAdjustmentsReport, which uses it to choose the name
		// label. The arguments must hold what newInstance stored.
		category = (ReportsCategory) getArguments().getSerializable("category");
		
		applyChanges.setTypeface(activity.getGOTHAM_BOOK());
		noDataMsgTextView.setTypeface(activity.getGOTHAM_BOOK());
		_businessAdjustmentsMonths.setTypeface(activity.getGOTHAM_BOOK());
		_businessAdjustmentsYears.setTypeface(activity.getGOTHAM_BOOK());
		nameLabelTxtView.setTypeface(activity.getGOTHAM_BOOK());
		totalsBarPreviewTextView.setTypeface(activity.getGOTHAM_BOOK());
		totalsBarTextView.setTypeface(activity.getGOTHAM_BOOK());

		return mContentView;
	}
	
	@Override
	public void onDestroyView () {
		super.onDestroyView();
	    // Runs after the base class has torn down the view, and sets every bound view field to
	    // null.
	    ButterKnife.reset(this);
	}

	@Override
	public String getFragmentTag() {
		return TAG;
	}
}
