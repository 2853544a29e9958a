/*
 * Drives an app update through the Baidu auto-update SDK. checkUpdate asks the SDK, then shows
 * either an install dialog for an already downloaded package or an update dialog whose confirm
 * button calls downloadUpdate. The download reports through UpdateDownloadCb, which updates and
 * dismisses the shared progressDialog field and finally launches installation. Both dialogs become
 * mandatory when the change log contains 必须更新.
 */
package com.lorberel.nigouwohui.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.utils.AppUtils;

public class UpdateManager {

	// 检测与下载更新时显示的进度框
	private ProgressDialog progressDialog;
	/**
	 * Lazily created single instance; every call made through it shares the one progress dialog
	 * field.
	 */
	private static UpdateManager instance;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * 升级时弹出文本框
	 */
	private void showInstallDialog(final AppUpdateInfoForInstall info,
			final MyActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(info.getAppVersionName() + "版本更新内容");
		// Turns <br> tags in the change log into newlines for the plain-text dialog message.
		String str = info.getAppChangeLog().replaceAll("<br>", "\n");
		builder.setMessage(str);

		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				BDAutoUpdateSDK.cpUpdateInstall(activity, info.getInstallPath());
			}
		});
		// Without the 必须更新 marker the user may cancel. With it, the dialog cannot be dismissed and
		// the only other choice exits the process.
		if (str.indexOf("必须更新") == -1) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		} else {
			builder.setCancelable(false);
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					System.exit(0);//功能：退出程序
				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 弹出升级窗口
	 */
	private void showUpdateDialog(final AppUpdateInfo info,
			final MyActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(info.getAppVersionName() + "版本更新内容");
		String str = info.getAppChangeLog().replaceAll("<br>", "\n");
		builder.setMessage(str);
		builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The download starts only after the user confirms, and the update dialog is
				// dismissed first.
				downloadUpdate(info, activity);
			}
		});
		if (str.indexOf("必须更新") == -1) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
		} else {
			builder.setCancelable(false);
			builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					System.exit(0);//功能：退出程序

				}
			});
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 检测版本更新
	 * 
	 * @param mode
	 *            为1时显示进度框，并在已是最新版本时提示用户
	 */
	public void checkUpdate(final int mode, final MyActivity activity) {
		// 显示ProgressDialog
		if (mode == 1) {
			// Only mode 1 shows a progress dialog; other modes check silently and say nothing when
			// no update exists.
			progressDialog = AppUtils.showProgressDialog((Context) activity,
					"正在检测更新...");
		}
		// 调用检测
		BDAutoUpdateSDK.cpUpdateCheck(activity, new CPCheckUpdateCallback() {
			@Override
			public void onCheckUpdateCallback(AppUpdateInfo info,
					AppUpdateInfoForInstall infoForInstall) {
				// 取消ProgressDialog
				if (!activity.isFinishing() && progressDialog != null) {
					// progressDialog may still hold a dialog from an earlier check or download, so
					// any non-null dialog is dismissed here unless the activity is finishing.
					progressDialog.dismiss();
				}

				// 未发现新版本
				if (info == null && infoForInstall == null) {
					// Getting neither result means no newer version exists; this is reported only
					// in mode 1.
					if (mode == 1) {
						// 提醒用户
						activity.displayMessage("当前已经是最新版本");
					}
				}
				// 发现已安装新版本
				else if (info != null && infoForInstall != null) {
					// 弹出升级提示框
					showInstallDialog(infoForInstall, activity);
				}
				// 发现新版本，弹出升级提示框
				else if (info != null && infoForInstall == null) {
					// Only info is set, so the package must first be downloaded through the update
					// dialog.
					showUpdateDialog(info, activity);
				} else if (info == null && infoForInstall != null) {
					showInstallDialog(infoForInstall,activity);
				}
			}
		});
	}

	/**
	 * 下载版本
	 */
	public void downloadUpdate(final AppUpdateInfo info, final MyActivity activity) {
		// Replaces any earlier dialog in the shared field, so the download callbacks update this
		// one.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("正在下载更新包...");
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "后台更新",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissing only hides the progress; the SDK download keeps running and
						// onDownloadComplete still starts installation.
						dialog.dismiss();
					}
				});
		progressDialog.show();
		BDAutoUpdateSDK
				.cpUpdateDownload(activity, info, new UpdateDownloadCb(activity));
	}

	/**
	 * 更新下载的回调
	 */
	private class UpdateDownloadCb implements CPUpdateDownloadCallback {
		private MyActivity activity;

		public UpdateDownloadCb(MyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDownloadComplete(final String apkPath) {
			// 取消进度条
			if (progressDialog != null && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
			// 下载完成，安装更新包
			BDAutoUpdateSDK.cpUpdateInstall(activity, apkPath);
		}

		@SuppressLint("NewApi")
		@Override
		public void onPercent(int percent, long rcvLen, long fileSize) {
			if (progressDialog != null) {
				// The long byte counts pass through strings into Integer.valueOf, so sizes beyond
				// Integer.MAX_VALUE throw NumberFormatException.
				progressDialog
						.setMax(Integer.valueOf(Long.toString(fileSize)));
				progressDialog.setProgress(Integer.valueOf(Long
						.toString(rcvLen)));
				// setProgressNumberFormat needs API 11. For example, rcvLen 1572864 and fileSize
				// 3145728 show as 1.50M/3.00M.
				if (Build.VERSION.SDK_INT >= 11) {
					progressDialog.setProgressNumberFormat(String.format(
							"%.2fM/%.2fM", (float) rcvLen / 1024 / 1024,
							(float) fileSize / 1024 / 1024));
				}
			}
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onStop() {
		}

		@Override
		public void onFail(Throwable error, String content) {
			if (progressDialog != null && !activity.isFinishing()) {
				progressDialog.dismiss();
			}
			// The failure text from the SDK is shown to the user after the progress dialog closes.
			activity.displayMessage(content);
		}
	};
}
