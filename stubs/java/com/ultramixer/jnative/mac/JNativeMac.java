package com.ultramixer.jnative.mac;

import java.io.File;

/**
 * Stand-in for the macOS native library, which cannot be had here. It answers the folder
 * look-ups that Native_HC makes with the usual macOS folders under user.home.
 */
public class JNativeMac {

	private static final int kMusicFolderType = 0xB5646F63;
	private static final int kDocumentsFolderType = 0x646F6373;
	private static final int kPreferencesFolderType = 0x70726566;

	/**
	 * Returns the folder of the given type under user.home, made when createFolder is true, or
	 * null for a type this stand-in does not know.
	 */
	public static String FindFolder(short domain, int folderType, boolean createFolder) {
		String name;
		if (folderType == kMusicFolderType) {
			name = "Music";
		} else if (folderType == kDocumentsFolderType) {
			name = "Documents";
		} else if (folderType == kPreferencesFolderType) {
			name = "Library/Preferences";
		} else {
			return null;
		}
		File folder = new File(GetUserHomeDirectory(), name);
		if (createFolder) {
			folder.mkdirs();
		}
		return folder.getPath();
	}

	public static String GetUserHomeDirectory() {
		return System.getProperty("user.home");
	}

	public static File getMacApplicationSupportDirectory() {
		return new File(GetUserHomeDirectory(), "Library/Application Support");
	}
}
