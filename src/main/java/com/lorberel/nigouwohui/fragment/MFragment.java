/*
 * Abstract platform Fragment base whose subclasses must supply a click(View) handler.
 */
package com.lorberel.nigouwohui.fragment;

import android.app.Fragment;
import android.view.View;

public abstract class MFragment extends Fragment {

    public abstract void click(View v);
}
