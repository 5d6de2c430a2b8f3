package com.solravex.coo.fragments.reports;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solravex.coo.model.gsonModels.reports.historicalMetrics.PRHistoricalMetricItemsModel;
import com.solravex.coo.model.gsonModels.reports.historicalMetrics.PRReportHistoricalMetricsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads one consultant's historical metrics and draws them as two side-by-side tables. A fixed
 * first column holds the periods, and the other tables hold the remaining 16 columns.
 */
public class HistoricalMetricsFragment extends FragmentBase {
    private static final String TAG = HistoricalMetricsFragment.class.getSimpleName();

    private PRReportHistoricalMetricsModel reportHistoricalMetrics;
    private ReportsCategory category;
    private View mContentView;
    @InjectView(R.id.historical_metrics_layout)
    protected LinearLayout container;
    @InjectView(R.id.historical_metrics_report_consultant_name_label)
    protected TextView nameLabelTxtView;
    @InjectView(R.id.historical_metrics_report_table_layout)
    protected TableLayout tableLayout;
    @InjectView(R.id.historical_metrics_report_table_first_column)
    protected TableLayout tableLayoutHeader;
    @InjectView(R.id.historical_metrics_report_no_data_msg_label)
    protected TextView noDataMsgTextView;

    public static HistoricalMetricsFragment newInstance(ReportsCategory category) {
        HistoricalMetricsFragment f = new HistoricalMetricsFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // Requires the "category" argument set by newInstance. A fragment built any other way has
        // no arguments and throws here.
        category = (ReportsCategory) getArguments().getSerializable("category");
        getHistoricalMetrics();
    }

    private void getHistoricalMetrics() {
        // mContentView is set in onCreateView, which runs before onActivityCreated.
        showProgressView(mContentView);
        networkManager.getHistoricalMetricsReport(category.getConsultantId(), TAG, new NetworkManager.NetworkResponseListener<PRReportHistoricalMetricsModel>
                () {
            @Override
            public void networkRequestCompleted(PRReportHistoricalMetricsModel historicalMetricsModel) {
                // A null model leaves any earlier table and message as they were. The spinner is
                // hidden in both cases.
                if (historicalMetricsModel != null) {
                    reportHistoricalMetrics = historicalMetricsModel;
                    displayHistoricalMetrics();
                }
                hideProgressView();
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // Failure hides the spinner and shows a short message.
                hideProgressView();
                Toast.makeText(getActivity(), "Unable to load historical metrics.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Row 0 of the collected rows is the header. Each report item then adds one row of 17 strings,
     * in the same order as the 17 header titles.
     */
    private void displayHistoricalMetrics() {

        // SetUp the formatting class for 2 digit decimal points
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");

        // SetUp the metrics collection for a selected consultant
        ArrayList<List> metricsForSelectedConsultant = new ArrayList<List>();

        // Set up a header row for this selected consultant
        List<String> rowMetricsHeaderForSelectedConsultant = new ArrayList<String>();

        Log.v(TAG, "The consultant name in historical metrics is " + reportHistoricalMetrics.getConsultantName());

        if (nameLabelTxtView != null) {
            nameLabelTxtView.setTypeface(activity.getGOTHAM_BOOK());
            nameLabelTxtView.setText(reportHistoricalMetrics.getConsultantName().toUpperCase());
        }

        // A null items array throws here, before anything is drawn.
        Log.v(TAG, "The number of historical metrics rows are " + reportHistoricalMetrics.getItems().length);

        for (int i = 0; i < reportHistoricalMetrics.getItems().length; i++) {

            // Meta data row for the selected consultant
            List<String> rowMetricsForSelectedConsultant = new ArrayList<String>();

            // Grab hold of the row for the selected consultant
            PRHistoricalMetricItemsModel historicalMetricItemsModel = reportHistoricalMetrics.getItems()[i];

            // Handle the header row for when we first load up the selected consultant's metrics
            if (i == 0)
            // we should only collect the header once and not for every row of meta data
            {
                // Build the header row of column titles
                rowMetricsHeaderForSelectedConsultant.add("PERIOD");
                // The header titles line up by index with the getters added below. Reordering one
                // list without the other mislabels columns.
                rowMetricsHeaderForSelectedConsultant.add("Personal Retail");
                rowMetricsHeaderForSelectedConsultant.add("Group Retail");
                rowMetricsHeaderForSelectedConsultant.add("First Level Active");
                rowMetricsHeaderForSelectedConsultant.add("Second Level Active");
                rowMetricsHeaderForSelectedConsultant.add("Recruits");
                rowMetricsHeaderForSelectedConsultant.add("First Downline Retail");
                rowMetricsHeaderForSelectedConsultant.add("Second Downline Retail");
                rowMetricsHeaderForSelectedConsultant.add("Third Downline Retail");
                rowMetricsHeaderForSelectedConsultant.add("Fourth Downline Retail");
                rowMetricsHeaderForSelectedConsultant.add("First Downline Override");
                rowMetricsHeaderForSelectedConsultant.add("Second Downline Override");
                rowMetricsHeaderForSelectedConsultant.add("Third Downline Override");
                rowMetricsHeaderForSelectedConsultant.add("Fourth Downline Override");
                rowMetricsHeaderForSelectedConsultant.add("Monthly Car Bonus");
                rowMetricsHeaderForSelectedConsultant.add("Adjustments");
                rowMetricsHeaderForSelectedConsultant.add("Final Override");
                // Add this row to the collection of metric meta data for a selected consultant
                metricsForSelectedConsultant.add(rowMetricsHeaderForSelectedConsultant);
            }

            // Now we build the holder of collected row metrics from the report for all other rows
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getPeriod());
            // Index 1. Indices 1-2 and 6-16 are parsed as numbers and shown as currency, while 3-5
            // are shown as received.
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getMonthlySalesAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getGroupRetailAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getActiveFirstLevelCount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getActiveSecondLevelCount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getRecruitCount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getFirstDownLineRetailAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getSecondDownLineRetailAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getThirdDownLineRetailAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getFourthDownLineRetailAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getFirstDownLineOverrideAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getSecondDownLineOverrideAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getThirdDownLineOverrideAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getFourthDownLineOverrideAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getMonthlyCarBonusAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getAdjustmentAmount());
            rowMetricsForSelectedConsultant.add(historicalMetricItemsModel.getFinalOverrideAmount());

            // Add this row to the collection of metric meta data for a selected consultant
            metricsForSelectedConsultant.add(rowMetricsForSelectedConsultant);
        }

        // remove and invalidate any previously rendered views
        tableLayout.removeAllViews();
        // Clearing both tables keeps a second load from appending a duplicate set of rows.
        tableLayout.invalidate();

        // remove and invalidate any previously rendered views
        tableLayoutHeader.removeAllViews();
        tableLayoutHeader.invalidate();

        // Build the table only when there is metrics data
        int numberOfRows = metricsForSelectedConsultant.size();
        // numberOfRows counts the header, so it is 0 only when the report has no items. For
        // example, 3 items give 4 rows. Cells are 120 dp wide and the first column 70 dp. At
        // density 2.0 that is (int)(240 + 0.5) = 240 px and (int)(140 + 0.5) = 140 px.
        if (numberOfRows > 0) {
            // Report Details Creation
            noDataMsgTextView.setVisibility(8);

            // Pull in the header row of the metrics report
            List<String> headerRow = metricsForSelectedConsultant.get(0);

            // column count = width
            int colCount = headerRow.size();

            // Get the device display density for p/w conversion.
            float densityScaleFactor = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;

            // Setup the starting point for the each cell
            int cellWidth = (int) ((120 * densityScaleFactor) + 0.5f);

            // Now we add rows of Metrics Data for this selected Consultant
            // ensure we add a row for all of the metrics data available for this consultant
            for (int i = 0; i < numberOfRows; i++) {
                // row ids are offset by 1000
                int rowId = (i + 1000);
                // We should pull our current row from the model
                List<String> metricsRow = metricsForSelectedConsultant.get(i);
                // define the Row of data from the model and give it an id
                TableRow tableRow = new TableRow(getActivity().getApplicationContext());
                // Row i gets id 1000 + i, for example 1000 for the header row. tableRowHeader
                // reuses the same id in the other table.
                tableRow.setId(rowId);
                // vertically center the cell with respect to other edges
                tableRow.setGravity(Gravity.CENTER_VERTICAL);
                // Now settup a the parameters for the table row rendering LayoutParams(wwidth, height)
                tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                // define the Row Header of the First Column in the View data from the model and give it an id
                TableRow tableRowHeader = new TableRow(getActivity().getApplicationContext());
                tableRowHeader.setId(rowId);
                // vertically center the cell with respect to other edges
                tableRowHeader.setGravity(Gravity.CENTER_VERTICAL);

                // Now settup a the parameters for the table row rendering LayoutParams(wwidth, height)
                tableRowHeader.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                // container for the scrolling cells of this row
                FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
                frameLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));

                // Create a shell for my cell
                LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
                linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout
                        .LayoutParams.WRAP_CONTENT));
                // define a horizontal orientation for the cell
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                // Row backgrounds: the first row and the last row's first column are light gray, the rest white
                if (i == 0) {
                    // Set the first row color to be different from others
                    tableRow.setBackgroundResource(R.color.lighterGray);
                    // The header row is light gray in both tables.
                    tableRowHeader.setBackgroundResource(R.color.lighterGray);
                } else if (i == numberOfRows - 1) {
                    // Set the row color to be different from others
                    tableRow.setBackgroundResource(R.color.white);
                    // In the last row only the fixed first column is light gray.
                    tableRowHeader.setBackgroundResource(R.color.lighterGray);
                } else {
                    // Set the row color to be different from others
                    tableRow.setBackgroundResource(R.color.white);
                    tableRowHeader.setBackgroundResource(R.color.white);
                }

                // Now we read in the columns of metrics  for this selected consultant
                for (int j = 0; j < colCount; j++) {
                    // Create a TextView to house the value of my metric cell value
                    TextView textView = new TextView(getActivity().getApplicationContext());
                    // cell id derived from the row index i and column index j
                    int dataIndex = (i * 111) + j;
                    // Now use the dataIndex to set the cell index
                    textView.setId(dataIndex);

                    // Set the font face
                    textView.setTypeface(activity.getGOTHAM_BOOK());
                    // Set the size
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    // Setup the starting point for the each cell
                    textView.setWidth(cellWidth);
                    // Set the color of text in this cell
                    textView.setTextColor(getResources().getColor(R.color.TextColor));
                    // add padding around the source text inside each cell
                    textView.setPadding(8, 8, 8, 8);
                    // Every cell is held to one line with an end ellipsis. That keeps row heights
                    // equal across the two tables so their rows line up.
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine();
                    textView.setLines(1);
                    textView.setMaxLines(1);
                    // Now settup a the parameters for the table row rendering
                    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    // Same as j == 0, the period column.
                    if (j <= 0) {
                        // this rule is for the first column so we set it apart from the others and give it a header style look and feel
                        textView.setBackgroundResource(R.color.parties_team_cell_background);
                        textView.setTextColor(getResources().getColor(R.color.lightGray));
                        // Right align the first column
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }

                    // this rule is for the header row
                    if (i == 0)
                    // this rule is for the first row
                    {
                        // Update the cell textView with its contents
                        textView.setText(metricsRow.get(j));
                        // Change the text color so we can alter the appearance of the row header cell
                        textView.setTextColor(getResources().getColor(R.color.pure_romance_gold));
                        // Change the cell background color of the header cell
                        textView.setBackgroundResource(R.color.white);
                        // this rule is for the first row, first column
                        if (j == 0) {
                            // Change the cell background color so we can give the header a solid banner
                            textView.setBackgroundResource(R.color.parties_team_cell_background);
                            // narrower first column
                            textView.setWidth((int) ((70 * densityScaleFactor) + 0.5f));
                        }
                    } else {
                        // first column holds the period
                        if (j == 0)
                        // Change the cell background color so we can give the header a solid banner
                        {
                            textView.setBackgroundResource(R.color.parties_team_cell_background);
                            textView.setTextColor(getResources().getColor(R.color.lightGray));
                            // narrower first column
                            textView.setWidth((int) ((70 * densityScaleFactor) + 0.5f));

                            if (metricsRow.size() > 0) {
                                // Now check to be sure we have a value and if so put it in the textView
                                textView.setText(metricsRow.get(j));
                            }

                        }

                        // the count columns are shown as they are
                        else if (j > 2 && j < 6) {
                            // Now check to be sure we have a value and if so put it in the textView
                            if (metricsRow.size() > 0) {
                                // Update the cell textView with its contents
                                textView.setText(metricsRow.get(j));
                            }
                        }
                        // all other columns are amounts formatted as currency
                        else {
                            // Now check to be sure we have a value and if so put it in the textView
                            if (metricsRow.size() > 0) {
                                // Update the cell textView with its contents
                                String monetaryInterest = "$" + decimalFormat.format(Double.parseDouble(metricsRow.get(j)));
                                // For example, "1234.5" becomes "$1,234.50" and "-3" becomes
                                // "$-3.00". Parsing goes through double, so "12345678.91" shows as
                                // "$12,345,678.91". A null or non-numeric value throws.
                                textView.setText(monetaryInterest);
                            }
                        }
                    }

                    // The first column goes into the fixed header table, the other columns into the scrolling row
                    if (j == 0)
                    {
                        // Column 0 goes into the fixed table. Columns 1-16 go into this row's
                        // horizontal LinearLayout.
                        tableRowHeader.addView(textView);
                    }
                    else {
                        linearLayout.addView(textView);
                    }

                }

                // For every row but the header, prepare layout params for a marker near the right edge
                if (i > 0) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android
                            .view.ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    // Offset 100 pixels short of the display width
                    int insertionIntoCell = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 100;

                    params.setMargins(insertionIntoCell, 0, 0, 0);
                    params.topMargin = tableRow.getTop();
                }

                // attach the cells to the row and insert the row in the table.
                frameLayout.addView(linearLayout);
                // Each pass adds exactly one row to each table. Row i of tableLayout then sits
                // beside row i of tableLayoutHeader.
                tableRow.addView(frameLayout);
                tableLayout.addView(tableRow);
                tableLayoutHeader.addView(tableRowHeader);
            }
        } else {
            // Shown only when the report has no items.
            noDataMsgTextView.setText("No Data Available For That Selection");
            noDataMsgTextView.setTypeface(activity.getGOTHAM_BOOK());
            noDataMsgTextView.setVisibility(TextView.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment system adds the returned view.
        mContentView = inflater.inflate(R.layout.historical_metrics_report, container, false);
        // Binds the five @InjectView fields. A missing id in the layout throws here.
        ButterKnife.inject(this, mContentView);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views so they are not held after the view is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
