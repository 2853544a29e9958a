/*
 * Sends JSON-RPC calls synchronously over HttpURLConnection and turns the replies into typed
 * results or exceptions. sendRpc gets an encrypted body and a signature from RpcRequestSender,
 * posts both to the configured RPC URL, and passes the reply body through
 * RpcRequestSender.decryptResult. Callers then hand that string to parseResult or validateResult.
 * Both throw with the server's message when the result status is not "success", or when only an
 * error member is present. httpGet is a plain GET helper, and readStream drains a stream into
 * bytes for both senders. Every call blocks until the response has been read, so none of them
 * belong on the Android main thread.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.model.RPCBaseModel;
import com.lorberel.nigouwohui.chat.model.RPCBaseResultModel;
import com.lorberel.nigouwohui.chat.model.RPCErrorModel;
import com.lorberel.nigouwohui.chat.model.RPCServerErrorModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.utils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class RpcHttpClient {

	// 连接管理器
	private static ConnectivityManager connectivityManager;
	// 网络信息
	private static NetworkInfo activeNetworkInfo;

	/**
	 * Deserializes the same JSON twice: first as RPCBaseModel, only to read the result status,
	 * then, on "success", as the caller's class. A non-success status throws the nested result
	 * message. A reply with no result member throws the message of its error member, or the fixed
	 * server-failure text when that member is absent too.
	 */
	public static <T> T parseResult(String result, Class<T> clazz)
			throws Exception {
		RPCBaseModel baseModel = JsonUtils.fromJson(result, RPCBaseModel.class);
		RPCBaseResultModel baseResultModel = baseModel.getResult();
		if (baseResultModel != null) {
			if (baseResultModel.getStatus().equals("success")) {
				T response = JsonUtils.fromJson(result, clazz);
				return response;
			} else {
				// 获取错误信息
				RPCErrorModel rpcErrorModel = JsonUtils.fromJson(result,
						RPCErrorModel.class);
				String errorMessage;
				// A null anywhere in the getResult().getResult() chain raises an exception here,
				// and that exception is replaced by the generic failure message.
				try {
					errorMessage = rpcErrorModel.getResult()
							.getResult().getMessage();
				} catch (Exception e) {
					throw new Exception("服务端请求失败");
				}
				throw new Exception(errorMessage);
			}
		} else {
			RPCServerErrorModel rpcServerErrorModel = baseModel.getError();
			String errorMessage = null;
			if (rpcServerErrorModel != null) {
				errorMessage = rpcServerErrorModel.getMessage();
				throw new Exception(errorMessage);
			} else {
				throw new Exception("服务端请求失败");
			}
		}
	}
    
	/**
	 * 以get方式发送请求,并获取返回的json数据
	 */
	public static String httpGet(String httpurl) throws IOException {
		// Connect and read timeouts are 10 s each. Any status other than 200 returns the empty
		// string instead of throwing.
		URL url = new URL(httpurl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setReadTimeout(10 * 1000);
		conn.setConnectTimeout(10 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("User-agent",
				"android okgo mobile");
        String backStr="";
		try {
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				byte[] back = readStream(is);
				is.close();
				backStr=new String(back, "UTF-8");
			}
		} finally {
			// Disconnecting in finally releases the connection even when reading the body throws.
			conn.disconnect();
		}
		return backStr;
	}
	
	public static String sendRpc(List<ZYKeyValue> keyValues, String method)
			throws Exception {
		// Zero timeouts tell the four-argument form to use its 20-second defaults.
		return sendRpc(keyValues, method, 0, 0);
	}

	public static String sendRpc(List<ZYKeyValue> keyValues, String method,
			int soTime, int cTime) throws Exception {
		// The millisecond clock value is reused as the JSON-RPC id, as the requestId and timespan
		// headers, and as the first two signature inputs, so all of these agree.
		long requestId = System.currentTimeMillis();
		String requestString = RpcRequestSender.buildEncryptedRequest(requestId, method, keyValues);
		// Logs the plaintext form of the same request, because requestString holds only the
		// encrypted params.
		LogUtils.logError("NetSendToolRPC", "method" + method + " param"
				+ RpcRequestSender.buildJsonRpcRequest(requestId, method, keyValues));
		URL url = new URL(UrlConfig.getRpcUrl());
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// A soTime of 0 selects 20 s for both timeouts and ignores cTime. Otherwise both values
		// are seconds: soTime 5 and cTime 5 give 5000 ms each.
		if (soTime == 0) {
			conn.setReadTimeout(20 * 1000);
			conn.setConnectTimeout(20 * 1000);
		} else {
			conn.setReadTimeout(soTime * 1000);
			conn.setConnectTimeout(cTime * 1000);
		}
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "text/plain;charset=utf-8");

		// The header version is 30 on this path, and the same string is fed to the signature.
		int version = 30;
		String ts = String.valueOf(requestId);
		String deviceid = ChatApplication.getInstance().getDeviceid();
		conn.setRequestProperty("requestId", ts);
		conn.setRequestProperty("timespan", ts);
		// buildSignature concatenates its arguments in this order, so each header value below must
		// change together with its matching argument here.
		String md5hex = RpcRequestSender.buildSignature(ts, ts, deviceid, String.valueOf(version), "2", method, "YOUR_APP_KEY");
		conn.setRequestProperty("md5hex", md5hex);
		conn.setRequestProperty("deviceid", deviceid);
		conn.setRequestProperty("version", String.valueOf(version));
		conn.setRequestProperty("devicetype", "2");
		conn.setRequestProperty("X-JSON-RPC", method);
		conn.setRequestProperty("er", String.valueOf(true));
		conn.setRequestProperty("dr", String.valueOf(true));


		try {
			conn.connect();
			OutputStream os = conn.getOutputStream();
			os.write(requestString.getBytes("UTF-8"));
			os.flush();
			os.close();
			// A non-200 status throws NETWORK_POOR_TIP. A 200 body is logged, then its "result"
			// field is decrypted in place.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				byte[] back = readStream(is);
				is.close();
				String temp = new String(back, "UTF-8");
				LogUtils.logError("result",temp);
				return RpcRequestSender.decryptResult(temp);
			} else {
				throw new Exception(ChatMessages.NETWORK_POOR_TIP);
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Each call overwrites the two static fields, so their values always reflect the most recent
	 * check from any thread.
	 */
	public static boolean isNetworkAvailable(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1. Closing the buffered wrapper
	 * also closes the stream that was passed in.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		BufferedInputStream bis = new BufferedInputStream(inStream);
		while ((len = bis.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		outputStream.flush();
		byte[] data = outputStream.toByteArray();// 网页的二进制数据
		outputStream.close();
		bis.close();
		return data;
	}
	/**
	 * Uses the same branching as parseResult but never deserializes the payload. It returns true
	 * or throws, and no path returns false.
	 */
	public static boolean validateResult(String result) throws Exception {
		RPCBaseModel baseModel = JsonUtils.fromJson(result, RPCBaseModel.class);
		RPCBaseResultModel baseResultModel = baseModel.getResult();
		if (baseResultModel != null) {
			if (baseResultModel.getStatus().equals("success")) {
				return true;
			} else {
				// 获取错误信息
				RPCErrorModel rpcErrorModel = JsonUtils.fromJson(result,
						RPCErrorModel.class);
				// Explicit null checks stand in for parseResult's try/catch and yield the same
				// generic fallback message.
				if (rpcErrorModel == null || rpcErrorModel.getResult() == null || rpcErrorModel.getResult().getResult() == null) {
					throw new Exception("服务端请求失败");
				} else {
					throw new Exception(rpcErrorModel.getResult().getResult().getMessage());
				}
			}
		} else {
			RPCServerErrorModel rpcServerErrorModel = baseModel.getError();
			String errorMessage = null;
			if (rpcServerErrorModel != null) {
				errorMessage = rpcServerErrorModel.getMessage();
				throw new Exception(errorMessage);
			} else {
				throw new Exception("服务端请求失败");
			}
		}
	}
}
