package com.solravex.coo.adapters;

import android.content.Context;

import java.util.Arrays;
import java.util.LinkedList;

/**
 * The party screen's rows (current, archived, canceled parties, the calculator, the team), one
 * rounded row each.
 */
public class PartyTypeAdapter extends GeneralListAdapter<String> {

    public PartyTypeAdapter(Context context, String[] values) {
        super(context, new LinkedList<String>(Arrays.asList(values)), values.length);
    }
}
