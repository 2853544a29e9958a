/*
 * Collects a shipping address, new or edited, saves it through an RPC, and can also make it the
 * default. initData prefills fields from the caller's extras and wires the contact icon.
 * onActivityResult fills name and phone from a picked contact (request 1010), or the area text and
 * areaId from the region picker (request 1011). Saving validates the form and sends SAVE_ADDRESS;
 * when the default box is ticked, SetAddressDefault follows. The screen finishes with RESULT_OK
 * only after the last request in that chain succeeds.
 */
package com.lorberel.nigouwohui.activites;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.bean.ModelAddressInfo;
import com.lorberel.nigouwohui.bean.RPCModelAddressInfo;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.util.ArrayList;

public class NewAddressActivity extends MyActivity {

	private EditText nameEdit, phoneEdit, detailEdit, areaEdit;
	private CheckBox defaultCheck;
	private ImageView contactIcon;
	/**
	 * Region id taken from the region picker's "value" extra and sent as areaid; it stays null
	 * until a region is picked.
	 */
	private String areaId;
	public String getAreaid() {
		return areaId;
	}

	public void setAreaid(String areaId) {
		this.areaId = areaId;
	}

	/**
	 * Starting state of the default checkbox, read from the caller's hasdefault extra.
	 */
	private boolean hasDefault = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_new_address);
	}

	@Override
	public void bindView() {
		nameEdit = (EditText) findViewById(R.id.tv_address_name);
		phoneEdit = (EditText) findViewById(R.id.tv_address_phone);
		detailEdit = (EditText) findViewById(R.id.tv_address_areadetail);
		areaEdit = (EditText) findViewById(R.id.tv_address_addressarea);
		
		contactIcon = (ImageView) findViewById(R.id.iv_edite);
		defaultCheck = (CheckBox) findViewById(R.id.default_address);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Checks run in the order name, detail, area, phone. The first field that is empty
			// after trimming shows its toast and stops the save.
			if(TextUtils.isEmpty(nameEdit.getText().toString().trim())){
				AppUtils.showToast(NewAddressActivity.this, "收货人不许为空");
				return;
			}
			if(TextUtils.isEmpty(detailEdit.getText().toString().trim())){
				AppUtils.showToast(NewAddressActivity.this, "详情地址不许为空");
				return;
			}
			if(TextUtils.isEmpty(areaEdit.getText().toString().trim())){
				AppUtils.showToast(NewAddressActivity.this, "所在地区不许为空");
				return;
			}
			if(TextUtils.isEmpty(phoneEdit.getText().toString().trim())){
				AppUtils.showToast(NewAddressActivity.this, "手机号码不许为空");
				return;
			}
			// Uses the caller's id extra, or -1 when none was passed; onSuccess relies on -1 to
			// tell a new address from an edited one.
			saveAddress(getIntent().getIntExtra("id",-1));
			break;
		case R.id.tv_address_addressarea:
			startActivityForResult(new Intent(NewAddressActivity.this, ChoiseAddressRegionV2Activity.class), 1011);
			break;
		}
	}

	@Override
	public void initData() {
		// Only a launch from the address manager prefills the form. Address and area are set as
		// hints, so those fields still read as empty to the save checks until the user fills them
		// in.
		if (getIntent().getStringExtra("intent").equals(
				AddressManageActivity.class.getName())) {
			nameEdit.setText(getIntent().getStringExtra("name"));
			phoneEdit.setText(getIntent().getStringExtra("phone"));
			detailEdit.setHint(getIntent().getStringExtra("address"));
			areaEdit.setHint(getIntent().getStringExtra("addressArea"));
			hasDefault = getIntent().getBooleanExtra("hasdefault", false);
			defaultCheck.setChecked(hasDefault);
		}
		
		contactIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent();
				intent.setAction(Intent.ACTION_PICK);
				intent.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 1010);
			}
		});
	}
	
	
	/**
	 * 获取手机通讯录联系人姓名和电话
	 * 
	 * @param contactData 所选联系人的 Uri
	 * @return 姓名和电话
	 */
	private String[] readContact(Uri contactData) {
		// Slot 0 holds the display name and slot 1 the first phone number; a slot stays null if
		// its value is not found.
		String[] result = new String[2];
		ContentResolver cr = getContentResolver();
		// 获取手机联系人
		Cursor people = cr.query(contactData, null, null, null, null);
		if (people != null) {
			people.moveToFirst();
			// 获取联系人姓名
			int nameFieldColumnIndex = people.getColumnIndex(PhoneLookup.DISPLAY_NAME);
			result[0] = people.getString(nameFieldColumnIndex);
			String contactId = people.getString(people.getColumnIndex(PhoneLookup._ID));
			// 获取联系人电话
			Cursor phones = cr.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
			if (phones != null) {
				// When the contact has several numbers, only the first matching one is used.
				if (phones.moveToFirst()) {
					int columnIndex = phones.getColumnIndex(Phone.DATA1);
					result[1] = phones.getString(columnIndex);
				}
				phones.close();
			}
			people.close();
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1010:// 从系统通讯录返回结果
			switch (resultCode) {
			case Activity.RESULT_OK:
				if(data != null){
					String[] result = readContact(data.getData());
					nameEdit.setText(result[0]);
					phoneEdit.setText(result[1]);
				}
				break;
			case Activity.RESULT_CANCELED:
				AppUtils.showToast(NewAddressActivity.this, "取消获取联系人");
				break;
			}
			break;
		case 1011:// 选择地址
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The picker returns the visible text in name and the id to submit in value.
				areaEdit.setText(data.getStringExtra("name"));
				setAreaid(data.getStringExtra("value"));
				break;
			case Activity.RESULT_CANCELED:
				AppUtils.showToast(NewAddressActivity.this, "取消选择地址");
				break;
			}
			break;
		}
	}
	/**
	 * 修改或新增送货地址
	 * 
	 * @param id
	 */
	private void saveAddress(int id) {
		ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		params.add(new ZYKeyValue("id", id));
		params.add(new ZYKeyValue("UserId", LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("name", nameEdit.getText().toString().trim()));
		params.add(new ZYKeyValue("areaid", getAreaid()));
		params.add(new ZYKeyValue("areadetail", detailEdit.getText().toString().trim()));
		params.add(new ZYKeyValue("celphone", phoneEdit.getText().toString().trim()));
		// isDefault is sent only when the box is ticked; otherwise the key is left out of the
		// request.
		if(defaultCheck.isChecked()){
			params.add(new ZYKeyValue("isDefault", 1));
		}
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requsetId, String result) {
				AppUtils.showToast(NewAddressActivity.this, "保存成功");
				
				// With default checked, the screen closes only after the default request succeeds.
				// Otherwise it closes at once with RESULT_OK.
				if(defaultCheck.isChecked()){
					// An edited address already has its id, so it is marked as default directly.
					if(getIntent().getIntExtra("id", -1)!=-1){
						SetAddressDefault(getIntent().getIntExtra("id", -1));
					}
					else{
						// A new address has no id yet. The response is read as an address list,
						// and its last entry is taken as the one just saved; for example, with
						// three addresses returned, index 2 is used.
						RPCModelAddressInfo add=JsonUtils.fromJson(result, RPCModelAddressInfo.class);
						if(add!=null&&add.getResult()!=null&&add.getResult().getResult()!=null){
							ArrayList<ModelAddressInfo> array=add.getResult().getResult();
							SetAddressDefault(array.get(array.size()-1).getId());
						}
					}
				}
				else{
				// Without the default step, the save alone completes the screen.
				setResult(RESULT_OK);
				finish();}
				
				
			}

			@Override
			public void onFailure(long requsetId, String strMsg, int errorCode) {
				AppUtils.showToast(NewAddressActivity.this, strMsg);
			}

			@Override
			public void onFinished(long requsetId) {
			}

		}).sendRequest(params, ApiActions.SAVE_ADDRESS);
	}
	
	/**
	 * Marks the shipping address with this id as default, then finishes with RESULT_OK.
	 */
	public void SetAddressDefault(int id){
		ArrayList<ZYKeyValue> params = new ArrayList<ZYKeyValue>();
		// Keys here are userId and shipId, unlike the UserId and id keys used by the save request.
		params.add(new ZYKeyValue("userId", LoginManager.getInstance().getUser().getUserId()));
		params.add(new ZYKeyValue("shipId", id));
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {

			@Override
			public void onSuccess(long requsetId, String result) {
				NewAddressActivity.this.setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(long requsetId, String strMsg, int errorCode) {
				// This method is only reached after the save succeeded. On failure, the message is
				// shown and the screen stays open.
				AppUtils.showToast(NewAddressActivity.this, strMsg);
			}

			@Override
			public void onFinished(long requsetId) {
			}

		}).sendRequest(params, ApiActions.SET_ADDRESS_DEFAULT);
	}

}
