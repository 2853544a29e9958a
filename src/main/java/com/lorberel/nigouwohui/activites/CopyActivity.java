/*
 * Screen that only inflates its layout through init; click, bindView and initData are empty, so it
 * adds no behaviour beyond that layout.
 */
package com.lorberel.nigouwohui.activites;

import android.os.Bundle;
import android.view.View;

import com.lorberel.nigouwohui.R;

public class CopyActivity extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_copy);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void bindView() {

    }

    @Override
    public void initData() {

    }
}
