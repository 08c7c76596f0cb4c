package com.evsatix.nativeX;

import com.evsatix.java.io.FileOperations_HC;
import com.evsatix.javax.swing.Swing_HC;
import com.evsatix.nativeX.windows.SpecialFoldersWin;
import com.evsatix.nativeX.windows.TBWinUtils;
import com.evsatix.nativeX.windows.Windows_HC;
import com.sun.jna.platform.FileUtils;
import com.sun.jna.platform.win32.Shell32Util;
import com.ultramixer.jnative.mac.JNativeMac;
import com.ultramixer.util.HC_OS;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Taskbar;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

public class Native_HC {

	private static Logger logger = Logger.getLogger(Native_HC.class.getName());
	

	/**
	 * Each lookup result is cached for the life of the class after the first call, and nothing
	 * shown resets these fields.
	 */
	private static File preferencesDir = null;
	private static File userDataDir = null;
	private static File userHomeDir = null;
	
	// MacOS:
	public static final int kPreferencesFolderType = 0x70726566; // 'pref'

	// Domains, to combine with a folder type for FindFolder()
	public static final short kSystemDomain = -32766;
	public static final short kUserDomain = -32763;
	public static final short kClassicDomain = -32762;
	  
	// Folder Types - to use for a parameter to the FindFolder() procedure in order to identify the type of folder that you want.
	public static final int kSystemFolderType = 0x6D616373; // 'macs'
	public static final int kMusicFolderType       = 0xB5646F63;

	public static final int kDesktopFolderType = 0x6465736B; // 'desk'
	public static final int kTrashFolderType = 0x74727368; // 'trsh'

	public static final int kChewableItemsFolderType = 0x666C6E74; // 'flnt'
	public static final int kTemporaryFolderType = 0x74656D70; // 'temp'
	public static final int kApplicationSupportFolderType = 0x61737570; // 'asup'
	public static final int kCachedDataFolderType = 0x63616368; // 'cach'
	public static final int kApplicationsFolderType = 0x61707073; // 'apps'
	public static final int kDocumentsFolderType = 0x646F6373; // 'docs'
	public static final int kHelpFolderType = 0xC4686C70;
	public static final int kFavoritesFolderType = 0x66617673; // 'favs'


	public static final int PREFERENCES_DIRECTORY_TYPE1 = 0;
	public static final int PREFERENCES_DIRECTORY_TYPE2 = 1;
	/**
	 * On macOS, TYPE2 selects the application support directory. That result is returned directly,
	 * so it is neither cached nor checked against the user.home fallback.
	 */
	public static int preferencesDirectoryType = PREFERENCES_DIRECTORY_TYPE1;

	private static File appDataDirectory;
	
	
	/**
	 * Open the web-url in the default web-browser<br>
	 * 
	 * @return (succ) returns true if the url was opened successful, otherwise false
	 * @deprecated
	 */
	@Deprecated(since="4.2.3", forRemoval=false)
	public static boolean openURLInBrowser(URL url) {
		boolean succ = false;

		if (url == null) return false;
		
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(url.toURI());
				succ = true;
			}
		} catch (java.io.IOException | URISyntaxException e) {
			e.printStackTrace();
		}
		
		return succ;
	}

	/**
	 * Open the web-url in the default web-browser<br>
	 * JDK 6 and up !
	 * 
	 * @return (succ) returns true if the url was opened successful, otherwise false
	 */
	public static boolean openURIInBrowser(URI uri) {
		
		if (uri == null) return false;
		
		try {
			// Where browsing is unsupported, false is returned instead of an exception.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(uri);
			} else {
				return false;
			}
		} catch (java.io.IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	
	/**
	 * Open the application (on Mac - use 'open -n' to avoid reusing the same instance)
	 * 
	 * @return (succ) returns true if the application was started successful, otherwise false
	 */
	public static boolean openApplication(File applicationFile) {
		return openApplication(applicationFile, true);
	}

	
	/**
	 * Open the application (on Mac - use 'open -n' to avoid reusing the same instance)
	 * 
	 * @param applicationFile The executable/app to launch
	 * @param allowMultiInstanceOnMac If true on Mac - 'open -n' to avoid reusing the same instance
	 * @return (succ) returns true if the application was started successful, otherwise false
	 */
	public static boolean openApplication(File applicationFile, boolean allowMultiInstanceOnMac) {
		if (applicationFile == null || !applicationFile.exists()) {
			logger.warning(() -> "Application file does not exist: " + applicationFile);
			return false;
		}

		try {
			List<String> command = new ArrayList<>();

			if (HC_OS.isMacOSX()) {
				command.add("open");
				// With -n, "open" starts a new instance even when the application is already
				// running.
				if (allowMultiInstanceOnMac) {
					command.add("-n");
				}
				command.add(applicationFile.getAbsolutePath());
			} else {
				command.add(applicationFile.getAbsolutePath());
			}

			ProcessBuilder processBuilder = new ProcessBuilder(command);
			// The launched program's working directory is the folder that contains it.
			processBuilder.directory(applicationFile.getParentFile());

			// Start process without waiting for completion
			processBuilder.start();

			logger.fine(() -> "Started application: " + applicationFile.getAbsolutePath());
			return true;

		} catch (IOException e) {
			JOptionPane.showMessageDialog(Swing_HC.getTopFrame(),
					"Error opening application: " + e.getMessage());
			logger.log(Level.WARNING, "Error opening application", e);
			return false;
		}
	}
	
	
	/**
	 * Returns the path to the app (.app) on Mac or to the executable file on other os
	 * @return
	 */
	public static File getPathToApplication() {
		if (HC_OS.isMacOSX()) {
			// Climbs from user.dir to the first ancestor whose name ends in ".app". Example:
			// /Applications/X.app/Contents/Resources gives /Applications/X.app, and null if no
			// ancestor matches.
			File appPath = new File(System.getProperty("user.dir")).getAbsoluteFile();
			
			// Konvertiere Resources-Pfad zurück zum .app-Bundle
	        while (appPath != null && !appPath.getName().endsWith(".app")) {
	        	appPath = appPath.getParentFile();
	        }

	        return appPath;
	        
		} else {
			// On other systems the launcher path comes only from the app.launcher.file property,
			// and null is returned when it is unset.
			String appLauncherFileStr = System.getProperty("app.launcher.file", null);
			if (appLauncherFileStr == null) return null;
			return new File(appLauncherFileStr);
		}
	}
	
	
	/**
	 * Opens the file in the default file-browser application of the os
	 */
	public static boolean openFileInExplorer(File file) {
		
		if (file == null) return false;
		
		if (HC_OS.isWindows()) {
			return Windows_HC.openFileInExplorer(file);
		} else if (HC_OS.isMacOSX()) {
			try {
				// "open -R" reveals the file selected in Finder instead of opening it.
				ProcessBuilder pb = new ProcessBuilder("open", "-R", file.getAbsolutePath());
				pb.start();
				return true;
			} catch (IOException e) {
				logger.log(Level.WARNING, "Failed to open file in Finder", e);
				return false;
			}
		} else {
			// Versuche in Standard-Dateimanager
			try {
				// For a file, its containing folder is opened, and a directory is opened as it is.
				File dir = file.isFile() ? file.getParentFile() : file;
				if (dir == null) return false;
				
				Desktop.getDesktop().browse(dir.toURI());
				return true;
			} catch (IOException | UnsupportedOperationException e) {
				logger.log(Level.WARNING, "Failed to open file in file manager", e);
				return false;
			}
		}
	}
	
	
	/**
	 * Opens a file with the associated application from the operating system
	 * @param file
	 * @return
	 */
	public static boolean openFileInAssociatedNativeApplication(File file) {
		boolean succ = false;
		
		try {
			// using Desktop Java API
			Desktop.getDesktop().open(file);
			succ = true;
		} catch (IOException | IllegalArgumentException | UnsupportedOperationException e) {
			logger.log(Level.WARNING, "", e);
			JOptionPane.showMessageDialog(Swing_HC.getTopFrame(), e.getLocalizedMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		return succ;
	}
	
	
	/**
	 * Does nothing and always returns true.
	 */
	public static boolean openFileInMacFinderByAppleScript(File file) {
		return true;
	}
	
	
	/**
	 * Copy/Move to Trash on Mac
	 * @param file
	 * @return
	 */
	public static boolean moveToTrashMac(File file) {
		boolean succ = false;
		
		if (file == null || !file.exists()) {
			return false;
		}
		
		String userDir = System.getProperty("user.home");
		if (userDir == null) {
			return false;
		}
		
		// The trash is ~/.Trash, and nothing is moved if that folder does not exist.
		String trashDir = userDir + File.separator + ".Trash";
		
		File trashDirF = new File(trashDir);
		if (!trashDirF.exists()) {
			return false;
		}
		
		File destFile = new File(trashDirF + File.separator + file.getName());
		// copy to the trash, then delete the original
		succ = FileOperations_HC.copyFile(file, destFile);
		// The original is deleted only after the copy succeeded. If the delete fails, the copy
		// stays in the trash and false is returned.
		if (succ) {
			succ = file.delete();
		}
		
		return succ;
	}
		
	
	/**
	 * Get the default music directory.
	 * @return
	 */
	public static File getMusicDirectory() {
		File musicDir = null;
		
		if (HC_OS.isMacOSX()) {
			// MUSIC
			try {
				// Exceptions here are dropped, and the user.home fallback below covers them.
				musicDir = new File(JNativeMac.FindFolder(kUserDomain, kMusicFolderType, false));
				
			} catch (Exception e) {
			}
				
		} else if (HC_OS.isWindows()) {
			// CSIDL_MYMUSIC
			try {
				String path = Shell32Util.getFolderPath(SpecialFoldersWin.CSIDL_MYMUSIC.code);
				if (path != null) {
					musicDir = new File(path);
				}
			} catch (UnsatisfiedLinkError err) {
				logger.log(Level.WARNING, "", err);

			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}

		}
		
		// fallback to 'user.home'
		if (musicDir == null || !musicDir.exists()) {
			String homeDir = System.getProperty("user.home");
			musicDir = new File(homeDir);	
		}
		
		return musicDir;
		
	}
	

	/**
	 * Get the default user data directory(Documents).<br>
	 * Application data should not be put here!	 <br>
	 * @return
	 */
	public static File getUserDataDirectory() {
		if (userDataDir != null) return userDataDir;
		
		if (HC_OS.isMacOSX()) {
			// DOCUMENTS
			try {
				userDataDir = new File(JNativeMac.FindFolder(kUserDomain, kDocumentsFolderType, true));
			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
		} else if (HC_OS.isWindows()) {
			// CSIDL_PERSONAL
			try {
				String path = Shell32Util.getFolderPath(SpecialFoldersWin.CSIDL_PERSONAL.code);
				if (path != null) {
					userDataDir = new File(path);
				}
				
			} catch (UnsatisfiedLinkError err) {
				logger.log(Level.WARNING, "", err);

			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
			
		}
		
		// fallback to 'user.home'
		if (userDataDir == null || !userDataDir.exists()) {
			String homeDir = System.getProperty("user.home");
			userDataDir = new File(homeDir);
		}
		
		return userDataDir;
		
	}
	
	
	public static File getUserHomeDirectory() {
		if (userHomeDir != null) return userHomeDir;
		
		if (HC_OS.isMacOSX()) {
			// USER HOME DIRECTORY
			try {
				String userHomeFolderStr = JNativeMac.GetUserHomeDirectory();
				userHomeDir = new File(userHomeFolderStr);
			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
		}
		
		// fallback to 'user.home'
		if (userHomeDir == null || !userHomeDir.exists()) {
			String homeDir = System.getProperty("user.home");
			userHomeDir = new File(homeDir);	
		}
		
		return userHomeDir;
	}

	
	/**
	 * Get the default preferences directory.<br>
	 * @return
	 */
	public static File getPreferencesDirectory() {
		if (preferencesDir != null) return preferencesDir;
		
		if (HC_OS.isMacOSX()) {
			// PREFERENCES - (Type: pref)
			try {
				if (preferencesDirectoryType == PREFERENCES_DIRECTORY_TYPE2) {
					// Returns before preferencesDir is set, so this branch runs its lookup on
					// every call.
					return JNativeMac.getMacApplicationSupportDirectory();
				} else {
					preferencesDir = new File(JNativeMac.FindFolder(kUserDomain, kPreferencesFolderType, true));
				}
				
			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
		} else if (HC_OS.isWindows()) {
			// CSIDL_APPDATA - application specific data
			try {
				String path = Shell32Util.getFolderPath(SpecialFoldersWin.CSIDL_APPDATA.code);
				if (path != null) {
					preferencesDir = new File(path);
				}
				
			} catch (UnsatisfiedLinkError err) {
				logger.log(Level.WARNING, "", err);

			} catch (Exception e) {
				logger.log(Level.WARNING, "", e);
			}
			
		}
		
		// fallback to 'user.home'
		if (preferencesDir == null || !preferencesDir.exists()) {
			String homeDir = System.getProperty("user.home");
			preferencesDir = new File(homeDir);	
		}
		
		return preferencesDir;
		
	}
	
	

	/**
	 * Deletes a file from harddisk
	 * @param file
	 * @param moveToTrash
	 * @return
	 */
	public static boolean deleteFileFromHarddisk(File file, boolean moveToTrash) {
		boolean succ = false;
		
		if (moveToTrash) {
			// move to trash:
			try {
				// Success here means only that no IOException was thrown, while the other branch
				// reports File.delete's result.
				FileUtils.getInstance().moveToTrash(new File[] {file});
				succ = true;
			} catch (IOException e) {
				logger.log(Level.WARNING, "", e);
			}
			
		} else {
			succ = file.delete();
		}

		return succ;
	}
	
	
	/**
	 * get logo as icon for frame and dialog icons
	 * @return
	 */
	public static Image getApplicationIcon() {
		// Defaults to a width of 64 pixels.
		return getApplicationIcon(64);
	}

	/**
	 * get logo as icon for frame and dialog icons
	 * @return
	 */
	public static Image getApplicationIcon(int preferredWidth) {
		
		// Returns null where the Taskbar API is unsupported, so callers must handle null.
		if (Taskbar.isTaskbarSupported()) {
			try {
				// A missing resource turns into a NullPointerException here, which is caught below
				// with its own message.
				Image icon = ImageIO.read(Objects.requireNonNull(Native_HC.class.getResource("/pics/app_icon_256x256.png")));
				
				// Scale das Bild auf die gewünschte Größe
		        return icon.getScaledInstance(preferredWidth, -1, Image.SCALE_SMOOTH);
				
			} catch (IOException e) {
				logger.log(Level.WARNING, "Failed to load application icon", e);
				return null;
			} catch (NullPointerException e) {
				logger.log(Level.SEVERE, "Icon resource not found: /pics/app_icon_256x256.png", e);
				return null;
			}
		}
		
		return null;
	}


	// ################## Process-Control ######################
	
		
	  /**
	   * Kill a process by Java
	   *
	   * @param pid process id
	   * @return true when killed
	   */
	  public static boolean killProcess(int pid) {
	    if (HC_OS.isWindows()) {
	      return TBWinUtils.killProcess(pid);
	    }
	    // The target process cannot catch or ignore kill -9. Systems other than Windows, Linux and
	    // macOS always get false.
	    if (HC_OS.isLinux() || HC_OS.isMacOSX()) {
	    	try {
	    		Process p = Runtime.getRuntime().exec(new String[] { "kill", "-9", "" + pid });
	    		if (p == null) return false;

	    		try {
	    			int result = p.waitFor();
	    			// Exit code 0 means the signal was delivered.
	    			return result == 0;
	    		} catch (InterruptedException ex) {
	    			logger.log(Level.WARNING, "Error while executing process killing", ex);
	    			return false;
	    		}

	    	} catch (IOException ex) {
	    		logger.log(Level.WARNING, "Error while executing process killing", ex);
	    		return false;
	    	}
	    }
	    return false;
	  }

	
}
