/*
 * Sends Login through the asynchronous RpcRequestSender and records each callback as a string.
 * done() runs pending work so the list is complete before it is returned. A success gives
 * onFinished, then onSuccess with the decrypted JSON. An application error, a JSON-RPC error
 * object, an encrypted non-success status, an HTTP 500 and a stopped server each give onFinished,
 * then onFailure with a message and code.
 */
package com.lorberel.nigouwohui.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.crypto.AesCipher;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The asynchronous RPC: each kind of reply reaches the callback once, on the main thread, with what it says. */
public class RpcRequestSenderTest extends AccountTestBase {

	@Before
	public void installed() {
		// Gives the application a device id before each test, ahead of any request.
		ChatApplication.getInstance().setDeviceid("device-9");
	}

	/** Sends Login and answers the callbacks it got, in order. */
	private List<String> login(String password) {
		List<String> calls = new ArrayList<>();
		new RpcRequestSender(new RpcRequestSender.RequestCallback() {
			@Override
			public void onSuccess(long requestId, String response) {
				calls.add("success " + response);
			}

			@Override
			public void onFinished(long requestId) {
				calls.add("finished");
			}

			@Override
			public void onFailure(long requestId, String msg, int errorCode) {
				calls.add("failure " + msg + " " + errorCode);
			}
		}).sendRequest(Arrays.asList(new ZYKeyValue("UserName", "demo"), new ZYKeyValue("Password", password)), ApiActions.LOGIN);
		done();
		return calls;
	}

	@Test
	public void successAndApplicationErrorAreDecryptedAndTold() {
		List<String> calls = login("123456");
		assertEquals(2, calls.size());
		// onFinished comes before the result callback.
		assertEquals("finished", calls.get(0));
		assertTrue(calls.get(1), calls.get(1).startsWith("success {\"jsonrpc\":\"2.0\",\"result\":{\"status\":\"success\",\"result\":{\"userId\":1,"));
		// A wrong password is an application error: its message arrives with code 1.
		assertEquals(Arrays.asList("finished", "failure 用户名或密码错误 1"), login("654321"));
	}

	@Test
	public void protocolErrorHttpFailureAndNoServerAreTold() throws Exception {
		serverAnswers(200, "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32601,\"message\":\"方法不存在\"},\"id\":1}");
		// A JSON-RPC error object is reported with code 0 and the error's own message.
		assertEquals(Arrays.asList("finished", "failure 方法不存在 0"), login("123456"));
		// The result is encrypted with the same cipher the sender decrypts with, so only the
		// status inside decides the outcome, here code -1.
		serverAnswers(200, "{\"jsonrpc\":\"2.0\",\"result\":\"" + AesCipher.getInstance().encrypt("{\"status\":\"error\"}") + "\",\"id\":1}");
		assertEquals(Arrays.asList("finished", "failure 服务端请求失败 -1"), login("123456"));
		serverAnswers(500, "");
		assertEquals(Arrays.asList("finished", "failure 网络不给力 5"), login("123456"));
		// With the server stopped the connection itself fails, yet the callback gets the same
		// message and code 5 as an HTTP 500.
		server.stop();
		assertEquals(Arrays.asList("finished", "failure 网络不给力 5"), login("123456"));
	}
}
