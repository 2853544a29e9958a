/*
 * Acts as a generic single-field text editor configured through intent extras: the initial value,
 * the title, whether input is required and its empty tip, optional special-character filtering
 * with a tip, and a maximum length. Pressing OK returns the text under "value" with RESULT_OK,
 * unless input is required and the field is empty.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

/**
 * 公共信息输入界面
 * 
 */
public class PersonInfoInputActivity extends MyActivity {
	private EditText input;
	private String value;
	private String emptyTip;
	/**
	 * Read from the "isNotNull" extra; when true, OK is blocked while the field is empty.
	 */
	private boolean notNullRequired = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_activity_person_info_input);
	}

	@Override
	public void bindView() {
		input = (EditText) findViewById(R.id.value);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		String initValue = intent.getStringExtra("value");
		if(!TextUtils.isEmpty(initValue)){
			input.setText(initValue);
		}
		String title = intent.getStringExtra("title");
		notNullRequired = intent.getBooleanExtra("isNotNull", false);
		emptyTip = intent.getStringExtra("nullTip");
		if (!TextUtils.isEmpty(title)) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
		try {
			// Moves the cursor to the end of any prefilled text.
			input.setSelection(input.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
		//是否需要过滤
		boolean isFiltration = intent.getBooleanExtra("isFiltration", false);
		if(isFiltration){
			final String filterTip = intent.getStringExtra("filterTip");
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					String text = input.getText().toString();
					// If AppUtils.removeSpecialChars changes the text, the field is replaced with
					// the filtered text. That replacement triggers this callback again, but the
					// text now matches, so it does not loop.
					String temp = AppUtils.removeSpecialChars(text);
					if (!text.equals(temp)) {
						input.setText(temp);
						try {
							// The cursor goes back to the edit's start offset; an out-of-range
							// offset is caught.
							input.setSelection(start);
						} catch (Exception e) {e.printStackTrace();}
						if(!TextUtils.isEmpty(filterTip)){
							AppUtils.showToast(mContext,filterTip);
						}
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
		// The "maxEms" extra sets a character-length limit; the default of -1 means no limit.
		// setFilters replaces any filters already on the field.
		int maxEms = intent.getIntExtra("maxEms", -1);
		if(maxEms != -1){
			InputFilter[] filters = new InputFilter[1];
			filters[0] = new InputFilter.LengthFilter(maxEms);
			input.setFilters(filters);
		}
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.ok:
			value = input.getText().toString();
			if (notNullRequired) {
				// Shows the caller's nullTip and stays open without setting a result.
				if (TextUtils.isEmpty(value)) {
					displayMessage(emptyTip);
					break;
				}
			} else {
				if (value == null)
					value = "";
			}
			// The caller reads the edited text from the "value" extra of the result intent.
			setResult(RESULT_OK, new Intent().putExtra("value", value));
			finish();
			break;
		default:
			break;
		}
	}
}
