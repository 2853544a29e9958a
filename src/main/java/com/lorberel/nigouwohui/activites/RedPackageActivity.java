/*
 * Collects an amount for a red-packet, gold-coin or points transfer, chosen by the "type" extra
 * and defaulting to gold coins. It shows the amount formatted as the user types, then asks for a
 * password through PasswordActivity. When that screen returns RESULT_OK with data, the password
 * and the entered amount go back to the caller as "pwd" and "num", and the activity finishes.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;

import java.text.DecimalFormat;

public class RedPackageActivity extends MyActivity {

	/**
	 * 红包
	 */
	public static final int	TYPE_RED	= 1;	
	/**
	 * 积分
	 */
	public static final int	TYPE_JIFEN	= 3;
	/**
	 * 金币
	 */
	public static final int	TYPE_DOUDOU = 2;

	private TextView		titleView;

	private TextView		typeView;

	// 红包金额
	private EditText		numberEdit;

	// 合计金额
	private TextView		countView;

	/**
	 * Request code that onActivityResult matches to recognise the password screen's answer.
	 */
	public static final int CODE_PASSWORD = 10001;

	@Override
	public void bindView() {
		titleView = (TextView) findViewById(R.id.title);
		countView = (TextView) findViewById(R.id.tv_count);
		numberEdit = (EditText) findViewById(R.id.ed_number);
		typeView = (TextView) findViewById(R.id.tv_type);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			Intent intent = new Intent(mContext, PasswordActivity.class);
			intent.putExtra("intent", RedPackageActivity.class.getName());
			intent.putExtra("title", "输入密码");
			startActivityForResult(intent, CODE_PASSWORD);
			break;
		default:
			break;
		}

	}
	
	/**
	 * Formats with at least one integer digit and exactly two decimals: "3" shows as 3.00 and
	 * "12.5" as 12.50.
	 */
	DecimalFormat amountFormat = new DecimalFormat("######0.00");

	@Override
	public void initData() {
		// A missing type falls back to TYPE_DOUDOU; a value other than 1, 2 or 3 leaves the title
		// and unit as laid out.
		int type = getIntent().getIntExtra("type", RedPackageActivity.TYPE_DOUDOU);
		switch (type) {
		case TYPE_JIFEN:
			titleView.setText("转账积分红包");
			typeView.setText("积分");
			break;
		case TYPE_DOUDOU:
			titleView.setText("转账金币红包");
			typeView.setText("金币");
			break;

		case TYPE_RED:
			titleView.setText("转账红包");
			typeView.setText("元");
			break;
		}
		numberEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, or text that is not a number such as a lone ".", shows as 0.00.
				double num = 0;
				if (s != null && s.length() > 0) {
					try {
						num = Double.parseDouble(s.toString());
					} catch (NumberFormatException e) {
						num = 0;
					}
				}
				countView.setText(amountFormat.format(num));
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_redpackage);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CODE_PASSWORD && resultCode == RESULT_OK && data != null) {
			String password = data.getStringExtra("result");
			// Blank input (after trimming) is sent as "0.00"; otherwise the raw, untrimmed text is
			// sent, not the formatted total.
			String number = TextUtils.isEmpty(numberEdit.getText().toString().trim()) ? "0.00" : numberEdit
					.getText().toString();
			Intent intent = new Intent();
			intent.putExtra("pwd", password);
			intent.putExtra("num", number);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
