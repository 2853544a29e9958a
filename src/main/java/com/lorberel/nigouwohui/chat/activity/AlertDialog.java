package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;

/**
 * A confirm dialog as an activity. Extras: msg (the text), titleIsCancel (true: no title), cancel
 * (true: a cancel button), editTextShow (true: an input, returned as extra edittext). OK gives
 * RESULT_OK; cancel or Back gives RESULT_CANCELED.
 */
public class AlertDialog extends MyActivity {

	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.chat_alert_dialog);
	}

	@Override
	public void bindView() {
		editText = (EditText) findViewById(R.id.edit);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		((TextView) findViewById(R.id.alert_message)).setText(intent.getStringExtra("msg"));
		findViewById(R.id.title).setVisibility(intent.getBooleanExtra("titleIsCancel", false) ? View.GONE : View.VISIBLE);
		findViewById(R.id.btn_cancel).setVisibility(intent.getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
		editText.setVisibility(intent.getBooleanExtra("editTextShow", false) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			setResult(RESULT_OK, new Intent().putExtra("edittext", editText.getText().toString()));
			finish();
			break;
		case R.id.btn_cancel:
			back(v);
			break;
		}
	}
}
