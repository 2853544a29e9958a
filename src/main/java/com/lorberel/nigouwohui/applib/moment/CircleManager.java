/*
 * Fetches a circle's info from the server, keeps the logged-in user's circle in memory and in
 * SharedPreferences, and passes each reply to one registered listener. getInstance builds a single
 * shared instance on first use. loadCircle stores the application context that saveCircle later
 * uses to open the "circle" preferences. The listener is read when the reply arrives, so it must
 * be set before then. getCircle never returns null.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.applib.moment.json.JsonUtil;
import com.lorberel.nigouwohui.applib.moment.model.CircleResultModel;
import com.lorberel.nigouwohui.applib.moment.model.CircleResultModel.CircleModel;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.LoginManager;

/**
 * 半径管理类，数据层
 */
public class CircleManager {
	
	private Context context;
	/**
	 * Created by getInstance; clearInstance sets it back to null so the next getInstance builds a
	 * new one.
	 */
	private static CircleManager instance;
	private CircleModel circle;
	/**
	 * Only one listener is held; setListener replaces any earlier one.
	 */
	private CircleListener listener;

	private CircleManager(String userId) {}

	/**
	 * The first call needs a logged-in user from LoginManager.
	 */
	public static CircleManager getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both passed the first check from each creating an instance.
		if (instance == null) {
			synchronized (CircleManager.class) {
				if (instance == null) {
					instance = new CircleManager(LoginManager.getInstance().getUser().getUserId() + "");
				}
			}
		}
		return instance;
	}

	/**
	 * 保存一个新的半径数据
	 */
	private void saveCircle(CircleModel circle) {
		setCircle(circle);
		
		//SAVE TO CIRCLE CUSTOM
		SharedPreferences sharedPreferences = context.getSharedPreferences("circle", 0);
		// Each value is read back through getCircle(), so it comes from the model just set.
		// Concatenating with "" turns the user id into a string. commit writes synchronously.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("circleid", getCircle().get_circle_id());
		editor.putString("userid", ""+getCircle().get_userid());
		editor.putString("circlimage", getCircle().get_circle_topicmapurl());
		editor.putString("headimage", getCircle().get_headimage());
		editor.putString("nickname", getCircle().get_nickname());
		editor.commit();
	}
	
	public CircleModel getCircle() {
		// When nothing has been loaded or set, this creates an empty model, so callers get a blank
		// circle instead of null.
		if(circle == null){
			circle = new CircleModel();
		}
		return this.circle;
	}

	public void loadCircle(Context context, int circleId) {
		// Keeps the context for saveCircle. The listener gets onSuccess only when the reply has a
		// result, and otherwise gets onError. Only the logged-in user's circle is kept: another
		// user's reaches the listener alone.
		this.context = context.getApplicationContext();
		new HttpRequest(new HttpRequest.ResultListener() {

			@Override
			public void onSuccess(String message, String json) {
				CircleResultModel userModel = JsonUtil.parseObject(json,
						CircleResultModel.class);
				if (userModel != null && userModel.getResult() != null) {
					// The circle id is compared with the logged-in user's id. For example, loading
					// circle 42 while logged in as user 42 saves it.
					if (circleId == LoginManager.getInstance().getUser().getUserId()) {
						saveCircle(userModel.getResult());
					}
					if (listener != null) {
						listener.onSuccess(json);
					}
				}else if (listener != null) {
					listener.onError(message);
				}
			}

			@Override
			public void onFailure(String message, int statusCode) {
				if (listener != null) {
					listener.onError(message);
				}
			}

			@Override
			public void onComplete() {

			}
		}).get(UrlConfig.CIRCLE_INFO_URL + circleId);
	}

	public void setListener(CircleListener listener) {
		this.listener = listener;
	}

	public void setCircle(CircleModel circle) {
		this.circle = circle;
	}
	
	/**
	 * 不用的时候，清除实例的数据以释放内存
	 */
	public void clearInstance() {

		// Only the static reference is dropped; any caller still holding the old object keeps
		// using it.
		if (instance != null) {
			instance = null;
		}

	}

	public interface CircleListener {
		public void onSuccess(String json);

		public void onError(String message);
	}

}
