/*
 * Renders party rows on top of GeneralListAdapter's paging and hands a null item, the trailing
 * load-more row, back to the superclass. Each party row gets its title, hostess name, formatted
 * date and net profit, and its two buttons call the responder given to the constructor. The
 * consultant id and read-only flag are fixed at construction and apply to every row. addParties
 * appends a further page through addItems.
 */
package com.solravex.coo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solravex.coo.R;
import com.solravex.coo.model.PRPartiesProfitSheetWrapper;
import com.solravex.coo.model.gsonModels.parties.PartyObject;
import com.solravex.coo.utils.FormattingUtils;
import com.solravex.coo.utils.OnSelectedResponder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * One consultant's parties, a page at a time: title and hostess, date and net profit. Each row's
 * profit button hands the responder a PRPartiesProfitSheetWrapper (0), its edit button the party
 * (1); a read-only list (another consultant's) offers no edit.
 */
public class PartyListAdapter extends GeneralListAdapter<PartyObject> {

    private final boolean mReadOnly;
    private final String mConsultantId;
    private final OnSelectedResponder mResponder;
    /**
     * Two-digit month and day with a four-digit year, joined by hyphens; the single-argument
     * constructor uses the default locale and time zone.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd-yyyy");

    public PartyListAdapter(Context context, LinkedList<PartyObject> parties, int totalCount, boolean readOnly, String consultantId, OnSelectedResponder responder) {
        super(context, parties, totalCount);
        mReadOnly = readOnly;
        mConsultantId = consultantId;
        mResponder = responder;
    }

    public void addParties(LinkedList<PartyObject> parties) {
        addItems(parties);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call rebinds all four texts, the edit button's visibility and both listeners,
        // because a recycled row still holds the previous party's values.
        final PartyObject party = getItem(position);
        if (party == null) {
            // The load-more row.
            return super.getView(position, convertView, parent);
        }
        // A recycled view may be the superclass's load-more row, so it is reused only when its id
        // shows it is a party row; otherwise a new one is inflated.
        if (convertView == null || convertView.getId() != R.id.party_list_item) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.parties_list_item, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.party_list_item_title);
        TextView hostess = (TextView) convertView.findViewById(R.id.party_list_item_hostess);
        TextView date = (TextView) convertView.findViewById(R.id.party_list_item_date);
        TextView profit = (TextView) convertView.findViewById(R.id.party_list_item_profit);
        title.setTypeface(GOTHAM_BOOK);
        title.setText(party.getTitle());
        String hostessName = "";
        if (party.getHostess() != null) {
            // A null first or last name becomes empty and trim drops the leftover space, so a
            // hostess with only a last name shows that name with no leading blank, and one with
            // neither shows an empty string.
            hostessName = (nonNull(party.getHostess().getFirstName()) + " " + nonNull(party.getHostess().getLastName())).trim();
        }
        hostess.setText(hostessName);
        Date partyDate = party.getPartyDate();
        date.setText(partyDate == null ? "" : mDateFormat.format(partyDate));
        // A party with no profit object shows an empty profit text rather than a zero amount.
        profit.setText(party.getPartyProfit() == null ? "" : FormattingUtils.formatDoubleToDollarAmount(party.getPartyProfit().getNetPartyProfit(), true));

        // The listener captures this row's final party, and setting it again on each bind replaces
        // the one left by an earlier party.
        convertView.findViewById(R.id.party_list_item_profit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is an action code, not the row position; the responder tells
                // the two buttons apart by it.
                mResponder.responseToSelected(new PRPartiesProfitSheetWrapper(mConsultantId, party), 0);
            }
        });
        View edit = convertView.findViewById(R.id.party_list_item_edit_button);
        // GONE also frees the button's space in the row, and the value is set on every bind so a
        // recycled row cannot keep the other state.
        edit.setVisibility(mReadOnly ? View.GONE : View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResponder.responseToSelected(party, 1);
            }
        });
        return convertView;
    }

    /**
     * Maps null to the empty string so the name concatenation never contains the text "null".
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
