/*
 * A small activity that shows an action menu for one chat message and reports the tapped action to
 * its caller. onCreate picks the menu layout from the message type in the intent and keeps the
 * message position; each action handler sets a fixed result code, 1 for copy up to 6 for toCloud,
 * returns that position and finishes.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;

public class ContextMenu extends MyActivity{

	private int position;

	
	@Override
	public void bindView() {
		
	}

	@Override
	public void click(View v) {
		
	}

	@Override
	public void initData() {
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is compared with EMMessage.Type ordinals; a missing type (-1) or any other
        // value leaves init uncalled.
        int type = getIntent().getIntExtra("type", -1);
        if(type == EMMessage.Type.TXT.ordinal()){
        	super.init(R.layout.chat_context_menu_for_text);
        }else if(type == EMMessage.Type.LOCATION.ordinal()){
            super.init(R.layout.chat_context_menu_for_location);
        }else if(type == EMMessage.Type.IMAGE.ordinal()){
            super.init(R.layout.chat_context_menu_for_image);
        }else if(type == EMMessage.Type.VOICE.ordinal()){
            super.init(R.layout.chat_context_menu_for_voice);
        }else if(type == EMMessage.Type.VIDEO.ordinal()){
            super.init(R.layout.chat_context_menu_for_video);
        }

        // Defaults to -1 when absent and is echoed unchanged in every result intent.
        position = getIntent().getIntExtra("position", -1);
    }
    
    public void copy(View view) {
        setResult(1, new Intent().putExtra("position", position));
        finish();
    }

    public void delete(View view) {
        setResult(2, new Intent().putExtra("position", position));
        finish();
    }

    public void forward(View view) {
        setResult(3, new Intent().putExtra("position", position));
        finish();
    }

    public void open(View view) {
        setResult(4, new Intent().putExtra("position", position));
        finish();
    }

    public void download(View view) {
        setResult(5, new Intent().putExtra("position", position));
        finish();
    }

    public void toCloud(View view) {
        setResult(6, new Intent().putExtra("position", position));
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no view consumes closes the screen without setting a result.
        finish();
        return true;
    }

}
