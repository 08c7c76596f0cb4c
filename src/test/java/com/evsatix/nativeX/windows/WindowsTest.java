/*
 * Checks the Windows helpers against a registry text file named by the REG_FILE environment
 * variable. registryQueries rewrites that file and reads values back through RegistryToolkit.
 * explorerTaskkillAndFolders sets os.name and user.home, then opens a file, kills a process and
 * asks for the music folder. Those properties are never restored, so later code in the same JVM
 * still sees them.
 */
package com.evsatix.nativeX.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evsatix.nativeX.Native_HC;

/**
 * The Windows jobs, on stubs/bin/reg, explorer.exe and taskkill; the registry file is the one
 * that REG_FILE names.
 */
class WindowsTest {

	/**
	 * Overwrites the whole registry file with bracketed key lines and name=TYPE:value lines. Each
	 * test sets up all the registry state it needs this way.
	 */
	private static void registry(String text) throws Exception {
		Files.writeString(Path.of(System.getenv("REG_FILE")), text);
	}

	@Test
	void registryQueries() throws Exception {
		registry("[HKEY_CURRENT_USER\\Software]\nBranchMax=REG_DWORD:0x5\n"
				+ "[HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\UnreadMail]\nCount=REG_DWORD:0x3\n");
		// The DWORD 0x5 under HKEY_CURRENT_USER\Software comes back as the decimal string 5.
		assertEquals("5", RegistryToolkit.getBranchMaxKey());

		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// main prints to System.out, so its output goes into a buffer, and the finally block puts
		// the real stream back even if main throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			RegistryToolkit.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buffer.toString().contains("Count    REG_DWORD    0x3"), buffer.toString());
		// The printed output must end with the count taken from the UnreadMail key, here 3.
		assertTrue(buffer.toString().endsWith("s = 3" + System.lineSeparator()), buffer.toString());

		registry("[HKEY_CURRENT_USER\\Software]\nOther=REG_SZ:x\n");
		// With no BranchMax value left under the key, the lookup gives null instead of throwing.
		assertNull(RegistryToolkit.getBranchMaxKey());
	}

	@Test
	void explorerTaskkillAndFolders(@TempDir File home) throws Exception {
		// started first: the JDK picks its way of starting processes from the real os.name
		Process sleep = new ProcessBuilder("sleep", "60").start();
		// From here on, code that checks os.name sees Windows.
		System.setProperty("os.name", "Windows 10");
		System.setProperty("user.home", home.getPath());
		// The comma and space in the name check that such a path still opens.
		File file = new File(home, "a, b.txt");
		Files.writeString(file.toPath(), "x");
		assertTrue(Windows_HC.openFileInExplorer(file));
		assertTrue(Native_HC.openFileInExplorer(file));
		// A null file gives false rather than an exception.
		assertFalse(Windows_HC.openFileInExplorer(null));

		assertTrue(Native_HC.killProcess((int) sleep.pid()));
		assertTrue(sleep.waitFor(10, TimeUnit.SECONDS));
		// The process has exited, so a second kill of the same pid reports failure.
		assertFalse(Native_HC.killProcess((int) sleep.pid()));

		// shell32 cannot be had here: the special folders fall back to the home folder
		assertEquals(0xd, SpecialFoldersWin.CSIDL_MYMUSIC.code);
		assertEquals(home, Native_HC.getMusicDirectory());
	}
}
