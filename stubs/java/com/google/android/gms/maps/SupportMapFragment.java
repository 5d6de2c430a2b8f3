// Stand-in for Google Maps (com.google.android.gms.maps), which no registry serves: the map
// fragment. Its view is a plain frame (no tiles) on which GoogleMap shows one tappable view per
// marker; getMap() answers null until that view exists, as the library's does.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xffe8e4d8);
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.attachView(view);
        }
        return view;
    }

    public final GoogleMap getMap() {
        return map;
    }
}
