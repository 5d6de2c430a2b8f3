/*
 * Shows a team report as a horizontally scrolling table of the consultants at one chosen downline
 * level, with a totals bar for the money column under the current scroll position.
 * onActivityCreated fills the picker with four level labels and requests the report. On success
 * the model is kept, and displayTeamManagementDetailsForDownline builds metricsForSelectedDownline
 * (a header row, then one string row per consultant) and sums the money columns into the total
 * fields. It then paints three parallel TableLayouts whose rows share ids: a fixed name column,
 * the scrolling metric columns and a caret column. Picking a level or tapping apply rebuilds
 * everything from the stored model, and tapping a name row opens that consultant's detail
 * fragment.
 */
package com.solravex.coo.fragments.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.solravex.coo.activities.HomeActivity;
import com.solravex.coo.fragments.FragmentBase;
import com.solravex.coo.interfaces.NetworkManager;
import com.solravex.coo.model.ReportsCategory;
import com.solravex.coo.model.ReportsCategoryType;
import com.solravex.coo.model.gsonModels.reports.teamDetails.PRReportTeamManagementDetailsModel;
import com.solravex.coo.model.gsonModels.reports.teamDetails.PRTeamManagementDetailConsultantsModel;
import com.solravex.coo.model.gsonModels.reports.teamDetails.PRTeamManagementDetailDownlinesModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TeamManagementDetailsReportFragment extends FragmentBase
{

    /**
     * Serves both as the tag of the network request and as the value returned by getFragmentTag.
     */
    private static final String           TAG         = TeamManagementDetailsReportFragment.class.getSimpleName();
    private              View             mContentView;
    private              ReportsCategory  category;
    /**
     * Level parsed from the picker label, from 1 to 4. A label outside the four known ones keeps
     * the previous value; the starting value 0 matches no level.
     */
    private              int              downlineLevel            = 0;
    /**
     * Running sums of the seven money columns for the current level. They are reset at the start
     * of each display pass and read by the scroll touch listener.
     */
    private double retailMTDTotal              = 0;
    private double retailLMTotal               = 0;
    private double retailTMATotal              = 0;
    private double retailCTDTotal              = 0;
    private double retailLYTotal               = 0;
    private double groupMTDTotal               = 0;
    private double groupCTDTotal               = 0;
    /**
     * Holds whichever total the totals bar showed last.
     */
    private double categoryFinalTotal          = 0;


    /**
     * Label last chosen in the downline dialog. It stays null until the first pick, so apply does
     * nothing before that.
     */
    private String strName;


    /**
     * Bound in onCreateView through the injector and nulled again in onDestroyView, so these
     * fields are only usable while the view exists.
     */
    @InjectView( R.id.team_management_details_downline_linear_layout)
    protected RelativeLayout _teamManagementDownlinesLayout;
    @InjectView( R.id.team_management_details_downline)
    protected EditText       _teamManagementDownlines;
    @InjectView(R.id.team_management_details_report_container)
    protected RelativeLayout container;
    @InjectView(R.id.team_mgmt_pink_bar_relative_layout)
    protected LinearLayout  pinkBarContainer;
    @InjectView(R.id.team_management_reports_consultant_name_layout)
    protected LinearLayout  nameLabelLinearLayout;
    @InjectView(R.id.team_management_reports_consultant_name_label)
    protected TextView  nameLabelTxtView;
    @InjectView(R.id.team_management_apply_btn)
    protected TextView       _applyChanges;
    /**
     * Holds the scrolling metric columns (header indexes 1 to 13) of each row.
     */
    @InjectView(R.id.team_management_details_report_table_layout)
    protected TableLayout    tableLayout;
    /**
     * Fixed first column holding the names, kept beside the scrolling table so the names stay
     * visible while the metrics scroll.
     */
    @InjectView(R.id.team_management_details_report_table_first_column)
    protected TableLayout    tableLayoutHeader;
    /**
     * Column of caret images, with one row for every row of the other two tables.
     */
    @InjectView(R.id.team_management_details_report_table_caret)
    protected TableLayout    tableLayoutCaret;
    @InjectView( R.id.team_management_reports_no_data_msg_label)
    protected TextView       noDataMsgTextView;
    @InjectView( R.id.team_mgmt_pink_totals_bar_label_text)
    protected TextView categoryTotalsTextViewLabel;
    @InjectView( R.id.team_mgmt_pink_totals_bar_label_value)
    protected TextView categoryTotalsTextView;
    @InjectView( R.id.team_management_details_horizontal_scrollview)
    protected HorizontalScrollView horizontalScrollView;

    /**
     * Last report received. It is null until the first successful response, and every display pass
     * reads from it.
     */
    private PRReportTeamManagementDetailsModel                 reportTeamManagementDetails;
    /**
     * The four picker labels. Their text must match the exact strings that
     * displayTeamManagementDetailsForDownline compares against.
     */
    private ArrayList<String>     availableDownlines;
    /**
     * Rows of cell strings. Index 0 is the header row, and index i belongs to the TableRows whose
     * id is 1000 + i, which the row click listener relies on.
     */
    private ArrayList<List> metricsForSelectedDownline;

    /**
     * Passes the category through the arguments bundle under the key that onActivityCreated reads
     * back, so the category survives the fragment being recreated.
     */
    public static TeamManagementDetailsReportFragment newInstance(ReportsCategory category)
    {
        TeamManagementDetailsReportFragment f = new TeamManagementDetailsReportFragment();

        Bundle args = new Bundle();
        args.putSerializable("category", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept so the progress view can be shown over it while the report loads.
        mContentView = inflater.inflate(R.layout.team_management_details_report, container, false);

        // Must run before the fonts are set, because the view fields are null until injected.
        ButterKnife.inject(this, mContentView);
        // Only these four views get the font here; the table cells receive it during each display
        // pass.
        Typeface gothamFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");
        _applyChanges.setTypeface(gothamFont);
        _teamManagementDownlines.setTypeface(gothamFont);
        categoryTotalsTextViewLabel.setTypeface(gothamFont);
        categoryTotalsTextView.setTypeface(gothamFont);
        return mContentView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the injected view fields through the injector's reset.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The views already exist at this point, so the fields bound in onCreateView can be used.
        category = (ReportsCategory) getArguments().getSerializable("category");

        metricsForSelectedDownline = new ArrayList<List>();
        // The name label and the downline picker start hidden. Only the network success callback
        // makes the picker visible.
        nameLabelLinearLayout.setVisibility( View.INVISIBLE );
        nameLabelTxtView.setVisibility( View.INVISIBLE );
        _teamManagementDownlinesLayout.setVisibility(View.INVISIBLE);
        _teamManagementDownlines.setVisibility(View.INVISIBLE);

        availableDownlines = new ArrayList<String>();
        availableDownlines.add("1st Downline");
        availableDownlines.add("2nd Downline");
        availableDownlines.add("3rd Downline");
        availableDownlines.add("4th Downline");

        // The picker text starts at the first label, and this text also decides which dialog item
        // is checked.
        _teamManagementDownlines.setText(availableDownlines.get(0));
        Drawable myDrawable = getResources().getDrawable(R.drawable.disclosure_indicator);
        // Fixed 16 by 25 pixel bounds are needed because setCompoundDrawables draws nothing for a
        // drawable without bounds.
        myDrawable.setBounds(0, 0, 16, 25);
        _teamManagementDownlines.setCompoundDrawables(null, null, myDrawable, null);

        // The request is asynchronous; the table is drawn from the response callback.
        getTeamManagementReport();

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    @OnClick( R.id.team_management_apply_btn)
    public void applyButtonClicked( View v ) {
        // Rebuilds the table for the last picked level. Without a prior pick the tap is ignored.
        if ( strName != null ) {
            displayTeamManagementDetailsForDownline(strName);
        }
    }

    @OnClick( R.id.team_management_details_downline)
    public void teamManagementButtonClicked(View v)
    {
        // Shows the four levels as a single-choice list with the current picker text checked.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setTitle("Select the downline");

        // The platform single-choice row layout draws a radio button beside each label.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_singlechoice);

        // Matching is case-insensitive and the last match wins. With empty or unknown picker text
        // the first item stays checked. For example, the text "3rd Downline" gives position 2.
        int selectedPosition = 0;
        int counter = 0;
        for (String year : availableDownlines)
        {
            arrayAdapter.add(year);
            String selectedYear = _teamManagementDownlines.getText().toString();

            if (selectedYear.length() > 0 && year.equalsIgnoreCase(selectedYear))
            {
                selectedPosition = counter;
            }

            counter += 1;
        }

        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        builderSingle.setSingleChoiceItems(arrayAdapter, selectedPosition, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Choosing an item redraws at once. clearReportData empties the tables first, and
                // the display pass clears them again before painting.
                strName = arrayAdapter.getItem(which);
                _teamManagementDownlines.setText(strName);
                clearReportData();
                displayTeamManagementDetailsForDownline( strName );
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    private void getTeamManagementReport()
    {

        // Each callback path hides the progress view: the display pass on success, or directly on
        // a null report or a failure.
        showProgressView(mContentView);
        // Requests the report for the consultant id held in the application's secrets, tagged with
        // TAG.
        networkManager.getTeamManagementDetailsReport(getPRApplication().getAppSecrets().getConsultantId(), TAG, new NetworkManager.NetworkResponseListener<PRReportTeamManagementDetailsModel>() {
            @Override
            public void networkRequestCompleted(PRReportTeamManagementDetailsModel teamReport) {
                if (teamReport != null)
                {

                    // Stored before displaying, because this pass and every later pick read the
                    // report from this field.
                    reportTeamManagementDetails = teamReport;

                    // Draws the first level. strName stays null, so apply does nothing until the
                    // dialog is used.
                    displayTeamManagementDetailsForDownline(availableDownlines.get(0));

                    _teamManagementDownlinesLayout.setVisibility(View.VISIBLE);
                    _teamManagementDownlines.setVisibility(View.VISIBLE);
                }
                else
                {
                    hideProgressView();
                }
            }
            @Override
            public void networkRequestFailed(NetworkManager.ResponseError error) {
                // On failure the tables stay empty and the picker stays hidden, since its
                // visibility is only set on success.
                hideProgressView();
                Toast.makeText(getActivity(), "Unable to load team report.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Empties all three tables and hides both the totals bar and the no-data message, leaving a
     * blank area until the next display pass.
     */
    public void clearReportData() {
        tableLayout.removeAllViews();
        tableLayout.invalidate();
        tableLayoutHeader.removeAllViews();
        tableLayoutHeader.invalidate();
        tableLayoutCaret.removeAllViews();
        tableLayoutCaret.invalidate();
        pinkBarContainer.setVisibility(View.GONE);
        noDataMsgTextView.setVisibility(View.GONE);
    }

    public void displayTeamManagementDetailsForDownline(String selectedDownline) {
        Typeface gothamBook = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Gotham-Book.otf");
        // The pattern gives grouping commas and exactly two decimals: 1234.5 becomes 1,234.50 and
        // 0 becomes 0.00.
        DecimalFormat decimalFormat = new DecimalFormat("###,###,##0.00");
        // The list is replaced rather than cleared, so rows from the previous pass are dropped.
        metricsForSelectedDownline = new ArrayList<List>();

        // The totals restart at zero so that switching levels does not carry sums over.
        retailMTDTotal = 0;
        retailLMTotal = 0;
        retailTMATotal = 0;
        retailCTDTotal = 0;
        retailLYTotal = 0;
        groupMTDTotal = 0;
        groupCTDTotal = 0;

        // Labels must match exactly here (case-sensitive), unlike the case-insensitive
        // preselection in the dialog.
        if (selectedDownline.equals("1st Downline")) {
            downlineLevel = 1;
        } else if (selectedDownline.equals("2nd Downline")) {
            downlineLevel = 2;
        } else if (selectedDownline.equals("3rd Downline")) {
            downlineLevel = 3;
        } else if (selectedDownline.equals("4th Downline")) {
            downlineLevel = 4;
        }

       // Walks every level entry in the report. Only entries whose level string parses to the
       // chosen level add rows, and getLevel must hold an integer string or Integer.valueOf
       // throws.
       for (int i = 0; i < reportTeamManagementDetails.getTeamManagementDetailsMetrics().length; i++)
                {
                    PRTeamManagementDetailDownlinesModel teamManagementDetailsMetricsModel = reportTeamManagementDetails.getTeamManagementDetailsMetrics()[i];
                    List<String> rowMetricsHeaderForSelectedDownline = new ArrayList<String>();
                    if (downlineLevel == Integer.valueOf(teamManagementDetailsMetricsModel.getLevel()))
                    {
                         for (int j = 0; j < teamManagementDetailsMetricsModel.getDownlineDetails().length; j++)
                         {
                             List<String> rowMetricsForSelectedDownline = new ArrayList<String>();
                             PRTeamManagementDetailConsultantsModel teamManagementDetailsModel = teamManagementDetailsMetricsModel.getDownlineDetails()[j];

                             // The header row is added just before the first consultant of a
                             // matching entry. An entry with no consultants adds nothing, so if no
                             // other entry matches, the no-data message is shown.
                             if (j == 0)
                             {
                                 rowMetricsHeaderForSelectedDownline.add("Name");
                                 rowMetricsHeaderForSelectedDownline.add("Consultant ID");
                                 rowMetricsHeaderForSelectedDownline.add("Status");
                                 rowMetricsHeaderForSelectedDownline.add("Level");
                                 rowMetricsHeaderForSelectedDownline.add("Sponsor ID");
                                 rowMetricsHeaderForSelectedDownline.add("Sponsor Name");
                                 rowMetricsHeaderForSelectedDownline.add("Retail MTD");
                                 rowMetricsHeaderForSelectedDownline.add("Retail LM");
                                 rowMetricsHeaderForSelectedDownline.add("Retail TMA");
                                 rowMetricsHeaderForSelectedDownline.add("Retail CTD");
                                 rowMetricsHeaderForSelectedDownline.add("Retail LY");
                                 rowMetricsHeaderForSelectedDownline.add("Group MTD");
                                 rowMetricsHeaderForSelectedDownline.add("Group CTD");
                                 rowMetricsHeaderForSelectedDownline.add("Last Order");
                                 metricsForSelectedDownline.add(rowMetricsHeaderForSelectedDownline);
                             }

                             // The cell order must line up with the header. Index 1 is the
                             // consultant id used by the row click, and indexes 6 to 12 are the
                             // money columns that are formatted and totalled.
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getName());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getId());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getStatus());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getLevel());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getSponsorId());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getSponsorName());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getRetailMtd());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getRetailLM());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getRetail2Ma());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getRetailCy());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getRetailPcy());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getGroupMonthlySales());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getGroupContestSales());
                             rowMetricsForSelectedDownline.add(teamManagementDetailsModel.getLastOrderDate());

                             // Every money field must parse as a double to be summed. These sums
                             // feed the totals bar shown by the touch listener.
                             retailMTDTotal += Double.valueOf(teamManagementDetailsModel.getRetailMtd());
                             retailLMTotal += Double.valueOf(teamManagementDetailsModel.getRetailLM());
                             retailTMATotal += Double.valueOf(teamManagementDetailsModel.getRetail2Ma());
                             retailCTDTotal += Double.valueOf(teamManagementDetailsModel.getRetailCy());
                             retailLYTotal += Double.valueOf(teamManagementDetailsModel.getRetailPcy());
                             groupMTDTotal += Double.valueOf(teamManagementDetailsModel.getGroupMonthlySales());
                             groupCTDTotal += Double.valueOf(teamManagementDetailsModel.getGroupContestSales());

                             metricsForSelectedDownline.add(rowMetricsForSelectedDownline);
                         }
                     }
                }


    // Old rows are removed here as well, because this pass can be reached without clearReportData,
    // on the first load and from apply.
    tableLayout.removeAllViews();
    tableLayout.invalidate();
    tableLayoutHeader.removeAllViews();
    tableLayoutHeader.invalidate();
    tableLayoutCaret.removeAllViews();
    tableLayoutCaret.invalidate();

    // Any rows at all means a header plus at least one consultant.
    int numberOfRows = metricsForSelectedDownline.size();
    if (numberOfRows > 0)
    {
        noDataMsgTextView.setVisibility(View.GONE);
        pinkBarContainer.setVisibility( View.VISIBLE );
        List<String> headerRow = metricsForSelectedDownline.get(0);
        int numberOfColumns = headerRow.size();

        // Converts dp to pixels. At density 2.0, 100 * 2.0 + 0.5 = 200.5, which truncates to a 200
        // pixel cell. The same width drives the scroll-position checks in the touch listener.
        final float scale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;

        final int tableCellWidth = (int) (100 * scale + 0.5f);
        // Paint Table.
        for (int rowIndex = 0; rowIndex < numberOfRows; ++rowIndex) {
            // All three rows for one table row share id 1000 + rowIndex, so a tapped name row maps
            // back to its metrics row. rowIndex 0 gives 1000, the header.
            int rowId = 1000 + rowIndex;
            List<String> metricsRow = metricsForSelectedDownline.get(rowIndex);

            // tableRow goes into tableLayout (scrolling metrics), tableRow2 into tableLayoutHeader
            // (the clickable name column) and tableRow3 into tableLayoutCaret.
            final TableRow tableRow = new TableRow(getActivity().getApplicationContext());
            // Row height is a raw 44 pixels, not scaled by density, unlike the cell widths.
            int pixels = 44;
            tableRow.setId(rowId);
            tableRow.setTag(rowIndex);
            tableRow.setGravity(Gravity.CENTER_VERTICAL);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, pixels));

            final TableRow tableRow2 = new TableRow(getActivity().getApplicationContext());
            tableRow2.setId(rowId);
            tableRow2.setTag(rowIndex);
            tableRow2.setGravity(Gravity.CENTER_VERTICAL);
            tableRow2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, pixels));

            TableRow tableRow3 = new TableRow(getActivity().getApplicationContext());
            tableRow3.setId(rowId);
            tableRow3.setTag(rowIndex);
            tableRow3.setGravity(Gravity.CENTER_VERTICAL);
            tableRow3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, pixels));

            //This is for scrolling action
            FrameLayout frameLayout = new FrameLayout(getActivity().getApplicationContext());
            frameLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, pixels));

            //This is for scrolling part of the table
            LinearLayout linearLayout = new LinearLayout(getActivity().getApplicationContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pixels));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            //add caret
            ImageView imageView = new ImageView(getActivity().getApplicationContext());
            TableRow.LayoutParams imgParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, pixels);
            imgParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            // The caret's left margin is the screen width minus 65 pixels, or minus 55 below
            // Honeycomb. For example, a 1080 pixel wide display gives a margin of 1015.
            int leftMargin = getActivity().getWindowManager().getDefaultDisplay().getWidth()-65;
            if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB){
                leftMargin = getActivity().getWindowManager().getDefaultDisplay().getWidth()-55;
            }
            imgParams.setMargins(leftMargin,0, 0, 0);
            imageView.setPadding(5, 0, 0, 0);
            imageView.setLayoutParams(imgParams);

            // Only the name-column row is clickable.
            tableRow2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    TableRow r = (TableRow) v;
                    // Id 1000 is the header row, which has no consultant to open.
                    if (r.getId() - 1000 == 0) {
                        return;
                    }


                    TextView consultantHeaderView = (TextView) r.getChildAt(0);
                    // Child 0 is the name TextView, added first below. The cast assumes getText
                    // returns a String.
                    String selectedConsultantName = (String) consultantHeaderView.getText();

                    // Column 1 of the matching metrics row holds the consultant id.
                    String consultantID = (String) metricsForSelectedDownline.get(r.getId() - 1000).get(1);
                    ReportsCategory selectedCategory = new ReportsCategory(consultantID, "Downline Detail", ReportsCategoryType.TEAM);
                    selectedCategory.setConsultantName( selectedConsultantName );

                    responseToSelected(selectedCategory,0);

                }
            });

            for (int columnIndex = 0; columnIndex < numberOfColumns; ++columnIndex)
            {
                TextView textView = new TextView(getActivity().getApplicationContext());
                // Each cell gets its own id, for example row 2, column 5 gives 2 * 111 + 5 = 227.
                int textViewId = (rowIndex * 111) + columnIndex;
                textView.setId(textViewId);
                // Cells use 10 sp text on a single line and are right-aligned by default. Later
                // branches change the gravity for name cells.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setHeight(pixels);
                // The name and last-order columns are one and a half cells wide: floor(200 * 1.5)
                // = 300 pixels at density 2.0.
                if (columnIndex == 0 || columnIndex == numberOfColumns-1) {
                    int firstColumnWidth = (int) Math.floor(tableCellWidth * 1.5);
                    textView.setWidth(firstColumnWidth);
                }else {
                   textView.setWidth(tableCellWidth);
                }
                textView.setTextColor(this.getResources().getColor(R.color.TextColor));
                textView.setPadding(5, 0, 10, 0);
                textView.setMaxLines(1);

                // Column 0 sits in a TableRow and the other columns in a LinearLayout, so each
                // cell needs its parent's type of layout params.
                if (columnIndex > 0) {
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    textView.setLayoutParams(params);
                } else {
                    textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                    textView.setBackgroundResource(R.color.lighterGray);
                    textView.setTextColor(this.getResources().getColor(R.color.lightGray));
                }

                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                // In the header row, column labels are bronze and span two lines. Labels are shown
                // as text and never parsed as money.
                if (rowIndex == 0) {
                    textView.setTypeface(gothamBook);

                    textView.setTextColor(this.getResources().getColor(R.color.bronze));


                    textView.setLines(2);

                    if (columnIndex == 0)
                    {
                        textView.setBackgroundColor(this.getResources().getColor(R.color.parties_team_cell_background));
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }

                    if (metricsRow.size() > 0) {
                        textView.setText(metricsRow.get(columnIndex));
                        int heightInPixels = 44;
                        textView.setHeight(heightInPixels);
                        tableRow.setMinimumHeight(heightInPixels);
                        tableRow.setGravity(Gravity.CENTER_VERTICAL);
                        tableRow2.setMinimumHeight(heightInPixels);
                        tableRow2.setGravity(Gravity.CENTER_VERTICAL);
                        linearLayout.setMinimumHeight(heightInPixels);
                        frameLayout.setMinimumHeight(heightInPixels);
                        tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, heightInPixels));
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightInPixels));
                        frameLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, heightInPixels));
                        tableRow3.setMinimumHeight(heightInPixels);
                        tableRow3.setGravity(Gravity.CENTER_VERTICAL);
                        // The caret params are rebuilt at full width, replacing the right-edge
                        // margin set above. Below Honeycomb the height is 52 pixels.
                        imgParams =new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, heightInPixels);

                        if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB){
                            imgParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 52);
                        }
                        imgParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                        imageView.setLayoutParams(imgParams);
                    }
                }
                else
                    if (columnIndex == 0) {
                        textView.setTypeface(gothamBook);
                        textView.setTextColor(this.getResources().getColor(R.color.parties_team_cell_consultant_name_color));
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        textView.setBackgroundColor(this.getResources().getColor(R.color.parties_team_cell_background));
                        Drawable myDrawable = getResources().getDrawable(R.drawable.disclosure_indicator);
                        myDrawable.setBounds(0, 0, 16, 25);
                        textView.setCompoundDrawables(null, null, myDrawable, null);
                        int rightMarginPixels = 65;
                        int cursorWidth = (int) (rightMarginPixels * scale + 0.5f);
                        textView.setWidth(cursorWidth);
                        textView.setHeight(44);
                        linearLayout.setMinimumHeight(pixels);
                        if (metricsRow.size() > 0) {
                            textView.setText(metricsRow.get(columnIndex));
                        }
                    } else
                        if (columnIndex > 5 && columnIndex < 13) {
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            textView.setTextColor(this.getResources().getColor(R.color.TextColor));
                            if (metricsRow.size() > 0) {
                                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                textView.setText("$" + decimalFormat.format(Double.parseDouble(metricsRow.get(columnIndex))));
                            }
                        } else {
                            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            textView.setTypeface(gothamBook);
                            textView.setTextColor(this.getResources().getColor(R.color.TextColor));
                            if (metricsRow.size() > 0) {
                                textView.setText(metricsRow.get(columnIndex));
                            }
                        }

                //add divider line
                View dividerView = new View(getActivity().getApplicationContext());
                dividerView.setBackgroundColor(Color.WHITE);

                //Add to header
                if (columnIndex == 0) {
                    tableRow2.addView(textView);
                    dividerView.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                    tableRow2.addView(dividerView);
                } else {
                    dividerView.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                    linearLayout.addView(textView);
                }
            }

            // Each metrics row nests the scrolling strip inside a FrameLayout within the TableRow.
            frameLayout.addView(linearLayout);
            tableRow.addView(frameLayout);
            tableLayout.addView(tableRow);
            View rowDividerView = new View(getActivity().getApplicationContext());
            rowDividerView.setBackgroundColor(Color.WHITE);
            rowDividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            // Row dividers go only between rows, so n rows get n - 1 dividers in each of the three
            // tables. This keeps the tables aligned.
            if (rowIndex < numberOfRows - 1) {
                tableLayout.addView(rowDividerView);
            }
            tableLayoutHeader.addView(tableRow2);
            View rowDividerView2 = new View(getActivity().getApplicationContext());
            rowDividerView2.setBackgroundResource(R.color.parties_team_cell_background);
            rowDividerView2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
            if (rowIndex < numberOfRows - 1) {
                tableLayoutHeader.addView(rowDividerView2);
            }

            //Add caret
            if (rowIndex > 0) {
                tableRow3.addView(imageView);
            }else
              if(rowIndex == 0){
                imageView.setVisibility(View.INVISIBLE);
                tableRow3.addView(imageView);
              }

            tableLayoutCaret.addView(tableRow3);
            View rowDividerView3 = new View(getActivity().getApplicationContext());
            rowDividerView3.setBackgroundColor(Color.WHITE);
            rowDividerView3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, 1));
            if (rowIndex < numberOfRows - 1) {
                tableLayoutCaret.addView(rowDividerView3);
            }

        }

        // Set event for horizontal scrolling.
        horizontalScrollView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int scrollX = view.getScrollX();

                if ( scrollX > tableCellWidth * 4 && scrollX < tableCellWidth * 4 + tableCellWidth * 2 )  {
                    categoryFinalTotal = retailMTDTotal;
                    categoryTotalsTextViewLabel.setText("Totals for Retail MTD: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                } else if ( scrollX > tableCellWidth * 5 && scrollX < tableCellWidth * 5 + tableCellWidth * 2 )  {
                    categoryFinalTotal = retailLMTotal;
                    categoryTotalsTextViewLabel.setText("Totals for Retail LM: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                }  else if ( scrollX > tableCellWidth * 6 && scrollX < tableCellWidth * 6 + tableCellWidth * 2 )  {
                    categoryFinalTotal = retailTMATotal;
                    categoryTotalsTextViewLabel.setText("Totals for Retail TMA: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                } else if ( scrollX > tableCellWidth * 7 && scrollX < tableCellWidth * 7 + tableCellWidth * 2 )  {
                    categoryFinalTotal = retailCTDTotal;
                    categoryTotalsTextViewLabel.setText("Totals for Retail CTD: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                }  else if ( scrollX > tableCellWidth * 8 && scrollX < tableCellWidth * 8 + tableCellWidth * 1.5 )  {
                    categoryFinalTotal = retailLYTotal;
                    categoryTotalsTextViewLabel.setText("Totals for Retail LY: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                } else if ( scrollX > tableCellWidth * 9.5 && scrollX < tableCellWidth * 9.5 + tableCellWidth * 1.5 )  {
                    categoryFinalTotal = groupMTDTotal;
                    categoryTotalsTextViewLabel.setText("Totals for Group MTD: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                }  else if ( scrollX > tableCellWidth * 10 && scrollX < tableCellWidth * 10 + tableCellWidth * 1.5 ) {
                    categoryFinalTotal = groupCTDTotal;
                    categoryTotalsTextViewLabel.setText("Totals for Group CTD: ");
                    categoryTotalsTextView.setText("$" + decimalFormat.format(categoryFinalTotal));
                }  else {
                    // Outside every range the bar names the column instead. scrollX 0 gives index
                    // 1, Consultant ID, and any index of 12 or more is clamped to the last header,
                    // Last Order.
                    int ColumnIndex = (scrollX / tableCellWidth ) + 1;
                    if (ColumnIndex >= 12)
                    {
                        ColumnIndex = headerRow.size()-1;
                    }

                    categoryTotalsTextViewLabel.setText("No Totals Applicable for " + headerRow.get(ColumnIndex));
                    categoryTotalsTextView.setText("");
                }
                // Returning false lets the scroll view still handle the touch and scroll.
                return false;
            }
        });

        // Set event for default horizontal scroll view position.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis() + 100;
        float x = 0.0f;
        float y = 0.0f;
        int metaState = 0;
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, metaState);
        horizontalScrollView.dispatchTouchEvent(motionEvent);
    }
    else
    {

        // For an empty result the message is shown and the totals bar is hidden and cleared.
        noDataMsgTextView.setText("No Data Available For That Selection");
        noDataMsgTextView.setVisibility(View.VISIBLE);
        pinkBarContainer.setVisibility( View.GONE );
        categoryTotalsTextViewLabel.setText("");
        categoryTotalsTextView.setText("");
    }

    // Ends the progress view started in getTeamManagementReport, whether or not rows were found.
    hideProgressView();
  }

    @Override
    public void responseToSelected( Object selectedItem, int frag ) {
        switch( frag ) {
            case ( 0 ):
                ReportsCategory selectedCategory = ( ReportsCategory ) selectedItem;

                ( ( HomeActivity ) getActivity() ).startFragment(TeamManagementConsultantDetailsFragment.newInstance( selectedCategory ), "Downline Detail");
                break;
        }
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }


}
