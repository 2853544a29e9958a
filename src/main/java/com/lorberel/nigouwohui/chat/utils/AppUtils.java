/*
 * Supplies static helpers that keep no state between calls: dp and pixel conversion, dialogs and
 * toasts, Gson parsing, chat message previews, image loading through ImageLoaderHelper, and
 * clipboard, network, storage and private-file helpers. saveTextToFile and readTextFile form a
 * pair on one app-private file. Helpers that touch views, dialogs or toasts must be called on the
 * UI thread, except dismissDialogOnUiThread, which posts its work there.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.widget.imagepager.ImagePagerActivity;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;

public class AppUtils {

	/**
	 * Divides by display density and adds 0.5 before the int cast, which rounds non-negative
	 * results to the nearest dp. For example, 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, so 23,
	 * where plain truncation would give 22.
	 */
	public static int px2dip(Context mContext, float px) {
		float f = mContext.getResources().getDisplayMetrics().density;
		return (int) (px / f + 0.5f);
	}

	public static AlertDialog showCustomDialog(final Activity activity,
			int layoutId, int clickId, final OnClickListener listener) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// The dialog is shown before its window is set up because AlertDialog installs its own
		// content on first show, which would replace a content view set earlier.
		dialog.show();
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams ll = window.getAttributes();
		ll.width = AppConstants.currentPage - AppUtils.dipToPx(activity, 60);
		window.setAttributes(ll);
		// 设置自定义布局
		LayoutInflater inflater = activity.getLayoutInflater();
		View contentView = inflater.inflate(layoutId, null);
		// clickId must name a view in the inflated layout and listener must be non-null; the
		// dialog is dismissed before the click is forwarded.
		contentView.findViewById(clickId).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						listener.onClick(v);
					}
				});
		window.setContentView(contentView);
		return dialog;
	}

	public static ProgressDialog showProgressDialog(Activity activity,
			String tips, boolean needCancel) {
		// Shown at once and returned to the caller, who must dismiss it, for example through
		// dismissDialogOnUiThread; a null or empty tips leaves the message unset.
		ProgressDialog pd = new ProgressDialog(activity);
		if (!TextUtils.isEmpty(tips)) {
			pd.setMessage(tips);
		}
		pd.setCancelable(needCancel);
		pd.show();
		return pd;
	}

	public static ProgressDialog showProgressDialog(Context context,
			String tips) {
		ProgressDialog pd = new ProgressDialog(context);
		if (!TextUtils.isEmpty(tips))
			pd.setMessage(tips);
		pd.setCancelable(false);
		pd.show();
		return pd;
	}

	public static <T> T parseJson(String json, Class<T> clazz) {
		// Any exception from Gson is printed and swallowed, so malformed JSON or a type mismatch
		// yields null instead of a throw; callers must check for null.
		T obj = null;
		try {
			Gson mGson = new Gson();
			obj = mGson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}


	/**
	 * 获取手机绑定的SD card 路径 </>这里手机SDcard挂载在手机的路径为
	 * Environment.getExternalStorageDirectory().toString()，未挂载时返回空字符串
	 * 
	 * @return
	 */
	public static String getSdCardPath() {
		String path = "";
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			path = Environment.getExternalStorageDirectory().toString();
		}
		return path;
	}

	public static String formatMoney(double value) {
		// Always two decimals, at least one integer digit and no grouping: 1234567.891 gives
		// 1234567.89, and half-even rounding turns 0.125 into 0.12. The default locale may use a
		// comma as the separator.
		String pattern = "######0.00";
		DecimalFormat format = new DecimalFormat(pattern);
		String valueStr = format.format(value);
		return valueStr;
	}

	static String getString3(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		// Builds a short preview label per message type; every branch except received locations
		// and unknown types falls through to the final return.
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// A received location fills the sender id from getFrom into the location_recv format
			// string and returns at once; a sent one uses location_prefix unchanged.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getString3(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getString3(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			digest = getString3(context, R.string.picture);
			break;
		case VOICE:// 语音消息
			digest = getString3(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getString3(context, R.string.video);
			break;
		case TXT: // 文本消息
			// is_voice_call defaults to false, so plain text shows as is; when it is set, the
			// voice_call label is put in front of the text. Both branches assume a TXT message
			// carries a TextMessageBody.
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getString3(context, R.string.voice_call)
						+ txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getString3(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	    }
	      
	    /**
	     * 去除特殊字符
	     * 
	     * @param str
	     * @return
	     */  
	    public static String removeSpecialChars(String str) {
	    	// One character class, so each listed ASCII or full-width punctuation mark and the
	    	// space is dropped: "a b!c（d）" becomes "abcd". Letters, digits, underscore and the
	    	// ASCII double quote survive, and a null str throws.
	    	String regEx = "[` ~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……*（）——+|{}【】‘；：”“’。，、？|-]";   
	        Pattern p = Pattern.compile(regEx);   
	        Matcher m = p.matcher(str);   
	        return m.replaceAll("");   
	    }  
	      
	    /**
	     *      显示大图 
	     * @param position
	     * @param urls     
	     */
	    public static void startImagePager(int position, String[] urls, Context context) {  
	        Intent intent = new Intent(context, ImagePagerActivity.class);  
	        intent.putExtra("image_urls", urls);  
	        intent.putExtra("image_index", position);  
	        context.startActivity(intent); 
	    }  
	    
	    /**
	     * 显示网络异常的提示
	     * @param activity
	     */
	    public static void showToastOne(Activity activity) {
			Toast.makeText(activity, ChatMessages.NO_NETWORK_TIP,
					Toast.LENGTH_SHORT).show();
		}
	    
	    public static void copyToClipboard(Activity context, String content) {
	        // On newer platforms the clipboard service returns android.content.ClipboardManager,
	        // which extends the android.text class used here, so the cast holds.
	        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);  
	        cmb.setText(content); //设置粘贴板的内容  
	    }
	    
	    /**
		 * 在主线程中销毁dialog
		 *
		 * @param pd
		 *            ProgressDialog
		 */
		public static void dismissDialogOnUiThread(final ProgressDialog pd, final Activity activity) {
			// Callable from a background thread since the dismiss is posted to the UI thread; the
			// null and finishing checks run when the Runnable executes.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing() && pd != null) {
						pd.dismiss();
					}
				}
			});
		}
		
		/**
		 * 设置图片背景
		 * @param context
		 * @param drawableId
		 * @param view
		 */
		@SuppressLint("NewApi") @SuppressWarnings("deprecation") 
		public static void setViewBackground(Context context, int drawableId, View view) {
			// setBackground only exists from API 16, so older versions fall back to the deprecated
			// setBackgroundDrawable with the same drawable.
			if (Build.VERSION.SDK_INT < 16) {
				view.setBackgroundDrawable(BitmapUtils.loadRawBitmapDrawable(context, drawableId, true, true));
			} else {
				view.setBackground(BitmapUtils.loadRawBitmapDrawable(context, drawableId, true, true));
			}
		}
		
		/**
		 * 安全地为视图设置获资源图像
		 * @param context
		 * @param resId
		 * @param view
		 */
		public static void setImageFromRes(Context context, int resId, ImageView view) {
			view.setImageDrawable(BitmapUtils.loadRawBitmapDrawable(context, resId, false, true));
		}
		
		/**
		 * 安全地为视图设置获资源图像（可择优）
		 * @param context
		 * @param resId
		 * @param view
		 */
		public static void setImageFromResOpt(Context context, int resId, ImageView view, boolean forceOpt) {
			view.setImageDrawable(BitmapUtils.loadRawBitmapDrawable(context, resId, true, forceOpt));
		}
		
		/**
		 * 将文本内容写入文件
		 * @param context
		 * @param fileName
		 * @param content
		 */
		public static void saveTextToFile(Context context, String fileName, String content) {
			FileOutputStream fileOutputStream = null;
			try {
				// MODE_PRIVATE overwrites rather than appends, and failures are only printed, so
				// the caller cannot tell whether the write happened. getBytes uses Android's
				// default UTF-8, which matches what readTextFile decodes.
				fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
				fileOutputStream.write(content.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * 设置TextView 的内容,如果不为null
		 * @param txtView
		 * @param content
		 */
		public static void setTextIfNotNull(TextView txtView, Object content) {
			if (txtView != null && content != null) {
				txtView.setText(content.toString());
			}
		}
		
		public static void setTextIfNotNull(TextView txtView, String content) {
			if (txtView != null && content != null) {
				txtView.setText(content);
			}
		}
		
		public static void startImagePager(String urls, Context context) {
			String[] imgs = {urls};
	        Intent intent = new Intent(context, ImagePagerActivity.class);
	        intent.putExtra("image_urls", imgs);
	        intent.putExtra("image_index", 0);
	        context.startActivity(intent);
		}
		
		/**
		 * 加载网络图片
		 * 
		 * @param url
		 * @param view
		 */
		public static void displayImage(String url, ImageView view) {
			// A null or empty url does nothing; url is appended to the server's address.
			if (!TextUtils.isEmpty(url)) {
				ImageLoaderHelper.getImageLoader().displayImage(UrlConfig.base("http://www.imagehost.example")
						+ url, view);
			}
		}

		/**
		 * 加载网络图片，使用指定的图片显示参数
		 * 
		 * @param url
		 * @param view
		 */
		public static void displayImage(String url, ImageView view, int loading_id) {
			// Despite its name, loading_id goes to RoundedBitmapDisplayer as a corner radius in
			// pixels; the options are built even when url is empty and nothing loads.
			com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(loading_id)).build();
			if (!TextUtils.isEmpty(url)) {
				ImageLoaderHelper.getImageLoader().displayImage(UrlConfig.base("http://www.imagehost.example")
						+ url, view, options);
			}
		}

		/**
		 * 加载网络图片，并回调加载监听
		 * 
		 * @param url
		 * @param view
		 */
		public static void displayImage(String url, ImageView view, com.nostra13.universalimageloader.core.listener.ImageLoadingListener listener) {
			if (!TextUtils.isEmpty(url)) {
				// The prefix comes from UrlConfig.base with a different argument than the other
				// two overloads use; a null or empty url loads nothing and the listener is never
				// called.
				url = UrlConfig.base("http://www.monents.imagehost.example") + url;
				ImageLoaderHelper.getImageLoader().displayImage(url, view, listener);
			}
		}
		
		/**
		 *      检查网络连接状态
		 * @param context
		 * @return
		 */
		public static boolean isNetworkAvailable(Context context) {
			if (context != null) {
				NetworkInfo info = ((ConnectivityManager) context.getSystemService(
						Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				// A null context or no active network gives false; otherwise isAvailable is used,
				// which tells whether connectivity is possible, not whether a connection is
				// established.
				if (info != null) {
					return info.isAvailable();
				}
			}
			return false;
		}
		
		/**
		 * 获取屏幕宽度
		 * @param context
		 * @return
		 */
		@SuppressWarnings("deprecation")
		public static int getScreenWidth(Context context) {
			return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
		}
		
		/**
		 * dp转像素
		 * @param context
		 * @param dip
		 * @return
		 */
		public static int dipToPx(Context context, float dip) {
			// Multiplies dip by density and truncates toward zero, unlike px2dip's rounding: 5 dp
			// at density 1.33 gives 6.65, returned as 6.
			return (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							dip, context.getResources().getDisplayMetrics());
		}
		
		/**
		 * 创建弹出对话框
		 * @param context
		 * @param title
		 * @param message
		 * @return
		 */
		public static AlertDialog.Builder createAlertBuilder(Context context,
				String title, String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			return builder;
		}
		
		/**
		 * 验证手机号
		 * @param number
		 * @return
		 */
		public static boolean isValidPhone(String number) {
			// Only checks for exactly 11 characters, not that they are digits: 123-456-789 has 11
			// characters and passes, while 12 digits fail.
			return !TextUtils.isEmpty(number) && number.length() == 11 ;
		}
	    
		/**
		 * 获取顶部的Activity 的Class 名称
		 * @param context
		 * @return
		 */
		public static String getTopActivityName(Context context) {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Asks for at most one task, the most recent; since Android 5.0 this call only lists
			// the caller's own tasks, so it cannot see other apps.
			List<RunningTaskInfo> taskInfos = manager.getRunningTasks(1);
			if (taskInfos != null && !taskInfos.isEmpty()) {
				ComponentName name = taskInfos.get(0).topActivity;
				return name.getClassName();
			}
			// Returns an empty string when no task list or an empty one is returned.
			return "";
		}
		
		/**
		 * 显示网络提示
		 * @param activity
		 */
		public static void showToastTwo(Activity activity) {
			Toast.makeText(activity, ChatMessages.NETWORK_POOR_TIP,
					Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * 显示吐司
		 * @param context
		 * @param resId
		 */
		public static void showToast(Context context, int resId) {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * 显示吐司
		 * @param context
		 * @param msg
		 */
		public static void showToast(Context context, String msg) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * 判断是否有SD卡
		 * */
		public static boolean isSdCardMounted() {
			return Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState());
		}
		
		/**
		 * 读文本文件
		 * @param context
		 * @param fileName
		 * @return
		 */
		public static String readTextFile(Context context, String fileName) {
			String resultString = "";
			FileInputStream fin = null;
			try {
				fin = context.openFileInput(fileName);
				// The buffer is sized from available() and filled by one read; a missing file or a
				// read error is printed and leaves the empty string.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				resultString = EncodingUtils.getString(buffer, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fin != null) {
					try {
						fin.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return resultString;
		}
}
