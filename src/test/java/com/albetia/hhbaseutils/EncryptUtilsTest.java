/*
 * Checks EncryptUtils.encrypt and decode against values produced with Db: a fixed digest, a double
 * encryption and the decoding of non-ASCII text.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;

import com.zenvirix.stub.server.Db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

	@Test
	public void encryptIsLowerCaseMd5AndDecodeReversesTheServersEncoding() {
		// The expected digest is 32 lower-case hex characters.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtils.encrypt("123456"));
		// The password goes out encrypted twice; the server stand-in checks the same.
		assertEquals(Db.encrypt(Db.encrypt("abc123")), EncryptUtils.encrypt(EncryptUtils.encrypt("abc123")));
		assertEquals("12.50元", EncryptUtils.decode(Db.encode("12.50元")));
	}
}
