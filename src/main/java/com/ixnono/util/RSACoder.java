/*
 * Encrypts text with a fixed RSA public key. On every call the base64 X.509 key text is decoded
 * into a PublicKey. The UTF-8 bytes then go through RSA with PKCS#1 v1.5 padding and come back as
 * unwrapped base64.
 */
package com.ixnono.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the login password with the server's RSA public key.
 */
public class RSACoder {
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCO3KA/VZB8z2eQcKJokNhAOvxRYTY4Kmzh13xegkW/Wi/TC9fN3YNh1wx1S3TN26hDnfed+B1aBD5CRFXNvDGnie3wWGJZ16brEcqWtXlA4k9kkTZ2B9pAe+g9QROnJqifFpA70eEebIEpXfNgmNPbSmtLh16VVu4Ah9gS+LOItwIDAQAB";

	public static String encryptByPublicKey(String data) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 padding limits the input to the key's byte length minus 11. Longer text makes
		// doFinal throw.
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
