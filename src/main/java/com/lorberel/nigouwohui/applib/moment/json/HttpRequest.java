/*
 * Runs requests to the moments server on a shared thread pool and reports each outcome on the
 * thread that created the instance. Each of the four request methods appends the path to the
 * moments base URL and fetches the body. It parses the outer status and message into a
 * BaseResultModel, stores the body and message in fields, and then posts the status as a handler
 * message. The handler calls onComplete first. It then calls onSuccess for status 1, a fixed
 * poor-network text for code 5 (non-200 reply, I/O error or parse failure), and onFailure with the
 * server message for any other status.
 */
package com.lorberel.nigouwohui.applib.moment.json;

import android.os.Handler;
import android.os.Message;

import com.lorberel.nigouwohui.applib.moment.model.BaseResultModel;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpRequest {

	/**
	 * Receives every outcome; when it is null the handler drops results silently.
	 */
	private ResultListener listener;
	/**
	 * Body of the latest 200 reply, written by a worker before it posts to the handler, which
	 * reads it back.
	 */
	private String response;
	/**
	 * Server message of the latest reply, written before the handler message is sent so the
	 * handler passes it to the listener.
	 */
	private String message;
	/**
	 * Code most recently delivered to the handler, copied from Message.what.
	 */
	private int what;
	/**
	 * Set by the workers to 1 for GET and 2 for POST.
	 */
	private int requestType;
	private HttpURLConnection connection;
	private DefaultHttpClient httpClient;

	public HttpRequest(ResultListener listener) {
				this.listener = listener;
	}

	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that constructs
	 * this HttpRequest; that thread must have one, and every listener callback runs there.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// onComplete runs before either branch, so a listener can end progress state before
			// handling success or failure.
			if (listener != null) {
				listener.onComplete();
				what = msg.what;
				switch (what) {
				case 1:

					listener.onSuccess(message, response);
					break;
				// Code 5 is what the workers post for transport and parse errors, so the server
				// message is replaced by the fixed tip; a server status of 5 also lands here.
				case 5:
					listener.onFailure(ChatMessages.NETWORK_POOR_TIP,
							what);

					break;

				// Any other server status, e.g. 0 or 3, is passed on with the server message as
				// the error code.
				default:
					listener.onFailure(message, what);

					break;
				}

			}

		};
	};

	/**
	 * 异步请求方法(get)
	 * 
	 * @param url
	 */
	public void get(String url) {

		// The path is appended to the base URL with no separator inserted.
		final String urlStr = UrlConfig.getMomentsUrl() + url;
		LogUtils.logError("urlStr-->>", urlStr);

		// Network I/O runs off the calling thread; the method returns at once and the result
		// arrives through the handler.
		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try {
					requestType = 1;
					URL url1 = new URL(urlStr);
					connection = (HttpURLConnection) url1.openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					connection.setRequestMethod("GET");
					// Only HTTP 200 is read; any other code posts 5 without reading the body.
					if (connection.getResponseCode() == 200) {
						InputStream inputStream = connection.getInputStream();
						byte[] readStream = readStream(inputStream);
						inputStream.close();
						response = new String(readStream, "utf-8");

						LogUtils.logError("RESULT-->>", response);

						// parseObject returns null for an empty body or bad JSON; getMessage then
						// throws and the catch below posts 5.
						BaseResultModel result = JsonUtil.parseObject(
								response, BaseResultModel.class);

						message = result.getMessage();

						// The server status becomes Message.what, so the handler's switch chooses
						// success or failure from it.
						handler.sendEmptyMessage(result.getStatus());

					} else {
						handler.sendEmptyMessage(5);

					}

				} catch (Exception e) {
					// Any exception, such as a malformed URL, a timeout or a null from readStream,
					// is reported as code 5.
					handler.sendEmptyMessage(5);

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 异步请求方法(get)
	 * 
	 * @param url
	 * @param connectTimeout
	 *            单位：秒
	 * @param readTimeout
	 *            单位：秒
	 */
	public void getWithTimeout(String url, final int connectTimeout,
			final int readTimeout) {

		final String urlStr = UrlConfig.getMomentsUrl() + url;
		LogUtils.logError("urlStr-->>", urlStr);

		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				try {
					requestType = 1;
					URL url1 = new URL(urlStr);
					connection = (HttpURLConnection) url1.openConnection();
					// Arguments are seconds; e.g. 15 becomes 15000 ms, and 0 means no timeout for
					// HttpURLConnection.
					connection.setConnectTimeout(connectTimeout * 1000);
					connection.setReadTimeout(readTimeout * 1000);
					connection.setRequestMethod("GET");

					if (connection.getResponseCode() == 200) {
						InputStream inputStream = connection.getInputStream();
						byte[] readStream = readStream(inputStream);
						inputStream.close();
						response = new String(readStream, "utf-8");

						LogUtils.logError("result-->>", response);

						BaseResultModel result = JsonUtil.parseObject(
								response, BaseResultModel.class);

						message = result.getMessage();

						handler.sendEmptyMessage(result.getStatus());

					} else {
						handler.sendEmptyMessage(5);

					}

				} catch (Exception e) {
					handler.sendEmptyMessage(5);

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 异步请求方法（post)
	 * 
	 * @param nameValuePairs
	 * @param url
	 */
	public void post(final List<NameValuePair> nameValuePairs, String url) {

		final String urlStr = UrlConfig.getMomentsUrl() + url;
		// toString is called on nameValuePairs here on the caller's thread, so a null list throws
		// before any work is queued.
		LogUtils.logError("urlStr", urlStr + " params" + nameValuePairs.toString());
		ThreadPoolHolder.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				// Kept local so the finally block shuts down the client this run created, even if
				// execute throws.
				DefaultHttpClient client = null;
				try {
					requestType = 2;
					HttpPost httpPost = new HttpPost(urlStr);
					// Pairs are sent as a UTF-8 form-encoded body.
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
					BasicHttpParams httpParams = new BasicHttpParams();
					// 设置连接超时和 Socket 超时
					HttpConnectionParams.setConnectionTimeout(httpParams,
							10000);
					HttpConnectionParams.setSoTimeout(httpParams,
							10000);
					httpClient = client = new DefaultHttpClient(httpParams);
					HttpResponse response = client.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == 200) {
						// The local named response shadows the field, so the field is reached
						// through HttpRequest.this.
						HttpRequest.this.response = EntityUtils.toString(
								response.getEntity(), "UTF-8");

						LogUtils.logError("result-->>", HttpRequest.this.response);

						BaseResultModel result = JsonUtil.parseObject(
								HttpRequest.this.response, BaseResultModel.class);

						message = result.getMessage();

						handler.sendEmptyMessage(result.getStatus());

					} else {
						handler.sendEmptyMessage(5);

					}

				} catch (Exception e) {
					handler.sendEmptyMessage(5);

					e.printStackTrace();
				} finally {
					// Shutting down the connection manager releases the connection after success,
					// a non-200 reply or an exception alike.
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}

			}
		});

	}

	
	
	
	/**
	 * 异步请求方法(post)
	 * 
	 * @param nameValuePairs
	 * @param url
	 * @param connectTimeout
	 *            单位：秒
	 * @param readTimeout
	 *            单位：秒
	 */
	public void postWithTimeout(final List<NameValuePair> nameValuePairs,
			String url, final int connectTimeout, final int readTimeout) {

		final String urlStr = UrlConfig.getMomentsUrl() + url;
		LogUtils.logError("urlStr-->>", urlStr);
		LogUtils.logError("params", nameValuePairs.toString());

		ThreadPoolHolder.getExecutor().execute(new Runnable() {

			@Override
			public void run() {
				DefaultHttpClient client = null;
				try {
					requestType = 2;
					HttpPost httpPost = new HttpPost(urlStr);
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
					BasicHttpParams httpParams = new BasicHttpParams();
					// 设置连接超时和 Socket 超时
					HttpConnectionParams.setConnectionTimeout(httpParams,
							connectTimeout * 1000);
					HttpConnectionParams.setSoTimeout(httpParams,
							readTimeout * 1000);
					httpClient = client = new DefaultHttpClient(httpParams);
					HttpResponse response = client.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == 200) {
						HttpRequest.this.response = EntityUtils.toString(
								response.getEntity(), "UTF-8");

						LogUtils.logError("result-->>", HttpRequest.this.response);

						BaseResultModel result = JsonUtil.parseObject(
								HttpRequest.this.response, BaseResultModel.class);

						message = result.getMessage();

						handler.sendEmptyMessage(result.getStatus());

					} else {
						handler.sendEmptyMessage(5);

					}

				} catch (Exception e) {
					handler.sendEmptyMessage(5);

					e.printStackTrace();
				} finally {
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}
			}
		});
	}

	/**
	 * 将InputStream里面的内容读取到byte数组里
	 * 
	 * @param inputStream
	 */
	public byte[] readStream(InputStream inputStream) {
		// Copies the stream into memory in 1024-byte chunks and closes it; on an IOException it
		// returns null, not a partial array.
		byte[] readStream = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		BufferedInputStream bufferedInputStream = new BufferedInputStream(
				inputStream);

		try {
			while ((length = bufferedInputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.flush();
			readStream = outputStream.toByteArray();
			outputStream.close();
			bufferedInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return readStream;
	}

	/**
	 * For each request the handler processes, onComplete runs first, then exactly one of onSuccess
	 * or onFailure, all on the handler's thread.
	 */
	public interface ResultListener {
		public void onSuccess(String message, String result);

		public void onFailure(String message, int errorCode);

		public void onComplete();
	}

}
