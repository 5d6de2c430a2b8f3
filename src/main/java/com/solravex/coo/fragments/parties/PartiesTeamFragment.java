/*
 * Shows a team party report for one consultant, filtered by a date range and a downline level, as
 * a two-part table with a totals bar. onCreateView inflates and binds the layout and sets default
 * dates. onActivityCreated then reads the category argument, fills the downline choices and
 * fetches the report through getTeamDetails. A successful reply goes to loadReport, which stores
 * it and calls displayTeamManagementDetailsForDownline. That method builds
 * metricsForSelectedDownline (a header row, then one row per consultant at the chosen level), sums
 * the column totals and draws a fixed name column beside a horizontally scrolling block of
 * figures. Tapping a row opens a detail fragment through responseToSelected, and touches on the
 * scroll view pick which total the bar shows.
 */
package com.solravex.coo.fragments.parties;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.solravex.coo.R;
import com.solravex.coo.activities.StackFragmentActivityBase;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.ReportsCategoryType;
import com.solravex.coo.model.gsonModels.parties.TeamLabelsObject;
import com.solravex.coo.model.gsonModels.parties.TeamPartyCountConsultant;
import com.solravex.coo.model.gsonModels.parties.TeamPartyCountDownlineList;
import com.solravex.coo.model.gsonModels.parties.TeamReportModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * networkManager, activity, showProgressView, hideProgressView and getPRApplication are not
 * declared here and come from FragmentBase.
 */
public class PartiesTeamFragment extends FragmentBase {

    /**
     * TAG serves as the log tag, as the value of getFragmentTag and as the tag sent with the
     * team-count request.
     */
    private static final String TAG = PartiesTeamFragment.class.getSimpleName();

    @InjectView(R.id.parties_team_downline_linear_layout)
    protected LinearLayout _teamManagementDownlinesLayout;

    @InjectView(R.id.parties_team_downline)
    protected EditText _teamManagementDownlines;

    @InjectView(R.id.textViewStartDate)
    protected TextView mStartDateTextView;

    @InjectView(R.id.textViewEndDate)
    protected TextView mEndDateTextView;

    @InjectView(R.id.parties_team_filter_start_date_label)
    protected TextView mStartDateLabel;

    @InjectView(R.id.parties_team_filter_end_date_label)
    protected TextView mEndDateLabel;

    @InjectView(R.id.parties_team_apply_filter_button)
    protected Button _applyFiltersButton;

    @InjectView(R.id.parties_team_table_layout)
    protected TableLayout tableLayout;

    @InjectView(R.id.parties_team_container)
    protected RelativeLayout partiesTeamContainer;

    @InjectView(R.id.parties_team_table_gray_bar)
    protected View grayNavBar;

    @InjectView(R.id.gray_divider_linear_layout)
    protected View grayDividerLayout;

    @InjectView(R.id.parties_team_table_first_column)
    protected TableLayout tableLayoutHeader;

    @InjectView(R.id.parties_team_pink_bar_relative_layout)
    protected LinearLayout pinkTotalsBarLayout;

    @InjectView(R.id.parties_team_horizontal_scrollview)
    protected HorizontalScrollView horizontalScrollView;

    @InjectView(R.id.parties_team_pink_totals_bar_label_text)
    protected TextView categoryTotalsTextViewLabel;

    @InjectView(R.id.parties_team_pink_totals_bar_label_value)
    protected TextView categoryTotalsTextView;

    @InjectView(R.id.parties_team_no_data_msg_label)
    protected TextView noDataMsgTextView;

    /**
     * The root view inflated in onCreateView; getTeamDetails hands it to showProgressView while a
     * request runs.
     */
    private View mContentView;
    /**
     * startDate and endDate get defaults in onCreateView only while null, are replaced by the date
     * listener, and are sent as yyyy-MM-dd with every request.
     */
    private Date startDate;
    private Date endDate;
    /**
     * The four picker labels. Each must equal one of the strings compared in
     * displayTeamManagementDetailsForDownline, or picking it leaves the level unchanged.
     */
    private ArrayList<String> availableDownlines;
    /**
     * The level chosen in the picker; only consultants whose downline level parses to this number
     * are drawn.
     */
    private int downlineLevel = 0;
    /**
     * Entry 0 always holds the header labels. Each later entry holds one consultant's eight
     * display cells, then the consultant id at index 8 and the downline level at index 9. Row
     * click handlers index into it with the row id minus 1000.
     */
    private ArrayList<List> metricsForSelectedDownline;
    /**
     * The last successful reply. Display reads it, so it must be set before display runs, which
     * loadReport does.
     */
    private TeamReportModel mTeamReportModel;

    /**
     * Per-column sums, zeroed and rebuilt on each display run and read by the scroll view's touch
     * listener.
     */
    private int upcomingTotal = 0;
    private int openTotal = 0;
    private int closedTotal = 0;
    private int canceledTotal = 0;
    /**
     * The count and money totals the bar last showed, overwritten each time the touch listener
     * matches a column.
     */
    private int categoryFinalTotal = 0;
    private int guestTotal = 0;
    private double retailTotal = 0;
    private double profitTotal = 0;
    private double currencyFinalTotal = 0;
    private ReportsCategory category;

    /**
     * Written by the date-field click handlers before the picker opens; the shared date listener
     * reads it to decide which date to update.
     */
    private Boolean selectingStartDate = false;


    /**
     * The category is stored as a Serializable in the arguments bundle, which is kept when the
     * fragment is recreated; onActivityCreated reads it back under the same "category" key.
     */
    public static PartiesTeamFragment newInstance(ReportsCategory category) {
        PartiesTeamFragment f = new PartiesTeamFragment();

        Bundle args = new Bundle();
        args.putSerializable("category",category);
        f.setArguments(args);

        return f;
    }

    /**
     * Runs after onCreateView, so the bound views exist by now. The category must be read before
     * getTeamDetails, because the request uses its consultant id.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        category = (ReportsCategory) getArguments().getSerializable("category");
        // The font is loaded from the app's assets on every call.
        Typeface gothamFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");


        metricsForSelectedDownline = new ArrayList<List>();
        //setup Provided View

            //setup Behavior for Downline Picker
            _teamManagementDownlinesLayout.setVisibility(View.VISIBLE);
            _teamManagementDownlines.setVisibility(View.VISIBLE);
            _teamManagementDownlines.setTypeface(gothamFont);

            //setup downlines Selector Items
            availableDownlines = new ArrayList<String>();
            // Level order follows list position, so index 0 is level 1 and index 3 is level 4.
            availableDownlines.add("1st Downline");
            availableDownlines.add("2nd Downline");
            availableDownlines.add("3rd Downline");
            availableDownlines.add("4th Downline");

            // Preselecting the first label makes the first report show level 1.
            _teamManagementDownlines.setText(availableDownlines.get(0));

            Drawable myDrawable = getResources().getDrawable(R.drawable.disclosure_indicator);
            // setCompoundDrawables draws the drawable with its own bounds, so without setBounds
            // the indicator would have no size; 16 by 25 are pixels.
            myDrawable.setBounds(0, 0, 16, 25);
            _teamManagementDownlines.setCompoundDrawables(null, null, myDrawable, null);

            //prepare Buttons
            _applyFiltersButton.setTypeface(gothamFont);


            // The first fetch uses the default dates set in onCreateView.
            getTeamDetails();


        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

    }

    /**
     * Fetches again with the current dates. The level is read from the picker text only when the
     * reply arrives, so choosing a downline without pressing Apply does not redraw the table.
     */
    @OnClick(R.id.parties_team_apply_filter_button)
    protected void applyFiltersClicked(View v) {
        getTeamDetails();
    }



    @OnClick(R.id.textViewStartDate)
    protected void startDateClicked(View v) {
        try {
            //prepare date Picker
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // The picker opens at the date shown in the field. If that text does not parse as
            // yyyy-MM-dd, the exception is caught and logged and no dialog appears. The flag is
            // set before the dialog shows so that the shared listener updates the start date.
            calendar.setTime(df.parse(mStartDateTextView.getText().toString()));

            //indicate selected Date
            selectingStartDate = true;

            //instantiate dateDialog
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSelectedListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();

        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }


    @OnClick(R.id.textViewEndDate)
    protected void endDateClicked(View v) {
        try {
            //prepare date Picker
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // Same as the start-date handler, but the flag is set to false so that the listener
            // writes the end date.
            calendar.setTime(df.parse(mEndDateTextView.getText().toString()));

            //indicate selected Date
            selectingStartDate = false;

            //instantiate dateDialog
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSelectedListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();

        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
    }

    /**
     * Opens a single-choice list of the four labels with the current one checked; a choice only
     * changes the field text.
     */
    @OnClick(R.id.parties_team_downline)
    protected void partyDownlineClicked(View v) {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select the downline");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.select_dialog_singlechoice);

        // Stays 0 when the field text matches no label; the case-insensitive match means "2ND
        // DOWNLINE" checks index 1.
        int selectedPosition = 0;
        int counter = 0;
        for (String year : availableDownlines) {
            arrayAdapter.add(year);
            String selectedYear = _teamManagementDownlines.getText().toString();
            if (selectedYear.length() > 0) {
                if (year.equalsIgnoreCase(selectedYear)) {
                    selectedPosition = counter;
                }
            }
            counter += 1;
        }


        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPosition, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // No request and no redraw happen here; the new level takes effect on the next
                // reply.
                _teamManagementDownlines.setText(strName);
                dialog.dismiss();

            }


        });
        AlertDialog alert = builderSingle.create();
        alert.show();

    }




    /**
     * Starts the request for the current consultant and date range; the listener either draws the
     * reply or only removes the progress view.
     */
    private void getTeamDetails()
    {
        grayNavBar.setVisibility(View.VISIBLE);
        grayDividerLayout.setVisibility(View.VISIBLE);
        String consultantId = category.getConsultantId();
        // Spaces in the id become %20, so "AB 12" is sent as "AB%2012"; a null id is passed on as
        // null.
        if (consultantId != null) {
            consultantId = consultantId.replace(" ","%20");
        }
        // The progress view stays up until hideProgressView runs, either in the failure callback
        // or at the end of display after a success.
        showProgressView(mContentView);
        // The request carries the user's guid, the auth token, the consultant id, both dates as
        // yyyy-MM-dd and TAG.
        networkManager.getPartyTeamCounts(getPRApplication().getCurrentUser().getGuid(),getPRApplication().getAuthorizationToken(),consultantId, DateFormat.format("yyyy-MM-dd", startDate).toString(),DateFormat.format("yyyy-MM-dd", endDate).toString(), TAG, new NetworkManager.NetworkResponseListener<TeamReportModel>() {

            @Override
            public void networkRequestCompleted(TeamReportModel teamReportModel) {
                loadReport(teamReportModel);
            }

            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // On failure only the progress view goes away; the table and totals already drawn
                // stay as they were.
                hideProgressView();
            }
        });
    }

    /**
     * Keeps the reply for later redraws, then draws it for the level named in the picker text at
     * that moment.
     */
    private void loadReport(TeamReportModel teamReportModel) {
        mTeamReportModel = teamReportModel;
        metricsForSelectedDownline = new ArrayList<List>();
        displayTeamManagementDetailsForDownline(_teamManagementDownlines.getText().toString());
    }

    /**
     * Works in four stages: reset the totals, build the row list, draw both tables, then wire the
     * totals bar. It runs only after mTeamReportModel is set.
     */
    public void displayTeamManagementDetailsForDownline(String selectedDownline) {

        //Supply Typeface for Report
        final Typeface gothamBook = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");
        // Formats money with a dollar sign, grouping and two decimals, for example 1234.5 becomes
        // "$1,234.50".
        final DecimalFormat decimalFormat = new DecimalFormat("$###,###,##0.00");



        //Clear Current displayed Data
        metricsForSelectedDownline = new ArrayList<List>();

        // The totals are zeroed so that sums from an earlier reply or level do not carry over.
        upcomingTotal = 0;
        openTotal = 0;
        closedTotal = 0;
        canceledTotal = 0;
        guestTotal = 0;
        retailTotal = 0;
        profitTotal = 0;

        //Prepare Downline Level
        if (selectedDownline.equals("1st Downline")) {
            // "1st" to "4th Downline" map to levels 1 to 4. Text matching none of them keeps the
            // previous level, which starts at 0.
            downlineLevel = 1;
        } else if (selectedDownline.equals("2nd Downline")) {
            downlineLevel = 2;
        } else if (selectedDownline.equals("3rd Downline")) {
            downlineLevel = 3;
        } else if (selectedDownline.equals("4th Downline")) {
            downlineLevel = 4;
        }


        //Read Team Management Detail for the Selected Downline
        TeamPartyCountDownlineList[] downlines = mTeamReportModel.getTeamPartyCountDownlineList();


        //Add Header Row
        List<String> rowMetricsHeaderForSelectedDownline = new ArrayList<String>();

        //Setup Header Column Fields
        TeamLabelsObject teamLabelsObject = mTeamReportModel.getTeamLabels();
        // The order of these eight labels fixes what each column means: 0 name, 1 upcoming, 2
        // open, 3 closed, 4 cancelled, 5 guests, 6 retail, 7 profit. Their count becomes
        // numberOfColumns.
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getNameLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getUpcomingLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getOpenLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getClosedLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getCancelledLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getGuestLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getRetailLabel());
        rowMetricsHeaderForSelectedDownline.add(teamLabelsObject.getProfitLabel());
        metricsForSelectedDownline.add(rowMetricsHeaderForSelectedDownline);


        //Declare Container for Sub Row Columns
        //Rows Cycle: for each downline
        for (int i = 0; i < downlines.length; i++) {

            TeamPartyCountDownlineList downline = downlines[i];


            //Filter the Downline For Which to display Data
            if (downlineLevel == Integer.valueOf(downline.getLevel())) {



                //Cycle through Subrows: for each consultant Row
                TeamPartyCountConsultant[] consultants = downline.getConsultants();
                // Every consultant of a matching downline adds one row, so two matching downlines
                // of three consultants each give six data rows.
                for (int j = 0; j < consultants.length; j++) {

                    //Add row Container for current downline
                    List<String> rowMetricsForSelectedDownline = new ArrayList<String>();


                    //For Each Consultant
                    TeamPartyCountConsultant teamPartyConsultant = downline.getConsultants()[j];


                    //Set object Fields
                    rowMetricsForSelectedDownline.add(teamPartyConsultant.getName());
                    // A null count is shown as "N/A"; the totals below parse the raw value
                    // separately.
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getUpcomingCount()));
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getOpenCount()));
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getClosedCount()));
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getCancelledCount()));
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getGuestCount()));
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getRetailTotal()));
                    rowMetricsForSelectedDownline.add(replaceNullWithNA(teamPartyConsultant.getNetPartyProfit()));

                    //Add IDs on each respective downline Container
                    rowMetricsForSelectedDownline.add(teamPartyConsultant.getId());
                    // The id and level come after the eight display cells. Only as many cells as
                    // the header has are drawn, so these two stay hidden, while the click handlers
                    // read the id at index 8.
                    rowMetricsForSelectedDownline.add(downline.getLevel());


                    //Gather Totals
                    upcomingTotal += replaceNullWithZero(teamPartyConsultant.getUpcomingCount());
                    // A null count adds 0, so upcoming values "3", null and "5" give an upcoming
                    // total of 8; text that is not an integer throws NumberFormatException.
                    openTotal += replaceNullWithZero(teamPartyConsultant.getOpenCount());
                    closedTotal += replaceNullWithZero(teamPartyConsultant.getClosedCount());
                    canceledTotal += replaceNullWithZero(teamPartyConsultant.getCancelledCount());
                    guestTotal += replaceNullWithZero(teamPartyConsultant.getGuestCount());
                    // Retail and profit use replaceNullDoubleWithZero, which treats a null or the
                    // text "null" as missing.
                    retailTotal += replaceNullDoubleWithZero(teamPartyConsultant.getRetailTotal());
                    profitTotal += replaceNullDoubleWithZero(teamPartyConsultant.getNetPartyProfit());


                    //Add Element Container to Total Collection
                    metricsForSelectedDownline.add(rowMetricsForSelectedDownline);
                }
            }
        }



        //remove Previous Tables
        tableLayout.removeAllViews();
        // Both tables are emptied before drawing, so a redraw replaces the old rows instead of
        // adding below them.
        tableLayout.invalidate();
        tableLayoutHeader.removeAllViews();
        tableLayoutHeader.invalidate();



        //Build Table
        int numberOfRows = metricsForSelectedDownline.size();
        // Index 0 is always the header, so rowIndex 0 below styles the header and every later
        // index is a consultant.
        if (numberOfRows > 0) {

            noDataMsgTextView.setVisibility(View.GONE);
            pinkTotalsBarLayout.setVisibility(View.VISIBLE);

            List<String> headerRow = metricsForSelectedDownline.get(0);
            int numberOfColumns = headerRow.size();

            //Declare Sizes for TableCells
            float scale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;
            // Converts dp to pixels: at density 2.0 the row height becomes 48 and the cell width
            // 200. The added 0.5 rounds to the nearest pixel.
            int tableRowHeight = (int) (24 * scale + 0.5f);
            final int tableCellWidth = (int) (100 * scale + 0.5f);


            //Iterate over metricsArray, containing all labels and values to display
            for (int rowIndex =0; rowIndex < numberOfRows; rowIndex++) {

                // The offset lets the click handlers recover the list index: row 3 gets id 1003,
                // and 1003 - 1000 reads entry 3.
                int rowId =  rowIndex + 1000;
                List<String> metricsRow = metricsForSelectedDownline.get(rowIndex);




                //Create TableRows
                TableRow tableRow = new TableRow(getActivity().getApplicationContext());
                // The same id and tag are given to each per-row view. tableRow goes into
                // tableLayout and tableRow2 into tableLayoutHeader, so an id repeats only across
                // different tables, and each handler reads the id of the row it was clicked on.
                tableRow.setId(rowId);
                tableRow.setTag((Integer)rowIndex);
                tableRow.setGravity(Gravity.CENTER_VERTICAL);
                // The 44 passed to these layout params is a raw pixel height, not dp.
                tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44));

                TableRow tableRow2 = new TableRow(getActivity().getApplicationContext());
                tableRow2.setId(rowId  );
                tableRow2.setTag((Integer)rowIndex);
                tableRow2.setGravity(Gravity.CENTER_VERTICAL);
                tableRow2.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 44));

                TableRow tableRow3 = new TableRow(getActivity().getApplicationContext());
                tableRow3.setId(rowId);
                tableRow3.setTag((Integer)rowIndex);
                tableRow3.setGravity(Gravity.CENTER_VERTICAL);
                tableRow3.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44));

                // The frameLayout holds the horizontal linearLayout that carries columns 1 to 7,
                // and the frameLayout itself is added to tableRow.
                FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
                frameLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 44));


                //Create the linearLayout for Horizontal CellScroll
                LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 44));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                ImageView imageView = new ImageView(getActivity().getApplicationContext());
                imageView.setImageResource(R.drawable.disclosure_indicator);
                TableRow.LayoutParams imgParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 44);
                imgParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // The left margin is the display width minus 65 pixels (55 below Honeycomb), which
                // pushes the indicator toward the right edge; a 720 px wide display gives 655.
                int width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 65;
                if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
                    width = getActivity().getWindowManager().getDefaultDisplay().getWidth() - 55;
                }
                imgParams.setMargins(width, 0, 0, 0);
                imageView.setPadding(5, 0, 0, 0);
                imageView.setLayoutParams(imgParams);

                //add OnClick Listener to the row
                if (rowIndex > 0) {

                    // The header row gets no listeners. A tap on the fixed name cell opens the
                    // consultant detail screen through case 0.
                    tableRow2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TableRow r = (TableRow) v;


                            // The name is taken from the row's first child, which is the name
                            // TextView added below.
                            TextView  consultantHeaderView = (TextView) r.getChildAt(0);
                            String selectedConsultantName = (String)consultantHeaderView.getText();
                            // The id comes from the stored row, at the row id minus 1000, index 8.
                            String consultantID = (String)metricsForSelectedDownline.get(r.getId()-1000).get(8);

                            //Launch Downline Consultant Details
                            ReportsCategory selectedCategory = new ReportsCategory(consultantID,"Downline Consultant Details", ReportsCategoryType.TEAM);
                            selectedCategory.setConsultantName(selectedConsultantName);

                            responseToSelected(selectedCategory, 0);



                        }
                    });

                    // A tap on the scrolling figures opens the consultant's parties through case
                    // 1, titled with the name. Name and id both come from the stored row rather
                    // than from the views.
                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TableRow r = (TableRow) v;
                            List<String> rowData = metricsForSelectedDownline.get(r.getId()-1000);

                            String consultantID = rowData.get(8);
                            String selectedConsultantName =rowData.get(0);
                                ReportsCategory selectedCategory = new ReportsCategory(consultantID,"", ReportsCategoryType.TEAM);
                                selectedCategory.setConsultantName(selectedConsultantName);
                            responseToSelected(selectedCategory, 1);

                        }
                    });
                }


                //Cycle Through Data row to display on each column within the row
                for (int columnIndex = 0; columnIndex < numberOfColumns; columnIndex++) {

                    //Create TextView
                    TextView textView = new TextView(getActivity().getApplicationContext());
                    // Row 2, column 3 gets id 225. Ids stay distinct across cells while a row has
                    // fewer than 111 columns.
                    int textViewId = (rowIndex * 111) + columnIndex;
                    textView.setId(textViewId);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    textView.setGravity(Gravity.CENTER_VERTICAL);


                    textView.setHeight(44);
                    int widthInPixels = tableCellWidth;
                    // The first and last columns are 1.5 times as wide: a 200 px cell gives 300.
                    // Name cells in data rows are narrowed again to 65 dp further down.
                    if (columnIndex == 0 || columnIndex == numberOfColumns-1) {
                        widthInPixels = (int) java.lang.Math.floor(tableCellWidth * 1.5);
                    }
                    textView.setWidth(widthInPixels);
                    textView.setPadding(5, 0, 10, 0);
                    textView.setMaxLines(1);
                    // Column 0 is added to a TableRow and the others to a LinearLayout, so each
                    // gets layout params its parent accepts.
                    if (columnIndex > 0) {
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    } else {
                        textView.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);


                    if (rowIndex == 0) {

                        //Write Header Row
                        textView.setTypeface(gothamBook);
                        // Header cells use two lines and the gold color, and column 0 also gets
                        // the name-column background.
                        textView.setLines(2);
                        textView.setTextColor(getResources().getColor(R.color.pure_romance_gold));
                        //Set Custom Background Color for Consultant Name Column (First Column)
                        if (columnIndex == 0) {

                            textView.setBackgroundColor(getResources().getColor(R.color.parties_team_cell_background));
                        }

                        if (metricsRow.size() > 0) {
                            // Header labels are shown in upper case.
                            textView.setText(metricsRow.get(columnIndex).toUpperCase());
                            // In the header row the 44 px height is applied again to both rows,
                            // the linearLayout, the frameLayout and the image, keeping the fixed
                            // and scrolling parts the same height.
                            int heightInPixels = 44;
                            textView.setHeight(heightInPixels);
                            tableRow.setMinimumHeight(heightInPixels);
                            tableRow.setGravity(Gravity.CENTER_VERTICAL);

                            tableRow2.setMinimumHeight(heightInPixels);
                            tableRow2.setGravity(Gravity.CENTER_VERTICAL);

                            linearLayout.setMinimumHeight(heightInPixels);
                            frameLayout.setMinimumHeight(heightInPixels);
                            tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));
                            frameLayout.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));

                            tableRow3.setMinimumHeight(heightInPixels);
                            tableRow3.setGravity(Gravity.CENTER_VERTICAL);

                            TableRow.LayoutParams imgParams2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels);

                            // Below Honeycomb the indicator's height is 52 px instead of 44.
                            if (currentapiVersion < android.os.Build.VERSION_CODES.HONEYCOMB){
                                imgParams2 = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 52);
                            }
                            imgParams2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                            imageView.setLayoutParams(imgParams2);
                        }
                    } else {

                        // Name cells in data rows get the consultant color, the cell background
                        // and a trailing indicator sized like the one on the picker.
                        if (columnIndex == 0) {

                            textView.setTypeface(gothamBook);
                            textView.setTextColor(getResources().getColor(R.color.parties_team_cell_consultant_name_color));
                            textView.setBackgroundColor(getResources().getColor(R.color.parties_team_cell_background));


                            Drawable myDrawable = getResources().getDrawable(R.drawable.disclosure_indicator);
                            myDrawable.setBounds(0, 0, 16, 25);
                            textView.setCompoundDrawables(null, null, myDrawable, null);

                            // This replaces the width set above, so data-row name cells are 65 dp
                            // wide (130 px at density 2.0).
                            textView.setWidth((int)(65 * scale + 0.5f));
                            textView.setHeight(44);
                            linearLayout.setMinimumHeight(tableRowHeight);



                            if (metricsRow.size() > 0) {
                                textView.setText(metricsRow.get(columnIndex));
                            }


                        } else {

                            //Custom Currency Format for Specific Cells
                            if (columnIndex > 5 && columnIndex < 13) {
                                // With eight columns this range covers only columns 6 and 7,
                                // retail and net party profit, which are shown as money.
                                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                textView.setHeight(44);
                                if (metricsRow.size() > 0) {
                                    textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                                    String cellValue = metricsRow.get(columnIndex);
                                    // null, "N/A" and "null" all show "N/A". Any other text is
                                    // parsed as a double, so "1234.5" shows as "$1,234.50", and
                                    // text that is not a number throws NumberFormatException.
                                    if (cellValue == null || cellValue.equals("N/A") || cellValue.equals("null")) {
                                        textView.setText("N/A");
                                    } else {
                                        textView.setText(decimalFormat.format(Double.parseDouble(cellValue)));
                                    }
                                }
                            } else {
                                // Columns 1 to 5 are counts and are shown as stored, with "N/A"
                                // standing for a null count.
                                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                textView.setTypeface(gothamBook);
                                textView.setTextColor(getResources().getColor(R.color.black));
                                textView.setHeight(44);
                                if (metricsRow.size() > 0) {
                                    textView.setText(metricsRow.get(columnIndex));
                                }
                            }
                        }
                    }


                    View dividerView = new View(getActivity().getApplicationContext());
                    dividerView.setBackgroundColor(Color.BLACK);
                    // Column 0 goes into the fixed name table and all later columns go into the
                    // scrolling row, which is why the two tables are built side by side.
                    if (columnIndex == 0) {

                        tableRow2.addView(textView);
                        dividerView.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));

                    } else {
                        dividerView.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                        //Add to current row
                        linearLayout.addView(textView);

                    }
                }


                // Nesting runs linearLayout, then frameLayout, then tableRow, then tableLayout.
                frameLayout.addView(linearLayout);

                //Add SubRow to Row
                tableRow.addView(frameLayout);


                //Add Row To Table
                tableLayout.addView(tableRow);

                View rowDividerView = new View(getActivity().getApplicationContext());
                rowDividerView.setBackgroundColor(Color.BLACK);
                rowDividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));


                 // tableRow2 is added at the same position in tableLayoutHeader as tableRow in
                 // tableLayout, so each name lines up with its figures by order.
                 tableLayoutHeader.addView(tableRow2);
                View rowDividerView2 = new View(getActivity().getApplicationContext());
                rowDividerView2.setBackgroundColor(Color.BLACK);
                rowDividerView2.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                if (rowIndex > 0) {
                    tableRow3.addView(imageView);
                }else if (rowIndex == 0) {
                    imageView.setVisibility(View.INVISIBLE);
                    tableRow3.addView(imageView);

                }

                View rowDividerView3 = new View(getActivity().getApplicationContext());
                rowDividerView3.setBackgroundColor(Color.BLACK);
                rowDividerView3.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }

                // Chooses the total to show from the horizontal scroll offset, one column per band
                // of one cell width W. Scrolling by one cell moves the bar to the next column.
                horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The offset is read when the touch arrives, before the scroll view
                        // handles that touch, so it reflects the position reached by earlier
                        // touches.
                        int x = view.getScrollX();
                        // The bands work out to [-0.5W, 0.5W) upcoming, then open, closed,
                        // cancelled, guests, retail and profit in open bands each 1W wide, ending
                        // at 6.5W. With W = 200, an offset of 250 falls in (100, 300) and shows
                        // the Open total.
                        if (x >= 0-(tableCellWidth * 0.5) && x < -1*(tableCellWidth *1)+(tableCellWidth * 1.5)) {
                            categoryFinalTotal = upcomingTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Totals for Upcoming: ");
                            categoryTotalsTextView.setText(Integer.toString(categoryFinalTotal));
                        } else if (x> (tableCellWidth *1)-(tableCellWidth * 0.5)  && x < 0+(tableCellWidth * 1.5)) {
                            categoryFinalTotal = openTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Totals for Open: ");
                            categoryTotalsTextView.setText(Integer.toString(categoryFinalTotal));
                        } else if (x> (tableCellWidth *2)-(tableCellWidth * 0.5) && x < (tableCellWidth *1)+(tableCellWidth * 1.5) ) {

                            categoryFinalTotal = closedTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Totals for Closed: ");
                            categoryTotalsTextView.setText(Integer.toString(categoryFinalTotal));
                        } else if (x> (tableCellWidth *3)-(tableCellWidth * 0.5) && x < (tableCellWidth *2)+(tableCellWidth * 1.5)) {
                            categoryFinalTotal = canceledTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Totals for Cancelled: ");
                            categoryTotalsTextView.setText(Integer.toString(categoryFinalTotal));
                        } else if ( x> (tableCellWidth *4)-(tableCellWidth * 0.5) && x < (tableCellWidth *3)+(tableCellWidth * 1.5)) {
                            categoryFinalTotal = guestTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Totals for Guests: ");
                            categoryTotalsTextView.setText(Integer.toString(categoryFinalTotal));
                        } else if (x > (tableCellWidth *5)-(tableCellWidth * 0.5) && x< (tableCellWidth *4)+(tableCellWidth * 1.5)) {
                            currencyFinalTotal = retailTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Total Retail Sales: ");
                            categoryTotalsTextView.setText(decimalFormat.format(currencyFinalTotal));
                        } else if (x> (tableCellWidth *6)-(tableCellWidth * 0.5) && x < (tableCellWidth *5)+(tableCellWidth * 1.5)) {
                            currencyFinalTotal = profitTotal;
                            categoryTotalsTextViewLabel.setTypeface(gothamBook);
                            categoryTotalsTextView.setTypeface(gothamBook);
                            categoryTotalsTextViewLabel.setText("Total Net Party Profit: ");
                            categoryTotalsTextView.setText(decimalFormat.format(currencyFinalTotal));
                        } else {
                            // Offsets beyond 6.5W, and offsets lying exactly on a band edge such
                            // as 0.5W, clear both labels.
                            categoryTotalsTextViewLabel.setText("");
                            categoryTotalsTextView.setText("");
                        }

                    // Returning false lets the scroll view go on handling the touch, so scrolling
                    // still works.
                    return false;
                    }
                });

            // A made-up ACTION_UP at (0, 0) is dispatched so that the listener runs once right
            // after the table is built; with the view at offset 0, the bar shows the Upcoming
            // total at once.
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis() + 100;
            float x = 0.0f;
            float y = 0.0f;
            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(
                    downTime,
                    eventTime,
                    MotionEvent.ACTION_UP,
                    x,
                    y,
                    metaState
            );

            horizontalScrollView.dispatchTouchEvent(motionEvent);

        }else{

            // Shows the no-data message and hides the totals bar.
            noDataMsgTextView.setText("No Data Available For That Selection");
            noDataMsgTextView.setVisibility(View.VISIBLE);
            pinkTotalsBarLayout.setVisibility(View.GONE);
        }

        // Ends the progress view that getTeamDetails started.
        hideProgressView();

    }

    /**
     * Inflates the layout, binds the fields, sets any missing default dates and shows both dates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContentView = inflater.inflate(R.layout.parties_team, container, false);
        // Binding has to come first, because every field used below is filled in by it.
        ButterKnife.inject(this, mContentView);
        Calendar calendar = Calendar.getInstance();

        if (endDate == null) {
            // Day 0 of the year rolls back to the last day of the previous year, and adding one
            // year lands on the last day of the current year, keeping the current time of day.
            calendar.set(Calendar.DAY_OF_YEAR, 0);
            calendar.add(Calendar.YEAR, 1);
            endDate = calendar.getTime();
        } if(startDate == null){
            // This is a separate check, not an else. The calendar now stands in the current year,
            // so day 1 gives its first day, and adding 0 years changes nothing.
            calendar.set(Calendar.DAY_OF_YEAR, 1);
            calendar.add(Calendar.YEAR, 0);
            startDate = calendar.getTime();
        }

        mStartDateTextView.setTypeface(activity.getGOTHAM_BOOK());
        mStartDateLabel.setTypeface(activity.getGOTHAM_BOOK());
        mEndDateTextView.setTypeface(activity.getGOTHAM_BOOK());
        mEndDateLabel.setTypeface(activity.getGOTHAM_BOOK());
        _applyFiltersButton.setTypeface(activity.getGOTHAM_BOOK());

        // These texts seed the date pickers, whose handlers parse them as yyyy-MM-dd, so this
        // format has to stay the same as theirs.
        mStartDateTextView.setText(DateFormat.format("yyyy-MM-dd", startDate).toString());
        mEndDateTextView.setText(DateFormat.format("yyyy-MM-dd", endDate).toString());

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is gone, so that view access is valid only
        // between onCreateView and this point.
        ButterKnife.reset(this);
    }

    /* Date Picker definition */
    protected DatePickerDialog.OnDateSetListener dateSelectedListener = new DatePickerDialog.OnDateSetListener() {
        // Shared by both date fields. selectingStartDate decides which field and which Date get
        // the new value.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            // set leaves the current time of day unchanged; the month arrives zero-based from the
            // picker, as Calendar expects.
            calendar.set(year, monthOfYear, dayOfMonth);

            String dateString = DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString();

            // Only the text and the stored date change; the report is fetched again only when
            // Apply is pressed.
            if (selectingStartDate) {
                mStartDateTextView.setText(dateString);
                startDate =   calendar.getTime();
            } else {
                mEndDateTextView.setText(dateString);
                endDate =   calendar.getTime();
            }
        }
    };

    /**
     * null becomes "N/A"; any other value, including the text "null", is returned unchanged.
     */
    public String replaceNullWithNA(String value) {
        String returnValue = "N/A";
        if (value != null) {
            returnValue = value;
        }
        return returnValue;
    }

    /**
     * null gives 0; other text must parse as an int, so "N/A", "null" or "2.0" throw
     * NumberFormatException.
     */
    public int replaceNullWithZero(String value) {
        int returnValue = 0;
        if (value != null) {
            returnValue = Integer.parseInt(value);
        }
        return returnValue;
    }

    /**
     * "12.50" gives 12.5, while null and "null" give 0.0.
     */
    public double replaceNullDoubleWithZero(String value) {
        double returnValue = 0.0;
        // A null or the literal text "null" counts as missing. Other text must parse as a double.
        if (value != null && !value.equals("null")) {
            returnValue = Double.parseDouble(value);
        }
        return returnValue;
    }


    /**
     * Scans every stored row, header included, comparing the name cell. The id of the last
     * matching row wins, and "" comes back when the name is null or no row matches.
     */
    public String getConsultantIDByName(String name) {
        String consulantID = "";
        if (name != null) {
            for (List aMetricsForSelectedDownline : metricsForSelectedDownline) {
                if (aMetricsForSelectedDownline.get(0).equals(name)) {
                    consulantID = (String) aMetricsForSelectedDownline.get(8);
                }
            }
        }

        return consulantID;
    }




    /**
     * 0 opens the downline consultant detail screen for the id, titled "Downline Detail". 1 opens
     * the parties screen for the id, titled with the consultant name. Any other value does
     * nothing. The host activity must be a StackFragmentActivityBase for the cast to succeed.
     */
    @Override
    public void responseToSelected(Object selectedItem, int frag) {
        ReportsCategory category;
        switch (frag) {
            case 0:
                category = (ReportsCategory) selectedItem;
                ((StackFragmentActivityBase) getActivity()).startFragment(PartyDownlineConsultantDetailsFragment.newInstance(category.getConsultantId()),"Downline Detail");
                break;
            case 1:
                category = (ReportsCategory) selectedItem;
                ((StackFragmentActivityBase) getActivity()).startFragment(PartiesFragment.newInstance(category.getConsultantId()), category.getConsultantName());
                break;

        }
    }

    /**
     * Returns the simple class name held in TAG.
     */
    @Override
    public String getFragmentTag() {
        return TAG;
    }
}
