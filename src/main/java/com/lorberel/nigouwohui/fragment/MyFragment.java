/*
 * Empty support-library Fragment subclass that the page fragments here extend.
 */
package com.lorberel.nigouwohui.fragment;

import android.support.v4.app.Fragment;

public class MyFragment extends Fragment {
}
