/*
 * Lets the user choose an image from the gallery or build a new .jpg target file, then hands the
 * image back to the caller as this activity's result. The target file's path is saved across
 * recreation so the later result can still find it. onActivityResult returns the file's Uri for
 * request 9163, forwards any other OK result unchanged, and reports crop errors for code 404.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.easemob.util.l;
import com.soundcloud.android.crop.Crop;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

import java.io.File;

public class MessageCreateTypeActivity extends MyActivity{

	/**
	 * Null until the to_pai button creates it or saved state restores it; onActivityResult checks
	 * it before returning its Uri.
	 */
	private File imageFile;
	private Uri imageUri; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_message_create_type);
		// Rebuilds the file and its Uri from the saved path so a result arriving after recreation
		// still refers to the same file.
		if (savedInstanceState != null) {
			String path = savedInstanceState.getString("imageFile");
			if (path != null) {
				imageFile = new File(path);
				imageUri = Uri.fromFile(imageFile);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getAbsolutePath());
		}
	}
	
	@Override
	public void initData() {
		
	}

	@Override
	public void bindView() { }

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.to_xiangce:
			Crop.pickImage(mContext);
			break;
		case R.id.to_pai:
			// Without mounted storage a message is shown and no file is created.
			if(!AppUtils.isSdCardMounted()){
	    		displayMessage(getResources().getString(R.string.sd_card_does_not_exist));
	    		return;
	    	}
			// The name joins the chat id and the current milliseconds, e.g. "abc" and 123 give
			// "abc123.jpg".
			imageFile = new File(l.a().b(), ChatApplication.getInstance().getHxid()+System.currentTimeMillis() +".jpg");
			// Creates the parent directories so the file can be written there.
			imageFile.getParentFile().mkdirs();
			imageUri = Uri.fromFile(imageFile);
			Crop.a(mContext, imageUri);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		// 9163: photo taken with the camera into imageFile
		if(requestCode == 9163 && resultCode == RESULT_OK
				&& imageFile != null && imageFile.exists()){
			// The caller receives the saved file's Uri as the result data, not the intent that
			// came in.
			setResult(resultCode, new Intent().setData(imageUri));
			finish();
		}else if(resultCode == RESULT_OK){
			setResult(resultCode, result);
			finish();
		} else if (resultCode == 404) {
			AppUtils.showToast(mContext, Crop.getError(result).getMessage());
		}
	}

}
