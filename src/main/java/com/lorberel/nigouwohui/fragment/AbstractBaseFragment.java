/*
 * Abstract platform Fragment base that also makes subclasses handle view clicks.
 */
package com.lorberel.nigouwohui.fragment;

import android.app.Fragment;
import android.view.View;

public abstract class AbstractBaseFragment extends Fragment implements View.OnClickListener {
}
