/*
 * Exercises FileOperations_HC on files made in a temporary folder: recursive and flat listings,
 * filtered deletion, the copy, text and rename helpers, and shortcut resolution. The last two
 * tests copy folders through the cp and rsync commands. One of them also checks that rsync's
 * output reaches a CommandLineParser_AC.
 */
package com.evsatix.java.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import mslinks.ShellLink;

class FileOperationsTest {

	@TempDir
	File tmp;

	/**
	 * Missing parent folders are created, so one path such as tree/sub/deeper/c.log builds the
	 * whole tree.
	 */
	private File write(String path, String text) throws IOException {
		File f = new File(tmp, path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	void recursiveListings() throws IOException {
		File a = write("tree/a.txt", "a");
		File b = write("tree/sub/b.txt", "b");
		File c = write("tree/sub/deeper/c.log", "c");
		File tree = a.getParentFile();
		File sub = b.getParentFile();
		File deeper = c.getParentFile();

		// The single-threaded and default listings are expected to hold only files, in the order
		// a, b, c.
		assertEquals(List.of(a, b, c), FileOperations_HC.getDirFilesRecursiveSingleThreaded(tree, null, true));
		assertEquals(List.of(a, b, c), FileOperations_HC.getDirFilesRecursive(tree, null, true));
		// A plain file given as the start folder yields an empty list.
		assertTrue(FileOperations_HC.getDirFilesRecursiveSingleThreaded(a, null, true).isEmpty());
		// the multi-threaded listing holds the folders too
		List<File> all = new ArrayList<>(List.of(a, b, c, sub, deeper));
		// The expected list is sorted by path, so the multi-threaded listing, folders included,
		// must return that same order.
		Collections.sort(all);
		assertEquals(all, FileOperations_HC.getDirFilesRecursiveMultiThreaded(tree, null, true));
		// With a filter that accepts only names ending in .log, the folders drop out along with
		// a.txt and b.txt, leaving c.
		assertEquals(List.of(c), FileOperations_HC.getDirFilesRecursiveMultiThreaded(tree,
				f -> f.getName().endsWith(".log"), true));
		// With recursion false, only tree's direct entries come back, the file a and the folder
		// sub; their order is not relied on, hence the sort.
		List<File> direct = FileOperations_HC.getDirFilesMultiThreaded(tree, null, false);
		Collections.sort(direct);
		assertEquals(List.of(a, sub), direct);

		ArrayList<File> dirs = new ArrayList<>();
		// listDirs adds the start folder first, then each subfolder below it, giving tree, sub,
		// deeper.
		FileOperations_HC.listDirs(tree, dirs);
		assertEquals(List.of(tree, sub, deeper), dirs);

		// a folder that cannot be listed (here a file) adds only itself and lists nothing
		dirs.clear();
		FileOperations_HC.listDirs(a, dirs);
		assertEquals(List.of(a), dirs);
		// The preemptive timeout fails the test if the listing of a plain file does not return
		// within 10 seconds; it must return an empty list.
		assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> FileOperations_HC.getDirFilesRecursiveMultiThreaded(a, null, true)).isEmpty());
	}

	@Test
	void deleteHonoursFilterAndRecursion() throws Exception {
		File keep = write("d/keep.txt", "k");
		File top = write("d/top.tmp", "t");
		File nested = write("d/sub/nested.tmp", "n");
		File dir = keep.getParentFile();

		// With recursion false, only top.tmp, which sits directly in d, matches and is deleted;
		// nested.tmp in sub stays, and keep.txt never matches.
		FileOperations_HC.deleteDirectoryAndContents(dir, (d, name) -> name.endsWith(".tmp"), false);
		assertFalse(top.exists());
		assertTrue(nested.exists() && keep.exists());

		// With recursion true, nested.tmp goes and so does its emptied sub folder, while d
		// survives because keep.txt is still in it.
		FileOperations_HC.deleteDirectoryAndContents(dir, (d, name) -> name.endsWith(".tmp"), true);
		assertFalse(nested.getParentFile().exists());
		assertTrue(keep.exists());

		// The String overload with no filter removes d and everything in it; the call on a missing
		// folder after it must return without throwing.
		FileOperations_HC.deleteDirectoryAndContents(dir.getPath());
		assertFalse(dir.exists());
		FileOperations_HC.deleteDirectoryAndContents(new File(tmp, "missing"));
	}

	@Test
	void copyVariantsTextAndRename() throws IOException {
		File src = write("src.txt", "hello\nworld");
		File old = new File(tmp, "old.txt");
		File channel = new File(tmp, "channel.txt");
		File streams = new File(tmp, "streams.txt");
		// copyFileOld, the File copyFile and the stream copyFile must each make a byte-for-byte
		// copy, including the newline.
		assertTrue(FileOperations_HC.copyFileOld(src, old));
		assertTrue(FileOperations_HC.copyFile(src, channel));
		assertTrue(FileOperations_HC.copyFile(new FileInputStream(src), new FileOutputStream(streams)));
		for (File f : new File[] { old, channel, streams }) {
			assertEquals("hello\nworld", Files.readString(f.toPath()));
		}
		// A missing source makes both File-based copies return false instead of throwing.
		assertFalse(FileOperations_HC.copyFile(new File(tmp, "missing"), new File(tmp, "x")));
		assertFalse(FileOperations_HC.copyFileOld(new File(tmp, "missing"), new File(tmp, "y")));

		File saved = new File(tmp, "saved.txt");
		assertTrue(FileOperations_HC.saveText(saved, "abc"));
		// The text read back ends in a newline that saveText was not given, so "abc" returns as
		// "abc\n"; a missing file and a null stream both read as an empty string.
		assertEquals("abc\n", FileOperations_HC.readTextFromFile(saved));
		assertEquals("", FileOperations_HC.readTextFromFile(new File(tmp, "missing")));
		assertEquals("xyz\n", FileOperations_HC.readTextFromInputStream(new ByteArrayInputStream("xyz".getBytes())));
		assertEquals("", FileOperations_HC.readTextFromInputStream(null));
		// A folder as the target makes saveText return false.
		assertFalse(FileOperations_HC.saveText(tmp, "a folder cannot be written"));

		// renameFile takes only a new base name and keeps the folder and the extension: saved.txt
		// becomes renamed.txt.
		assertEquals(new File(tmp, "renamed.txt"), FileOperations_HC.renameFile(saved, "renamed"));
	}

	@Test
	void shortcutsResolveToExistingTargets() throws Exception {
		File target = write("target.txt", "t");
		File plain = write("plain.txt", "p");
		ShellLink link = new ShellLink();
		link.setRelativePath("./target.txt");
		// The upper-case .LNK suffix checks that the extension is matched whatever its case.
		link.saveTo(new File(tmp, "good.LNK").getPath());
		link = new ShellLink();
		link.setRelativePath("./gone.txt");
		link.saveTo(new File(tmp, "broken.lnk").getPath());
		File broken = new File(tmp, "broken.lnk");
		File notALink = write("garbage.lnk", "not a shortcut");

		// Only a shortcut whose target exists resolves; a plain file, a broken link and a .lnk
		// file that is not a shortcut come back as the very same object.
		assertEquals(target, FileOperations_HC.resolveWindowsShortcutFiles(new File(tmp, "good.LNK")));
		assertSame(plain, FileOperations_HC.resolveWindowsShortcutFiles(plain));
		assertSame(broken, FileOperations_HC.resolveWindowsShortcutFiles(broken));
		assertSame(notALink, FileOperations_HC.resolveWindowsShortcutFiles(notALink));
		// The array form maps each element in the same way and keeps their order.
		assertArrayEquals(new File[] { target, plain, broken },
				FileOperations_HC.resolveWindowsShortcutFiles(new File[] { new File(tmp, "good.LNK"), plain, broken }));
	}

	@Test
	void nativeCopyWithCp() throws IOException {
		write("cp/src/a.txt", "a");
		File dest = new File(tmp, "cp/dest");
		// cp puts a.txt directly into dest; a missing source makes the copy return false.
		assertTrue(FileOperations_HC.nativeCopyDirectory(new File(tmp, "cp/src"), dest, 10000));
		assertEquals("a", Files.readString(new File(dest, "a.txt").toPath()));
		assertFalse(FileOperations_HC.nativeCopyDirectory(new File(tmp, "cp/missing"), dest, 10000));
	}

	@Test
	void asyncCopyHandsRsyncOutputToTheParser() throws IOException {
		for (int i = 0; i < 40; i++) {
			write("rsync/src/file" + i + ".txt", "content of file " + i);
		}
		File dest = new File(tmp, "rsync/dest");
		List<String> lines = Collections.synchronizedList(new ArrayList<>());
		// The parser collects each line from the inputStream that nativeCopyDirectoryASync hands
		// it before starting it.
		CommandLineParser_AC parser = new CommandLineParser_AC() {
			public void run() {
				try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
					for (String line; (line = reader.readLine()) != null;) {
						lines.add(line);
					}
				} catch (IOException e) {
					// the pipe ends when rsync's output is done
				}
			}
		};
		// The 30-second preemptive timeout fails the test if the asynchronous copy never returns.
		boolean copied = assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> new FileOperations_HC().nativeCopyDirectoryASync(new File(tmp, "rsync/src"), dest, parser));
		assertTrue(copied);
		// Unlike the cp copy, the source folder itself is placed inside dest, so the 40 files are
		// counted under dest/src.
		assertEquals(40, new File(dest, "src").list().length);
		// Each file name must appear in at least one captured line, which shows that the command's
		// output reached the parser.
		for (int i = 0; i < 40; i++) {
			String name = "file" + i + ".txt";
			assertTrue(lines.stream().anyMatch(l -> l.contains(name)), name);
		}
	}
}
