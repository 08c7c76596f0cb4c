/*
 * Static string and bit helpers: joining ints into comma text and splitting it back, converting
 * between byte arrays and BitSets, case-insensitive regex search, repeated replacement and hex
 * encoding. The methods share no state, and main round-trips a sample array through
 * ImplodetoString and ExplodeToInt.
 */
package com.evsatix.java.lang;

import com.evsatix.internal.APILogger;
import com.evsatix.java.util.Collections_HC;

import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtilities {
	/**
	 * Implodes an int[] to a comma separated String
	 * 
	 * @param arInts
	 *            Array that should be imploded
	 */
	public static String ImplodetoString(int[] arInts) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arInts.length; i++) {
			sb.append(arInts[i] + ",");
		}
		// Strips the trailing comma; an empty array yields "".
		if (sb.length() > 0)
			sb.delete(sb.length() - 1, sb.length());

		return sb.toString();
	}

	public static int[] ExplodeToInt(String sInts, String sep) {
		// sep is a regex, and split drops trailing empty strings; any non-numeric piece makes
		// parseInt throw NumberFormatException.
		String[] arTemp = sInts.split(sep);
		int[] arReturn = new int[arTemp.length];
		for (int i = 0; i < arTemp.length; i++) {
			arReturn[i] = Integer.parseInt(arTemp[i]);

		}
		return arReturn;
	}

	public static String[] ExplodeToString(String sInts, String sep) {
		return sInts.split(sep);
	}

	public static void main(String[] args) {
		String sTmp = ImplodetoString(new int[] { 100, 23, 23, 2, 1 });
		System.out.println(sTmp);
		Collections_HC.toString(ExplodeToInt(sTmp, ","));
	}

	public static BitSet fromByteArray(byte[] bytes) {
		BitSet bits = new BitSet();
		for (int i = 0; i < bytes.length * 8; i++) {
			// Bits are counted from the last byte, so bytes {0x01, 0x00} set only bit 8.
			if ((bytes[bytes.length - i / 8 - 1] & (1 << (i % 8))) > 0) {
				bits.set(i);
			}
		}
		return bits;
	}

	public static byte[] toByteArray(BitSet bits) {
		// Sized as length()/8 + 1, so a set holding bits 0 to 7 gives length 8 and two bytes, the
		// first of which is zero.
		byte[] bytes = new byte[bits.length() / 8 + 1];
		for (int i = 0; i < bits.length(); i++) {
			if (bits.get(i)) {
				bytes[bytes.length - i / 8 - 1] |= 1 << (i % 8);
			}
		}
		return bytes;
	}

	/**
	 * Returns if a specified regex is applicable (case insensitive)...
	 * 
	 * @return true if applicable / false if no matches
	 */
	public static boolean contains(String regex, String findString) {
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(findString);
		return m.find();
	}

	/**
	 * Like String.replace() however keeps replacing until no hit is left...
	 */
	public static String replaceStringAll(String sToReplace,
			String sReplaceFrom, String sReplaceTo) {
		int iStartPos = 0;
		StringBuffer sb = new StringBuffer(sToReplace);

		APILogger.info("replaceAll " + sToReplace + " from: " + sReplaceFrom
				+ " to: " + sReplaceTo);
		while (iStartPos != -1) {
			// Each pass searches the whole buffer again, so text created by a replacement is
			// replaced too: "aaab" with "ab" becoming "b" turns into "aab", then "ab", then "b".
			iStartPos = sb.lastIndexOf(sReplaceFrom);
			if (iStartPos != -1) {
				sb = sb.replace(iStartPos, iStartPos + sReplaceFrom.length(),
						sReplaceTo);
			}

		}
		return sb.toString();
	}

	public static String replaceString(
			String sToReplace, 
			String sReplace,
			String sWith) {
		return sToReplace.replace(sReplace, sWith);
	}

	public static String toHex(byte[] digest) {
		StringBuffer sb = new StringBuffer(32);

		for (byte b : digest) {
			// Masking keeps negative bytes in 0 to 255, and values below 0x10 get a leading zero,
			// so 0x0A gives "0a".
			int i = b & 0xFF;
			String hex = Integer.toHexString(i);
			if (i < 0x10)
				hex = "0" + hex;
			sb.append(hex);
		}
		return sb.toString();
	}
}
