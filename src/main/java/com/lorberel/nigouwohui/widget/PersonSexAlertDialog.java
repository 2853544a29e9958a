package com.lorberel.nigouwohui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;

/**
 * Dialog-styled activity to pick a sex. Returns RESULT_OK with extra "value": "0" for 女, "1" for 男.
 */
public class PersonSexAlertDialog extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.dialog_person_sex);
	}

	@Override
	public void bindView() {
	}

	@Override
	public void click(View v) {
		setResult(RESULT_OK, new Intent().putExtra("value", v.getId() == R.id.sex_man ? "1" : "0"));
		finish();
	}

	@Override
	public void initData() {
	}
}
