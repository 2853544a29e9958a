/*
 * Runs the blocking RPC client against the test server. A user-info call for user 1 parses into a
 * model whose username is demo. An unknown user, a JSON-RPC error object, a reply with neither
 * result nor error, and an HTTP 500 each become an exception carrying the message shown.
 */
package com.lorberel.nigouwohui.chat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lorberel.nigouwohui.AccountTestBase;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.UserRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The blocking RPC: a success is parsed, every failure becomes an exception with the message a screen shows. */
public class RpcHttpClientTest extends AccountTestBase {

	private static final List<ZYKeyValue> USER_1 = Arrays.asList(new ZYKeyValue("userId", "1"));

	private static String failureOf(List<ZYKeyValue> params) {
		try {
			// sendRpc or validateResult may throw; whichever does, its message is returned.
			RpcHttpClient.validateResult(RpcHttpClient.sendRpc(params, ApiActions.GET_USER_INFO, 5, 5));
		} catch (Exception e) {
			return e.getMessage();
		}
		// Reaching this point means both calls passed, which this helper treats as a failed test.
		fail("no failure");
		return null;
	}

	@Test
	public void successIsParsedAndEachFailureGivesItsMessage() throws Exception {
		String body = RpcHttpClient.sendRpc(USER_1, ApiActions.GET_USER_INFO, 5, 5);
		assertEquals("demo", RpcHttpClient.parseResult(body, UserRPCResultModel.class).getResult().getResult().getUserName());
		assertEquals("用户不存在", failureOf(Arrays.asList(new ZYKeyValue("userId", "99"))));
		// serverAnswers makes the test server reply with this status and body instead of its
		// normal handling.
		serverAnswers(200, "{\"jsonrpc\":\"2.0\",\"error\":{\"code\":-32601,\"message\":\"方法不存在\"},\"id\":1}");
		assertEquals("方法不存在", failureOf(USER_1));
		serverAnswers(200, "{\"jsonrpc\":\"2.0\",\"id\":1}");
		assertEquals("服务端请求失败", failureOf(USER_1));
		serverAnswers(500, "");
		assertEquals("网络不给力", failureOf(USER_1));
	}
}
