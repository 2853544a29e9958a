/*
 * Declares an empty screen that inherits all its behaviour from ToolBarActivity.
 */
package com.lorberel.nigouwohui.activites;

import com.lorberel.nigouwohui.widget.toolbar.ToolBarActivity;

public class TestActivity extends ToolBarActivity {
}
