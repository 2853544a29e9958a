/*
 * Plays the voice clip of one chat message when its bubble is tapped, and stops it when the bubble
 * is tapped again. The static isPlaying and currentPlayer fields are shared by every instance, so
 * starting one clip first stops whichever clip is playing. ChatActivity.playMsgId records the id
 * of the playing message. A received clip is played only once it is downloaded, and playing it
 * sends a read receipt outside group chats and marks it listened.
 */
package com.lorberel.nigouwohui.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.ChatActivity;
import com.lorberel.nigouwohui.chat.base.AppContext;

import java.io.File;

public class VoiceMessageClickListener implements View.OnClickListener{
	EMMessage message;
	VoiceMessageBody voiceBody;
	ImageView imageView;
	Activity activity;
	ImageView icon;
	/**
	 * Shared across all instances; set to true only after prepare succeeds and set back to false
	 * by stopPlaying.
	 */
	public static boolean isPlaying = false;
	public static VoiceMessageClickListener currentPlayer = null;
	private AnimationDrawable animation = null;
	MediaPlayer mediaPlayer = null;
	private EMMessage.ChatType chatType;
	private BaseAdapter adapter;

	public VoiceMessageClickListener(EMMessage message, ImageView v, ImageView iv, BaseAdapter adapter,
	                                 Activity activity, String username) {
		this.message = message;
		voiceBody = (VoiceMessageBody) message.getBody();
		this.icon = iv;
		this.adapter = adapter;
		this.imageView = v;
		this.activity = activity;
		this.chatType = message.getChatType();

	}

	/**
	 * The icon depends on message direction, and its drawable must be an AnimationDrawable for the
	 * cast to succeed.
	 */
	private void startAnimation(){
		if (message.direct == EMMessage.Direct.RECEIVE) {
			imageView.setImageResource(R.drawable.chat_voice_from_icon);
		} else {
			imageView.setImageResource(R.drawable.chat_voice_to_icon);
		}
		animation = (AnimationDrawable) imageView.getDrawable();
		animation.start();
	}

	/**
	 * Uses animation without a null check, so startAnimation must have run first; currentPlayer is
	 * set just before it.
	 */
	public void stopPlaying(){
		animation.stop();
		if(message.direct == EMMessage.Direct.RECEIVE){
			imageView.setImageResource(R.mipmap.chat_chatfrom_voice_playing);
		}else{
			imageView.setImageResource(R.mipmap.chat_chatto_voice_playing);
		}
		// After natural completion, mediaPlayer is already released and null, so this block runs
		// only when playback is stopped by a tap.
		if(mediaPlayer != null){
		mediaPlayer.stop();
		mediaPlayer.release();
		}
		isPlaying = false;
		((ChatActivity)activity).playMsgId = null;
		// Redraws the list so that rows reflect the cleared playing state.
		adapter.notifyDataSetChanged();
	}

	public void playVoice(final String filePath) {
		if(!(new File(filePath).exists())) {
			return;
		}
		((ChatActivity)activity).playMsgId = message.getMsgId();
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		// The speaker setting picks the output: when on, it uses normal mode with the speakerphone
		// on the ring stream; when off, it uses in-call mode on the voice-call stream.
		if (AppContext.getInstance().getModel().getSettingMsgSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
		}
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Releases and clears the player before stopPlaying, so that method does not
					// stop or release it a second time.
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlaying();
				}
			});
			// Set only after prepare succeeds. If setDataSource or prepare throws, the player
			// is released and isPlaying stays false.
			isPlaying = true;
			currentPlayer = this;
			mediaPlayer.start();
			startAnimation();
			// 如果是接收的消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				try {
					// isAcked is set before the receipt is sent and reset if sending throws, so a
					// failed receipt is tried again on the next play.
					if (!message.isAcked) {
						message.isAcked = true;
						// 如果是群聊消息，则不需要回执
						if (chatType != EMMessage.ChatType.GroupChat) {
							EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
						}
					}
				} catch (Exception e) {
					message.isAcked = false;
				}
				if (!message.isListened()) {
					// 隐藏语音未听标志
					if (icon != null && icon.getVisibility() == View.VISIBLE) {
						icon.setVisibility(View.INVISIBLE);
					}
					EMChatManager.getInstance().setMessageListened(message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// If the failure came before isPlaying was set, the player and playMsgId are cleared
			// and normal audio mode is restored.
			if (!isPlaying && mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
				((ChatActivity)activity).playMsgId = null;
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String st = activity.getResources().getString(R.string.Is_download_voice_click_later);
		// Tapping the playing message turns it off; tapping another message stops the current clip
		// and falls through to play this one.
		if (isPlaying) {
			if(((ChatActivity)activity).playMsgId != null && ((ChatActivity)activity).playMsgId.equals(message.getMsgId())){
				currentPlayer.stopPlaying();
				return;
			}
			currentPlayer.stopPlaying();
		}

		if (message.direct == EMMessage.Direct.SEND) {
			// 本地音频
			playVoice(voiceBody.getLocalUrl());
		} else {
			// For a received message, SUCCESS leads to playback only if the local file exists as a
			// regular file.
			if (message.status == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) {
					playVoice(voiceBody.getLocalUrl());
				} else {
					System.err.println("file not exist");
				}

			} else if (message.status == EMMessage.Status.INPROGRESS) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity, st, 0).show();
			} else if (message.status == EMMessage.Status.FAIL) {
				Toast.makeText(activity, st, 0).show();
				// A failed download is fetched again in the background, and the list is redrawn
				// when the task ends.
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						EMChatManager.getInstance().asyncFetchMessage(message);
						return null;
					}

					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						adapter.notifyDataSetChanged();
					}
				}.execute();

			}

		}
	}

}
