/*
 * Minimal fragment that inflates fragment_copy once in onCreate and sets its title text;
 * onCreateView returns that cached view after detaching it from any earlier parent.
 */
package com.lorberel.nigouwohui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

public class CopyFragment extends MyFragment {

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.rootView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_copy, null);
        setupTitle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so reusing the cached view means removing it from its
        // old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void setupTitle() {
        TextView titleTextView = (TextView) rootView.findViewById(R.id.this_title);
        titleTextView.setText("复制用Fragment");
    }
}
