/*
 * Round-trips a JSON body containing Chinese text through the AesCipher singleton. A string the
 * cipher did not produce must decrypt to null rather than throw.
 */
package com.lorberel.nigouwohui.chat.utils.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire format's encryption: what encrypt gives, decrypt takes back; what it cannot read gives null. */
@RunWith(RobolectricTestRunner.class)
public class AesCipherTest {

	@Test
	public void encryptThenDecryptGivesTheText() throws Exception {
		String text = "{\"UserName\":\"13800000000\",\"Password\":\"密码123\"}";
		String sealed = AesCipher.getInstance().encrypt(text);
		// The sealed text must differ from the input, and decrypting it must give back the exact
		// original.
		assertNotEquals(text, sealed);
		assertEquals(text, AesCipher.getInstance().decrypt(sealed));
	}

	@Test
	public void decryptOfForeignTextGivesNull() {
		assertNull(AesCipher.getInstance().decrypt("bm90IGVuY3J5cHRlZA=="));
	}
}
