/*
 * Requests a verification code for a phone number, drives a 60-second countdown, and checks a code
 * the user enters. sendVerifyCode runs the RPC on its own cached thread pool. On success it posts
 * 1 once, then 2 once per second, then 3; an exception posts -1 with its message. The handler maps
 * these codes to VerifyCallback methods. verifyCode is synchronous.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.os.Handler;
import android.os.Message;

import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VerifyCodeManager {
	private VerifyCallback listener;
	/**
	 * Volatile because the worker thread decrements it while the handler thread reads it. onTick
	 * sees the value at the moment the message is handled.
	 */
	private volatile int countdown=60;
	public volatile boolean isSending;
	private ExecutorService executor;
	/**
	 * Bound to the constructing thread's looper, so listener calls arrive there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listener != null) {
				if (msg.what == 1) {
					listener.onCodeSent();
				} else if (msg.what == 2) {
					listener.onTick(countdown);
				} else if (msg.what == 3) {
					listener.onCountdownFinished();
				}else if (msg.what == -1) {
					listener.onError((String) msg.obj);
				}
			}
		}
	};

	public interface VerifyCallback {
		void onCountdownFinished();

		void onTick(int countdownTime);

		void onError(String errorMsg);

		void onCodeSent();
	}
  
	public VerifyCodeManager() {
		if (executor==null) {
			executor=Executors.newCachedThreadPool();
		}
		
		ThreadPoolHolder.getExecutor();
	}
	
	public void setListener(VerifyCallback listener) {
		this.listener = listener;
	}

	public void sendVerifyCode(final String phone, final int type) {
		// isSending blocks new requests until the countdown ends or the call fails; every request
		// resets the count to 60.
		if (!isSending) {
			 countdown = 60;
			 isSending=true;
				executor.execute(new Runnable(){
					@Override
					public void run() {
						try {
							List<ZYKeyValue> keyValues = new LinkedList<ZYKeyValue>();
							keyValues.add(new ZYKeyValue("phonenum", phone));
							keyValues.add(new ZYKeyValue("vtype", type + ""));

							String result = RpcHttpClient.sendRpc(keyValues,ApiActions.GET_VERIFICATION_CODE);
							// validateResult returns true or throws, so failures always leave this
							// block through the catch.
							if (RpcHttpClient.validateResult(result)) {

								handler.sendEmptyMessage(1);

								// Ticks with countdown values 60 down to 1, which is 60 ticks over
								// roughly 60 s. The count is then reset to 60 and what 3 is
								// posted.
								while (countdown > 0) {
									handler.sendEmptyMessage(2);
									Thread.sleep(1000);
									countdown--;
								}
								countdown = 60;
								handler.sendEmptyMessage(3);
							}
							isSending=false;
						} catch (Exception e) {
							isSending=false;
							Message msg=new Message();
							msg.what=-1;
							msg.obj=e.getMessage();
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					}
			    });
		}
	}

	/**
	 * Blocks the calling thread and returns true or throws with the server's message; no path
	 * returns false. vtype is passed as an int here, but as a string in sendVerifyCode.
	 */
	public boolean verifyCode(String phone,String code,int type) throws Exception {
		List<ZYKeyValue> keyValues = new LinkedList<ZYKeyValue>();
		keyValues.add(new ZYKeyValue("phonenum", phone));
		keyValues.add(new ZYKeyValue("vtype", type));
		keyValues.add(new ZYKeyValue("verificationCode", code));
		String result = RpcHttpClient.sendRpc(keyValues,
				ApiActions.MATCH_VERIFICATION_CODE);
		return RpcHttpClient.validateResult(result);
	}
}
