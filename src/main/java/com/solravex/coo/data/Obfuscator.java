package com.solravex.coo.data;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text with AES for the private data files. The output is one line of Base64 holding a
 * random IV followed by the cipher text, so decrypt(encrypt(s)) gives s back.
 */
public class Obfuscator {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	private SecretKeySpec key;
	private SecureRandom random = new SecureRandom();

	public Obfuscator() {
		super();
		try {
			// The key is the first 128 bits of a SHA-256 digest of this class's name.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					Obfuscator.class.getName().getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String text) throws GeneralSecurityException {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[IV_LENGTH + encrypted.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		// NO_WRAP keeps it on one line; readDataFile drops line breaks.
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public String decrypt(String text) throws GeneralSecurityException {
		byte[] in = Base64.decode(text, Base64.NO_WRAP);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, IV_LENGTH));
		byte[] decrypted = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(decrypted, StandardCharsets.UTF_8);
	}
}
