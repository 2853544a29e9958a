package com.lorberel.nigouwohui.widget.toolbar;

import android.support.v4.app.FragmentActivity;

/**
 * Base of TestActivity. Nothing in the app calls on it beyond FragmentActivity's own members.
 */
public class ToolBarActivity extends FragmentActivity {
}
