/*
 * Builds JSON-RPC request strings, encrypts and signs them, and sends them asynchronously with
 * OkHttp, reporting back through a RequestCallback. sendRequestAsync runs on ThreadPoolHolder's
 * executor. It fetches a device id through RpcHttpClient when one is missing, builds the body,
 * posts it with signature headers, then decrypts and classifies the reply. deliver packs each
 * outcome into a Message for the handler, which runs on the looper of the thread that constructed
 * the sender. The static builders, decryptResult and buildSignature also serve RpcHttpClient's
 * synchronous path, so changes to them affect both.
 */
package com.lorberel.nigouwohui.chat.utils;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorberel.nigouwohui.bean.DeviceidRPCResult;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.model.RPCBaseModel;
import com.lorberel.nigouwohui.chat.model.RPCBaseResultModel;
import com.lorberel.nigouwohui.chat.model.RPCErrorModel;
import com.lorberel.nigouwohui.chat.model.RPCServerErrorModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;
import com.lorberel.nigouwohui.utils.CodecUtils;
import com.lorberel.nigouwohui.utils.JsonUtils;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RpcRequestSender {

	private final String logTag = RpcRequestSender.class.getSimpleName();

	private RequestCallback callback;

	private int lastMessageWhat;

	/**
	 * Content type of the async POST body; the synchronous path sends text/plain instead.
	 */
	public static final MediaType MARKDOWN_MEDIA_TYPE = MediaType
			.parse("text/x-markdown; charset=utf-8");

	/**
	 * Created without a Looper argument, so it binds to the constructing thread's looper, and
	 * callbacks run there rather than on the worker thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (callback != null) {
				// The array layout is fixed by deliver: id, body, message, code, with the long and
				// the int autoboxed.
				Object[] data = (Object[]) msg.obj;
				long requestId = (Long) data[0];
				String responseBody = (String) data[1];
				String errorMessage = (String) data[2];
				int errorCode = (Integer) data[3];
				// onFinished runs before the single onSuccess or onFailure call made for each
				// message.
				callback.onFinished(requestId);

				lastMessageWhat = msg.what;
				switch (lastMessageWhat) {
				// what 5 marks a transport failure. The message is replaced by NETWORK_POOR_TIP,
				// and the code reported is 5 itself, not the packed errorCode.
				case 5:
					callback.onFailure(requestId, ChatMessages.NETWORK_POOR_TIP, lastMessageWhat);
					break;
				case 1:
					callback.onSuccess(requestId, responseBody);
					break;

				default:
					callback.onFailure(requestId, errorMessage, errorCode);
					break;
				}
			}
		}
	};

	/**
	 * 
	 * @param callback
	 *            设置请求结果回调
	 */
	public RpcRequestSender(RequestCallback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Packs the outcome in the exact order handleMessage unpacks it; reordering either side breaks
	 * the casts there.
	 */
	private void deliver(int what, long id, String body, String msg, int code) {
		handler.sendMessage(handler.obtainMessage(what, new Object[] { id, body, msg, code }));
	}

	/**
	 * Null passes through so it can be emitted as bare null. A value both starting with '[' and
	 * ending with ']' passes through so it can later become a raw JSON array.
	 */
	private static String escapeValue(String value) {
		if (value == null || (value.startsWith("[") && value.endsWith("]"))) {
			return value;
		}
		// Brackets in text go as JSON escapes, so only a whole-array value loses its quotes below.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("[", "\\u005b").replace("]", "\\u005d");
	}

	/**
	 * Builds the plaintext request with params as a JSON object. Each value is quoted unless it is
	 * null. Keys are inserted without escaping. For example, [("type","2"),("k",null)] gives
	 * "params":{"type":"2","k":null}.
	 */
	public static String buildJsonRpcRequest(long requestId, String method,
			List<ZYKeyValue> params) {
		StringBuilder param = new StringBuilder();
		param.append("{\"jsonrpc\":\"2.0\", \"method\": \"" + method
				+ "\", \"params\":{");
		if (params != null) {
			int size = params.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					ZYKeyValue temp = params.get(i);
					String key = temp.getKey();
					String value = escapeValue(temp.getValue());
					if (i != size - 1) {
						if (null != value) {
							param.append("\"" + key + "\":\"" + value + "\",");
						} else {
							param.append("\"" + key + "\":" + value + ",");
						}
					} else {
						if (null != value) {
							param.append("\"" + key + "\":\"" + value + "\"");
						} else {
							param.append("\"" + key + "\":" + value);
						}
					}
				}
			}
		}
		param.append("}, \"id\": " + requestId + "}");
		String jsonRequest = param.toString();
		// Dropping every quote next to a bracket turns an array-valued entry such as "ids":"[1,2]"
		// into "ids":[1,2].
		if (jsonRequest.contains("\"[")) {
			jsonRequest = jsonRequest.replaceAll("\"\\[", "[");
		}
		if (jsonRequest.contains("]\"")) {
			jsonRequest = jsonRequest.replaceAll("\\]\"", "]");
		}

		// The regex matches a raw newline, and the replacement writes a backslash followed by n,
		// so multi-line values stay inside one JSON string.
		jsonRequest = jsonRequest.replaceAll("\\\n", "\\\\\\n");

		return jsonRequest;
	}

	/**
	 * Reads the "result" member, finds it in quotes in the raw text, and splices the decrypted
	 * plaintext over the quoted ciphertext. For example, {"id":1,"result":"XYZ"}, where XYZ
	 * decrypts to {"status":"success"}, becomes {"id":1,"result":{"status":"success"}}.
	 */
	public static String decryptResult(String result) {
		Map<?, ?> resultMap = JsonUtils.fromJson(result, Map.class);
		Object resultData = resultMap.get("result");
		String temp = "";
		if (resultData != null) {
			temp = resultData.toString();
		}
		String encodeResult = "";
		// Without a result member, temp is still the initial literal and the input is returned
		// unchanged.
		if (temp != "") {
			String first = result.substring(0, result.indexOf("\"" + temp + "\""));
			String last = result.substring(result.indexOf("\"" + temp + "\"")
					+ temp.length() + 2);
			encodeResult = first + AesCipher.getInstance().decrypt(temp) + last;
			result = encodeResult;
		}

		LogUtils.logError("NetSendToolRPC by dev", "result" + result);
		return result;
	}

	/**
	 * temp collects every argument except the last. With arguments a, b, c, temp is "ab" and the
	 * result is encode("ab" + encode("abc")).
	 */
	public static String buildSignature(String... args)
			throws UnsupportedEncodingException {
		String temp = "";
		String result = "";
		for (int i = 0; i < args.length; i++) {
			if (i == args.length - 1) {
				temp = result;
			}
			result += args[i];
		}
		result = CodecUtils.encode((temp + CodecUtils.encode(result.getBytes("UTF-8"))).getBytes("UTF-8"));
		return result;
	}

	/**
	 * Serializes params exactly as buildJsonRpcRequest does. Only the params object is encrypted;
	 * the envelope with method and id stays plain, and the ciphertext becomes the string value of
	 * params.
	 */
	public static String buildEncryptedRequest(long requestId, String method,
			List<ZYKeyValue> params) {
		String header = "{\"jsonrpc\":\"2.0\", \"method\": \"" + method
				+ "\", \"params\":\"";
		StringBuilder param = new StringBuilder();
		if (params != null) {
			int size = params.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					ZYKeyValue temp = params.get(i);
					String key = temp.getKey();
					String value = escapeValue(temp.getValue());
					if (i != size - 1) {
						if (null != value) {
							param.append("\"" + key + "\":\"" + value + "\",");
						} else {
							param.append("\"" + key + "\":" + value + ",");
						}
					} else {
						if (null != value) {
							param.append("\"" + key + "\":\"" + value + "\"");
						} else {
							param.append("\"" + key + "\":" + value);
						}
					}
				}
			}
		}

		String jsonRequestString = "{" + param.toString() + "}";
		// Newlines are escaped and array quotes stripped before encryption, because neither can be
		// applied to the ciphertext afterwards.
		jsonRequestString = jsonRequestString.replaceAll("\\\n", "\\\\\\n");
		String encodedRequest = jsonRequestString;
		if (encodedRequest.contains("\"[")) {
			encodedRequest = encodedRequest.replaceAll("\"\\[", "[");
		}
		if (encodedRequest.contains("]\"")) {
			encodedRequest = encodedRequest.replaceAll("\\]\"", "]");
		}

		try {
			encodedRequest = AesCipher.getInstance().encrypt(encodedRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		encodedRequest = header + encodedRequest + "\", \"id\": " + requestId
				+ "}";
		return encodedRequest;
	}

	public void sendRequest(final List<ZYKeyValue> params, final String method) {
		// Both overloads pass isAppInstall false, isEncrypted true and isCompressed true. As a
		// result, a missing device id is fetched first and the reply's result is decrypted.
		sendRequestAsync(params, method, 0, 0, false, false, true, true);

	}

	public void sendRequest(final List<ZYKeyValue> params, final String method,
							int soTime, int cTime) {
		sendRequestAsync(params, method, soTime, cTime, false, false, true, true);

	}

	public void sendRequestAsync(final List<ZYKeyValue> params,
                                 final String method, final int soTime, final int cTime,
                                 final boolean login, final boolean isAppInstall,
                                 final boolean isEncrypted, final boolean isCompressed) {
		// Returns at once; the request, the parsing and the deliver call all happen on the
		// executor thread.
		ThreadPoolHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// This id goes into the body, the headers and every callback, so a caller can
				// match replies to requests.
				final long requestId = System.currentTimeMillis();
				String errorMessage = null;
				int errorCode = 0;
				try {

					String deviceid = ChatApplication.getInstance().getDeviceid();
					// 未获取到deviceId，发送获取deviceId请求
					if (!isAppInstall && TextUtils.isEmpty(deviceid)) {
						List<ZYKeyValue> keyValues = new LinkedList<ZYKeyValue>();
						keyValues.add(new ZYKeyValue("type", "2"));
						keyValues.add(new ZYKeyValue("version", 1));
						try {
							String result = RpcHttpClient.sendRpc(keyValues, ApiActions.APP_INSTALL, 5, 5);
							DeviceidRPCResult deviceidRPCResult = RpcHttpClient.parseResult(result, DeviceidRPCResult.class);
							deviceid = deviceidRPCResult.getResult().getResult().getDeviceid();
							ChatApplication.getInstance().setDeviceid(deviceid);
						} catch (Exception e) {
							e.printStackTrace();
							deliver(0, requestId, null, "服务端请求失败", -1);
							return;
						}
					}

					String request;
					if (isEncrypted) {
						request = buildEncryptedRequest(requestId, method,
								params);
					} else {
						request = buildJsonRpcRequest(requestId, method, params);
					}
					// The log always shows the plaintext form, even when the body sent is
					// encrypted.
					LogUtils.logError("NetSendToolRPC", "method " + method
							+ " param" + buildJsonRpcRequest(requestId, method, params));

					// 每次请求新建httpClient，cookie只保存在本次请求的内存中
					OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(
							10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).readTimeout(30,
							TimeUnit.SECONDS).cookieJar(new CookieJar() {
						// This store lives only as long as the client built for this request, and
						// it keys cookies by exact HttpUrl.
						private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<HttpUrl, List<Cookie>>();

						@Override
						public List<Cookie> loadForRequest(HttpUrl url) {
							List<Cookie> cookies = cookieStore.get(url);
							return cookies != null ? cookies : new ArrayList<Cookie>();
						}

						@Override
						public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
							cookieStore.put(url, cookies);
						}
					}).build();

					String ts = String.valueOf(requestId);
					String version = String.valueOf(1);
					// The version here is 1 and the devicetype is 2; the signature arguments must
					// equal the header values added below.
					String md5hex = RpcRequestSender.buildSignature(ts, ts, deviceid, version, "2", method, "YOUR_APP_KEY");
					Request httpRequest = new Request.Builder().url(UrlConfig.getRpcUrl())
							.post(RequestBody.create(RpcRequestSender.MARKDOWN_MEDIA_TYPE, request))
							.header("requestId", ts)
							.addHeader("timespan", ts)
							.addHeader("md5hex", md5hex)
							.addHeader("deviceid", deviceid)
							.addHeader("version", version)
							.addHeader("devicetype", "2")
							.addHeader("X-JSON-RPC", method)
							.addHeader("er", String.valueOf(true))
							.addHeader("dr", String.valueOf(true))
							.build();


					Response response = httpClient.newCall(httpRequest).execute();
					// A non-2xx status becomes an IOException, which the outer catch reports as
					// what 5.
					if (!response.isSuccessful()) {
						LogUtils.logError(logTag + "okhttp:", "" + response.code());
						response.close();
						throw new IOException("Unexpected code " + response);
					}
					String responseBody = response.body().string();
					// Cookies are read back only so the first one can be logged.
					List<Cookie> cookies = httpClient.cookieJar().loadForRequest(
							httpRequest.url());
					if (cookies != null && cookies.size() > 0) {
						LogUtils.logError(logTag, "cookies:" + cookies.get(0));
					}

					// Array quotes are stripped from the raw reply before decryption, so only the
					// plain envelope is affected here.
					if (responseBody.contains("\"[")) {
						responseBody = responseBody.replaceAll("\"\\[", "[");
					}
					if (responseBody.contains("]\"")) {
						responseBody = responseBody.replaceAll("\\]\"", "]");
					}
					LogUtils.logInfo("NetSendToolRPC", "result:" + responseBody);

					// Any parsing failure delivers what 0 with whatever message and code were set
					// so far; before parsing, these are null and 0.
					try {
						if (isCompressed) {
							responseBody = decryptResult(responseBody);
						}

						RPCBaseModel baseModel = JsonUtils.fromJson(responseBody, RPCBaseModel.class);
						RPCBaseResultModel baseResultModel = baseModel.getResult();
						if (baseResultModel != null) {
							if (baseResultModel.getStatus().equals("success")) {
								deliver(1, requestId, responseBody, errorMessage, errorCode);
							} else {
								// 获取错误码和错误信息
								RPCErrorModel rpcErrorModel = JsonUtils.fromJson(responseBody, RPCErrorModel.class);
								try {
									errorMessage = rpcErrorModel.getResult()
											.getResult().getMessage();
									errorCode = rpcErrorModel.getResult()
											.getResult().getError_code();
								} catch (Exception e) {
									errorCode = -1;
									errorMessage = "服务端请求失败";
								}
								deliver(0, requestId, responseBody, errorMessage, errorCode);
							}
						} else {
							// With no result member, only the error member's message is used, and
							// errorCode stays 0.
							RPCServerErrorModel rpcServerErrorModel = baseModel.getError();
							if (rpcServerErrorModel != null) {
								errorMessage = rpcServerErrorModel.getMessage();
							}
							deliver(0, requestId, responseBody, errorMessage, errorCode);

						}

					} catch (Exception e) {
						deliver(0, requestId, responseBody, errorMessage, errorCode);
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Reached from the bootstrap storage, request building, OkHttp or the status
					// check. The handler ignores errorMessage for what 5.
					deliver(5, requestId, null, errorMessage, errorCode);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Every method is invoked on the sender's handler thread. Each delivered message produces
	 * onFinished followed by exactly one of the other two methods.
	 */
	public interface RequestCallback {
		/**
		 * 
		 * @param response
		 *            RPC请求成功，response为请求结果
		 */
		void onSuccess(long requestId, String response);

		/**
		 * RPC请求结束，不管成功还是失败都会被回调
		 */
		void onFinished(long requestId);

		/**
		 * 
		 * @param msg
		 *            RPC请求失败，失败原因
		 * @param errorCode
		 *            错误码
		 */
		void onFailure(long requestId, String msg, int errorCode);
	}

}
