/*
 * Encrypts the leading bytes of a file with AES in CBC mode with PKCS5 padding, and reads that
 * layout back: a 4-byte big-endian length, then the encrypted header, then the remaining bytes
 * unchanged. encryptHeader builds the layout in memory. decryptHeader reverses it from a file path
 * and writes the result to a temporary file. Both directions derive key and IV through keyPadding,
 * so the same key string must be given on both sides.
 */
package com.rentalio.encryption;

import com.rentalio.kitaboo.bookplayer.constants.Constants;
import com.rentalio.kitaboo.bookplayer.util.Base64;

import java.io.File;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class contains methods to encrypt and decrypt the data in chunk. The
 * chunks size must be mentioned in ENCRYPTION_BYTE_SIZE.
 */
public class EncryptionManager {

	/** The use this to encrypt data of ENCRYPTION_BYTE_SIZE*/
	public final static int ENCRYPTION_BYTE_SIZE = 512;
	
	public final static int STRONG_ENCRYPTION_SIZE = 512;
	public final static int LIGHT_ENCRYPTION_SIZE = 128;
	
	public static byte[] encryptHeader(byte[] fileData, String key,
			int encSize) throws Exception {
		// Only the first 512 bytes are encrypted. A 1000-byte input gives a 512-byte header and a
		// 488-byte rest. A 100-byte input is encrypted whole and leaves an empty rest.
		int headerSize = Math.min(ENCRYPTION_BYTE_SIZE, fileData.length);
		byte[] sBlockData = new byte[headerSize];
		System.arraycopy(fileData, 0, sBlockData, 0, headerSize);
		byte[] sFileData = new byte[fileData.length - headerSize];
		System.arraycopy(fileData, headerSize, sFileData, 0,
				sFileData.length);
		// PKCS5 padding always lengthens the block. 512 bytes become 528 because a full extra
		// block is added, and 100 bytes become 112.
		sBlockData = encrypt(sBlockData, key, encSize);

		byte[] cpData = sFileData;
		sFileData = new byte[sBlockData.length + cpData.length];
		System.arraycopy(sBlockData, 0, sFileData, 0, sBlockData.length);
		System.arraycopy(cpData, 0, sFileData, sBlockData.length,
				cpData.length);

		// The prefix records the ciphertext length, not the plaintext length, because
		// decryptHeader needs it to know where the unencrypted rest starts. For example, 528 is
		// written as 00 00 02 10.
		byte[] ivBytes = toBytes(sBlockData.length);
		cpData = sFileData;
		sFileData = new byte[cpData.length + ivBytes.length];
		System.arraycopy(ivBytes, 0, sFileData, 0, ivBytes.length);
		System.arraycopy(cpData, 0, sFileData, ivBytes.length, cpData.length);
		return sFileData;
	}

	public static byte[] encrypt(byte[] block, String key, int encSize)
			throws Exception {
		// keyPadding yields 16 characters, which gives a 128-bit AES key. The same bytes are used
		// as the IV, so decrypt must derive both in exactly this way.
		final String paddedKey = keyPadding(key);
		SecretKeySpec skeySpec = new SecretKeySpec(paddedKey.getBytes(), "AES");
		IvParameterSpec iv = new IvParameterSpec(paddedKey.getBytes());
		Cipher cipher;

		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(block);
	}

	public static String getHexString(byte[] b) throws Exception {
		String result = "";
		for (int i = 0; i <b.length; i++) {
			// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
			// example, 0x0A becomes 0x10A, then "10a", then "0a", so each byte always gives two
			// digits.
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

	public static File decryptHeader(String filePath, String key, int encSize)
			throws Exception {
		RandomAccessFile f = null;

		// The output name is fixed, so each call replaces the previous result.
		// ConversionUtils.getMediaTemp writes the same path, so a returned File stays valid only
		// until the next decryption.
		File tempFile = new File(Constants.ALLBOOKROOTPATH + "test.dat");
		if (tempFile.exists()) {
			tempFile.delete();
		}
		tempFile.createNewFile();

		f = new RandomAccessFile(filePath, "r");
		RandomAccessFile stream = null;
		stream = new RandomAccessFile(tempFile, "rw");
		try {

			tempFile.deleteOnExit();

			int ivLength = 4;
			byte[] ivBytes = new byte[ivLength];
			// These four bytes hold the ciphertext length that encryptHeader wrote as a prefix.
			f.read(ivBytes, 0, ivBytes.length);
			int iv = byteArrayToInt(ivBytes, 0);

			int blockSize = iv;
			byte[] blockData = new byte[blockSize];
			f.seek(ivBytes.length);
			f.read(blockData, 0, blockData.length);

			System.gc();
			byte[] decryptedData = decrypt(blockData, key, encSize);
			blockData = null;
			System.gc();

			// Rest length is the file length minus 4 minus the ciphertext length. The cast to int
			// means the rest must fit in an array held in memory.
			byte[] fileData = new byte[(int) (f.length()
					- (ivBytes.length + blockSize))];
			f.seek(blockSize + ivBytes.length);
			f.read(fileData, 0, fileData.length);
			System.gc();
			
			// Writing the decrypted header before the rest restores the original byte order of the
			// file.
			stream.write(decryptedData);
			stream.write(fileData);
			fileData = null;
			System.gc();
		} finally {
			// Both files are closed even when decrypt throws, for example on a wrong key, and the
			// exception then reaches the caller.
			f.close();
			stream.close();
		}

		return tempFile;
	}

	public static byte[] decrypt(byte[] block, String inKey, int encSize)
			throws Exception {
		String key = keyPadding(inKey);
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
		IvParameterSpec iv = new IvParameterSpec(key.getBytes());
		Cipher cipher;
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		return cipher.doFinal(block);
	}

	/**
	 * Reads four bytes as big-endian. The 0xFF mask stops sign extension, so {0,0,2,0x10} gives
	 * 528.
	 */
	public static int byteArrayToInt(byte[] b, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}
	
	public static String keyPadding(String key) {
		// The key is Base64-encoded, then right-padded with '0' or cut to exactly 16 characters. A
		// 3-byte key encodes to 4 characters and gains twelve '0's.
		String encodedString = Base64.encodeBytes(key.getBytes());
		StringBuilder sb = new StringBuilder(encodedString);
		if (sb.length() < 16) {
			while (sb.length() < 16) {
				sb.append("0");
			}
			key = sb.toString();
		} else {
			key = sb.substring(0, 16);
		}
		return key;
	}

	// int to big-endian byte[]
	private static byte[] toBytes(int i) {
		// Big-endian order is the inverse of byteArrayToInt, which decryptHeader uses to read the
		// prefix back.
		byte[] result = new byte[4];
		result[0] = (byte) (i >> 24);
		result[1] = (byte) (i >> 16);
		result[2] = (byte) (i >> 8);
		result[3] = (byte) (i);
		return result;
	}
	
	
}
