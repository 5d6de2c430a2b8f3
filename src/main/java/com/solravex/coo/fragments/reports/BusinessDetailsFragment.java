/*
 * Shows one consultant's business details report as a table whose first column is kept in a
 * separate table. onActivityCreated starts one network request. Its success callback stores the
 * report, collects each metrics entry's display year and renders the first year. The year field
 * opens a single-choice dialog that sets strName and empties the table, and the apply button
 * rebuilds the table for strName. Rendering first flattens the chosen year into
 * metricsForSelectedYear, a list of string rows. It then writes column 0 of every row into
 * tableLayoutHeader and the other columns into tableLayout.
 */
package com.solravex.coo.fragments.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.gsonModels.reports.businessDetails.PRBusinessDetailsMetricsModel;
import com.solravex.coo.model.gsonModels.reports.businessDetails.PRContestYearMonthTotalsModel;
import com.solravex.coo.model.gsonModels.reports.businessDetails.PRContestYearTotalsModel;
import com.solravex.coo.model.gsonModels.reports.businessDetails.PRReportBusinessDetailsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BusinessDetailsFragment extends FragmentBase {

    /**
     * Serves as the log tag, the network request tag and the value returned by getFragmentTag.
     */
    private static final String TAG = BusinessDetailsFragment.class.getSimpleName();

    /**
     * Stores the category under the key "category", which onCreateView reads back.
     */
    public static BusinessDetailsFragment newInstance(ReportsCategory category ) {
        BusinessDetailsFragment fragment = new BusinessDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }
    @InjectView(R.id.reports_gray_header)
    protected View grayHeader;

    @InjectView(R.id.business_details_encasing_layout)
    protected RelativeLayout container;

    @InjectView(R.id.business_details_report_table_layout)
    protected TableLayout tableLayout;

    @InjectView(R.id.business_details_report_table_first_column)
    protected TableLayout tableLayoutHeader;

    @InjectView(R.id.business_details_report_no_data_msg_label)
    protected TextView noDataMsgTextView;

    @InjectView(R.id.business_details_selected_year)
    protected EditText _businessDetailsYears;

    @InjectView(R.id.business_details_years_linear_layout)
    protected LinearLayout _businessDetailsYearsLayout;

    @InjectView(R.id.btn_apply)
    protected TextView _applyBtn;

    @InjectView(R.id.date_range_label)
    protected TextView dateRangeLabel;

    /**
     * Holds the rows of the year being rendered. Index 0 is a header row: the consultant name,
     * then month names. Each later row is one metric: its name, then its monthly totals. The list
     * is rebuilt on every render.
     */
    private ArrayList<List> metricsForSelectedYear;
    /**
     * Holds the whole report from the last non-null response and stays null until one arrives.
     */
    private PRReportBusinessDetailsModel reportBusinessDetails;
    /**
     * Holds the display years in report order. Index 0 is the default selection.
     */
    private ArrayList<String> availableYears;
    private View mContentView;
    /**
     * Holds the year chosen in the dialog or set by default after loading. The apply button
     * renders only when it is non-null.
     */
    private String strName;
    /**
     * Read from the arguments in onCreateView. It supplies the consultant id for the request and
     * decides whether the consultant name is handed to the application.
     */
    private ReportsCategory category;

    @Override
    public void onActivityCreated(Bundle savedState) {
        Log.d(TAG,"onActivityCreated");
        super.onActivityCreated(savedState);

        // The request starts here, after onCreateView, so category and the bound views are already
        // set when it is sent.
        getDetailsReport();
    }

    @OnClick(R.id.business_details_selected_year)
    protected void businessDetialsClicked(final View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        builderSingle.setTitle("Select the year range");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);

        // Preselects the year that matches the field's text, ignoring case, and otherwise the
        // first entry. For example, years ["2023", "2022"] with the field showing "2022" give
        // position 1.
        int selectedPosition = 0;
        int counter = 0;
        for (String year : availableYears) {
            arrayAdapter.add(year);
            String selectedYear = _businessDetailsYears.getText().toString();
            if (selectedYear.length() > 0 && year.equalsIgnoreCase(selectedYear)) {
                selectedPosition = counter;
            }
            counter++;
        }

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Choosing a different year only updates strName and the field, and empties the table. The
        // new year is drawn when apply is pressed. Choosing the year already selected leaves
        // everything as it was.
        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPosition, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newStrName = arrayAdapter.getItem(which);
                if (!newStrName.equals(strName)) {
                    strName = newStrName;
                    _businessDetailsYears.setText(strName);
                    clearDataTable();

                }
                dialog.dismiss();
            }


        });
        builderSingle.show();
    }

    @OnClick(R.id.btn_apply)
    public void applyButtonClicked(final View v) {
        if ( strName != null)
            displayBusinessDetailsForYear(strName);
    }


    /**
     * Falls back to the consultant id from the application's secrets when the category carries
     * none.
     */
    private void getDetailsReport() {
        showProgressView(mContentView);

        String consultantId = category.getConsultantId();
        if ( consultantId == null) consultantId = getPRApplication().getAppSecrets().getConsultantId();

        networkManager.getBusinessDetailsReport(consultantId, TAG, new NetworkManager.NetworkResponseListener<PRReportBusinessDetailsModel>() {

            @Override
            public void networkRequestCompleted(PRReportBusinessDetailsModel response) {
                // On a null response nothing is stored and no default year is picked. Only the
                // progress view is hidden, and no toast is shown.
                if (response != null) {
                    reportBusinessDetails = response;
                    metricsForSelectedYear = new ArrayList<List>();

                    // These null checks matter because the callback can run after onDestroyView,
                    // when ButterKnife.reset has nulled the view fields.
                    if (grayHeader != null)
                        grayHeader.setVisibility(View.INVISIBLE);

                    availableYears = new ArrayList<String>();
                    for (int i = 0; i < reportBusinessDetails.getBusinessDetailsMetrics().length; i++) {
                        PRBusinessDetailsMetricsModel  metricsHeader = reportBusinessDetails.getBusinessDetailsMetrics()[i];

                        // Only the first metrics entry writes its year into the field, and that
                        // matches the default strName picked below.
                        if (i == 0) {
                            if (_businessDetailsYears != null)
                                _businessDetailsYears.setText(metricsHeader.getContestYearDisplay());
                        }

                        availableYears.add(metricsHeader.getContestYearDisplay());
                    }

                }
                // The first listed year is displayed by default, while the view is still attached.
                if (response != null && availableYears != null && !availableYears.isEmpty()) {
                    strName = availableYears.get(0);

                    // Rendering is skipped when the view or the activity is gone. strName is still
                    // set, so apply can render it later.
                    if (tableLayout != null && getActivity() != null)
                        displayBusinessDetailsForYear(strName);
                }
                // Runs for every completed response, including a null one.
                hideProgressView();

            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // On failure the progress view is hidden and a long toast is shown. No fields are
                // changed.
                hideProgressView();
                Toast.makeText(getActivity(), "Unable to load business details.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the table for one display year. It can run only after a response has arrived,
     * because reportBusinessDetails and metricsForSelectedYear are assigned only in that callback.
     */
    public void displayBusinessDetailsForYear(String selectedYear) {
        DecimalFormat df = new DecimalFormat( "###,###,##0.00" );

        if (metricsForSelectedYear.size()>0) {
            metricsForSelectedYear.clear();
            metricsForSelectedYear = new ArrayList<List>();
        }

        for (int i = 0; i < reportBusinessDetails.getBusinessDetailsMetrics().length; i++) {
            PRBusinessDetailsMetricsModel metricsHeader = reportBusinessDetails.getBusinessDetailsMetrics()[i];
            // The year match is exact and case-sensitive. Every matching entry appends its own
            // header row and metric rows, so duplicate years stack in one table.
            if (metricsHeader.getContestYearDisplay().equals(selectedYear)) {
                PRContestYearTotalsModel[] contestYearsTotals = metricsHeader.getContestYearMetrics();
                for (int k=0; k<contestYearsTotals.length; k++) {

                    List<String> rowMetricsForSelectedYear = new ArrayList<String>();
                    List<String> rowMetricsHeaderForSelectedYear = new ArrayList<String>();
                    PRContestYearTotalsModel contestYearsTotal = contestYearsTotals[k];

                    // Only the first metric produces the header row. Example: an entry with two
                    // metrics of 12 months each yields a header of 13 strings, then two rows of
                    // 13, giving 3 rows and 13 columns.
                    if(k==0) {
                        rowMetricsHeaderForSelectedYear.add(reportBusinessDetails.getConsultantName());
                        // When the category has no consultant name, the report's name is passed to
                        // the application.
                        if (category.getConsultantName() == null)
                            getPRApplication().setConsultantNameForReports(reportBusinessDetails.getConsultantName());
                        rowMetricsForSelectedYear.add(contestYearsTotal.getMetrics());
                    } else {
                        rowMetricsForSelectedYear.add(contestYearsTotal.getMetrics());
                    }


                    PRContestYearMonthTotalsModel[] contestYearMonthTotals = contestYearsTotal.getContestYearMonthTotals();
                    for (PRContestYearMonthTotalsModel field : contestYearMonthTotals) {
                        if(k==0) {
                            rowMetricsHeaderForSelectedYear.add(field.getMonthName());
                            rowMetricsForSelectedYear.add(field.getTotal());
                        } else {
                            rowMetricsForSelectedYear.add(field.getTotal());
                        }
                    }

                    if(k==0)    metricsForSelectedYear.add(rowMetricsHeaderForSelectedYear);
                    metricsForSelectedYear.add(rowMetricsForSelectedYear);

                }
            }
        }


        // Clears after flattening, so a year with no match leaves both tables empty and shows the
        // no-data message.
        clearDataTable();

        int rows = metricsForSelectedYear.size();

        // When there are no rows, the year selector keeps its current visibility, which is
        // invisible if nothing has been rendered yet.
        if (rows > 0) {
            noDataMsgTextView.setVisibility(View.GONE);
            _businessDetailsYearsLayout.setVisibility(View.VISIBLE);
            _businessDetailsYears.setVisibility(View.VISIBLE);

            List<String> row = metricsForSelectedYear.get(0);
            // The column count comes from the header row. Every later row is indexed up to that
            // count, so each row needs at least as many entries as the header.
            int columns = row.size();

            Resources r = getActivity().getApplicationContext().getResources();
            float density  = r.getDisplayMetrics().density;
            // Converts dp to pixels. At density 2.0, mx is 200 and mx2 is 240. Adding 0.5 before
            // the int cast rounds to the nearest pixel.
            float mx = 100 * density;
            float mx2 = 120 * density;

            // outer for loop
            for (int i = 0; i < rows; i++) {
                // The same id, 1000 + i, goes on the data row and on its first-column row.
                final int cellId = 1000 + i;

                row = metricsForSelectedYear.get(i);

                TableRow tbrow = new TableRow(getActivity().getApplicationContext());
                tbrow.setId(cellId);

                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                tbrow.setLayoutParams(tableRowParams);

                // firstColumnRow holds column 0 and goes into tableLayoutHeader. tbrow holds the
                // remaining cells, wrapped in a frame and a horizontal linear layout, and goes
                // into tableLayout. Both tables gain one row per i, which keeps them aligned.
                TableRow firstColumnRow = new TableRow(getActivity().getApplicationContext());
                firstColumnRow.setId(cellId);
                firstColumnRow.setGravity(Gravity.CENTER_VERTICAL);
                TableRow.LayoutParams firstTablerowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                firstColumnRow.setLayoutParams(firstTablerowParams);

                FrameLayout frameCellULayout = new FrameLayout(getActivity().getApplicationContext());
                TableRow.LayoutParams tableRowParams2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                frameCellULayout.setLayoutParams(tableRowParams2);

                LinearLayout linearCellLayout = new LinearLayout(getActivity().getApplicationContext());
                FrameLayout.LayoutParams frameLinearCellULayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                linearCellLayout.setLayoutParams(frameLinearCellULayout);
                linearCellLayout.setOrientation(LinearLayout.HORIZONTAL);


                // inner for loop
                for (int j = 0; j < columns; j++) {
                    TextView tv = new TextView(getActivity().getApplicationContext());
                    // Each cell gets the id 111 * i + j. For example, row 2, column 3 gets 225.
                    tv.setId(111 * i + j);


                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    tv.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
                    tv.setWidth((int) (mx + 0.5f));
                    tv.setTextColor(getResources().getColor(R.color.TextColor));
                    tv.setPadding(4, 8, 4, 8);
                    tv.setMaxLines(1);
                    tv.setLines(1);


                    tv.setTypeface(activity.getGOTHAM_BOOK());

                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    TableRow.LayoutParams tableRowParams1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(tableRowParams1);

                    // Column 0 uses the label styling: cell background, light gray text and right
                    // alignment.
                    if (j <= 0) {
                        tv.setBackgroundResource(R.color.parties_team_cell_background);
                        tv.setTextColor(getResources().getColor(R.color.lightGray));
                        tv.setGravity(Gravity.CENTER_VERTICAL| Gravity.RIGHT);
                    }

                    // Header cells are upper-cased and gold. The first header cell gets the wider
                    // mx2 width so it lines up with the labels below.
                    if (i == 0) {
                        tv.setTextColor(getResources().getColor(R.color.pure_romance_gold));
                        tv.setText(row.get(j).toUpperCase());


                                if (j == 0) {
                                    tv.setWidth((int) (mx2 + 0.5f));
                                }




                    } else {
                        // DATA ROW
                        if (j == 0) {
                            // In data rows, column 0 shows the metric name followed by ": ".
                            tv.setWidth((int) (mx2 + 0.5f));

                            if (row.size() > 0)
                                tv.setText(row.get(j) + ": ");

                        } else if (i > 2 && i < 9) {
                            // Data rows 3 through 8 show their values as given. All other data
                            // rows are formatted as money.
                            if (row.size() > 0)
                                tv.setText(row.get(j));
                        } else { // Numbers
                            // These values must parse as doubles. For example, "1234.5" becomes
                            // "$1,234.50" through the grouping pattern.
                            if (row.size() > 0)
                                tv.setText("$" +  df.format(Double.parseDouble(row.get(j))));
                        }
                    }


                    View spaceLineView = new View(getActivity().getApplicationContext());
                    spaceLineView.setBackgroundColor(Color.WHITE);

                    // A 1-pixel white divider always follows the column-0 cell. Among the other
                    // cells, a divider is added only between cells, never after the last one.
                    if (j == 0) {
                        firstColumnRow.addView(tv);
                        spaceLineView.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                        firstColumnRow.addView(spaceLineView);

                    } else {
                        spaceLineView.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                        linearCellLayout.addView(tv);

                        if (j < (columns-1) )
                            linearCellLayout.addView(spaceLineView);
                    }
                }



                if (i > 0) {
                    FrameLayout.LayoutParams selLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    selLayoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                    int horizontalMargin = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 100;
                    selLayoutParams.setMargins(horizontalMargin, 0, 0, 0);
                    int vMargin = tbrow.getTop();
                    selLayoutParams.topMargin = vMargin;
                }


                // Nesting order: the cells go in the linear layout, the linear layout in the
                // frame, and the frame in the data row.
                frameCellULayout.addView(linearCellLayout);
                tbrow.addView(frameCellULayout);


                tableLayout.addView(tbrow);

                View outerSpaceLineView = new View(getActivity().getApplicationContext());
                outerSpaceLineView.setBackgroundColor(Color.WHITE);
                outerSpaceLineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // Horizontal 1-pixel dividers go between rows only, never after the last row. The
                // first-column table gets matching dividers below.
                if (i < (rows-1) ) tableLayout.addView(outerSpaceLineView);

                tableLayoutHeader.addView(firstColumnRow);

                View innerSpaceLineView = new View(getActivity().getApplicationContext());
                innerSpaceLineView.setBackgroundResource(R.color.parties_team_cell_background);
                innerSpaceLineView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));

                if (i < (rows-1) ) tableLayoutHeader.addView(innerSpaceLineView);
            }
        } else {
            // Shows the no-data message when the selected year produced no rows.
            noDataMsgTextView.setText("No Data Available For That Selection");
            noDataMsgTextView.setVisibility(View.VISIBLE);
        }



    }

    /**
     * Empties both tables, and sets the main table's background to transparent.
     */
    private void clearDataTable() {
        tableLayout.removeAllViews();
        tableLayout.invalidate();
        tableLayout.setBackgroundColor(Color.TRANSPARENT);

        tableLayoutHeader.removeAllViews();
        tableLayoutHeader.invalidate();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view itself.
        mContentView = inflater.inflate(R.layout.business_details_report, container, false);

        ButterKnife.inject(this, mContentView);

        // category must be set here, before onActivityCreated sends the request that reads it.
        category = (ReportsCategory)getArguments().getSerializable("category");

        _applyBtn.setTypeface(activity.getGOTHAM_BOOK());
        _businessDetailsYears.setTypeface(activity.getGOTHAM_BOOK());

        dateRangeLabel.setTypeface(activity.getGOTHAM_BOOK());
        // The year selector stays hidden until a render produces at least one row.
        _businessDetailsYearsLayout.setVisibility(View.INVISIBLE);
        _businessDetailsYears.setVisibility(View.INVISIBLE);

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, every bound view field is null, which is why the network callback checks
        // them.
        ButterKnife.reset(this);
    }

    @Override
    public String getFragmentTag() { return TAG; }
}
