package com.evsatix.java.io;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import mslinks.ShellLink;
import mslinks.ShellLinkException;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecuteResultHandler;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;

public class FileOperations_HC {    
	private static Logger logger = Logger.getLogger(FileOperations_HC.class.getName());
	/**
	 * Returns only regular files, not directories, as a raw list of File.
	 */
	public static ArrayList getDirFilesRecursiveSingleThreaded (File dir, FileFilter fileFilter, boolean sort) {
		ArrayList rec_files = new ArrayList();
		addDirectory(rec_files, dir, fileFilter, sort);
		return rec_files;
	}

	@Deprecated
	public static ArrayList<File> getDirFilesRecursive (File dir, FileFilter fileFilter, boolean sort) {
		String s = "!!! Please do not use this function in devuser: getDirFilesRecursive()";
		System.out.println(s);
		logger.info(s);
		return getDirFilesRecursiveSingleThreaded(dir,fileFilter,sort);
	}

	

	
    /**
     * Adds dir itself first, then every subdirectory depth-first. A dir that cannot be listed
     * (unreadable, or not a directory) adds only itself.
     */
    public static void listDirs(File dir, ArrayList<File> dirsToProcess) {
        dirsToProcess.add(dir);
        FileFilter ffDir = new FileFilter() {

			public boolean accept(File pathname) {
				return pathname.isDirectory();
			}
        	
        };
        File [] subDirs = dir.listFiles(ffDir);
        if (subDirs == null) return;
        for (File subDir : subDirs)
            listDirs(subDir,dirsToProcess);
    }
    
    
	/**
	 * Lists only the direct children, on the calling thread. The sort flag is not applied.
	 */
	public static ArrayList<File> getDirFilesMultiThreaded (File dir, final FileFilter ff, boolean sort) {
		File[] _files = null;
		if (ff!=null)
			_files = dir.listFiles(ff);
		else
			_files = dir.listFiles();
		return new ArrayList<File>(Arrays.asList(_files));			
	}
	
	/**
	 * Unlike the single-threaded version, the result contains every entry of every directory,
	 * subdirectories included, unless the filter excludes them.
	 */
	public static ArrayList<File> getDirFilesRecursiveMultiThreaded (File dir, final FileFilter ff, boolean sort) {
		final ArrayList<File> files = new ArrayList<File>();
		final ArrayList<File> dirsToProcess = new ArrayList<File>();
		// The directory tree is walked on the calling thread before any worker starts. Workers
		// only list already-known directories.
		listDirs(dir,dirsToProcess);
		final Iterator<File> it = dirsToProcess.iterator();
		int cpus = Runtime.getRuntime().availableProcessors();
		// One count per worker. Each worker counts down exactly once, after the shared iterator is
		// exhausted. For example, with 4 CPUs and 10 directories, 4 workers pull directories until
		// none remain.
		final CountDownLatch doneSignal = new CountDownLatch(cpus);
		ExecutorService service = Executors.newFixedThreadPool(cpus);
		for (int i = 0; i < cpus; i++) {
			Runnable task = new Runnable() {
				public void run () {
					File file = null;
					while (true) {
						// Getting the next file to process
						synchronized (it) { 
							if (!it.hasNext())
								break;
							file = it.next();
						}
						File[] _files = null;
						// Filtering if needed
						if (ff!=null)
							_files = file.listFiles(ff);
						else
							_files = file.listFiles();
						// Adding the files to the arraylist; a directory that cannot be listed (any
						// more) adds nothing
						synchronized (files) {
							if (_files != null) files.addAll(Arrays.asList(_files));
						}
					}
					doneSignal.countDown(); // Finished this run()
				}
			};
			service.execute(task); // Add this task
		}

		try {
			// If this wait is interrupted, the list is returned while workers may still be adding
			// to it.
			doneSignal.await();
		} catch (InterruptedException ex) {
			logger.log(Level.WARNING,"",ex);
		}
		service.shutdown();

		// Without sort, the order depends on thread scheduling.
		if (sort)
			Collections.sort(files);
		
		return files;
	}
	
	/**
	 * private static addDirectory (ArrayList rec_files, File dir)
	 * Appends all files from passed folder, recursively
	 * also all files from sub-directories are added
	 */
	private static void addDirectory (ArrayList rec_files, File dir, FileFilter fileFilter, boolean sort) {
		// A missing, unreadable or non-directory argument adds nothing and raises no error.
		if (!dir.isDirectory() || !dir.canRead() || !dir.exists()) return;
		File[] files = dir.listFiles(fileFilter);
		if (sort) Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile())
				try { rec_files.add(files[i]); } catch (Exception e) {} 
			else
				addDirectory(rec_files, files[i], fileFilter, sort);
		}
	}
	/* Deletes all files and subdirectories under dir. */
	public static void deleteDirectoryAndContents(String directory) throws Exception {
		deleteDirectoryAndContents(new File(directory), null, true);
	}
	/* Deletes all files and subdirectories under dir.
	 * Throws an IOException if a file or directory could not be deleted.
	 */
	public static void deleteDirectoryAndContents (File directory) throws IOException {
		deleteDirectoryAndContents(directory, null, true); // User does not need filter and recursion
	}
	
	/* Deletes the files accepted by the filter under dir, optionally descending into subdirectories.
	 * Directories that end up empty are deleted as well.
	 * Throws an IOException if a file or directory could not be deleted.
	 */
	public static void deleteDirectoryAndContents (File directory, FilenameFilter filter, boolean recursive) throws IOException {
		// A null or non-directory argument is ignored silently.
		if (directory == null || !directory.isDirectory()) return;
		// Delete files first
		for (final File f : directory.listFiles(filter))
			try {
				// Directories accepted by the filter are skipped here. They are handled by the
				// recursion below.
				if (f.isFile() && !f.delete())
					throw new IOException(f+" could not be deleted.");
			} catch (SecurityException e) {
				System.out.println(e.toString());
			}
		// Next, descend into subdirectories
		if (recursive) {
			final File [] sds = directory.listFiles(new FileFilter() {
				public boolean accept (File f) {
					return f.isDirectory();
				}
			});
			for (final File sd : sds)
				deleteDirectoryAndContents(sd, filter, recursive);
		}	
		// Finally, delete the directory if it is now empty
		try {
			if (directory.listFiles().length <= 0 && !directory.delete())
				throw new IOException(directory+" could not be deleted.");
		} catch (SecurityException e) {
			System.out.println(e.toString());
		}
	}


	/**
	 * Copies one char at a time through the platform default charset. The copyFile variants copy
	 * raw bytes.
	 */
	public static boolean copyFileOld(File inputFile, File outputFile) {
		boolean succ = false;
		FileReader in = null;
		FileWriter out = null;
		int c = 0;
		try {
			in = new FileReader(inputFile);
			out = new FileWriter(outputFile);
			while ((c = in.read()) != -1) {
				out.write(c);
			}
			out.flush();
			succ = true;
		} catch (FileNotFoundException e){
			logger.log(Level.WARNING,"",e);
			succ = false;
		} catch (IOException ex) {
			logger.log(Level.WARNING,"",ex);
			succ = false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
		}
		return succ;
	} // copyFileOld
	
	/**
	 * FileOutputStream creates or truncates out. Any IOException is logged and reported as false.
	 */
	public static boolean copyFile(File in, File out) {
		boolean succ = false;
		FileChannel sourceChannel = null;
		FileChannel destinationChannel = null;
		FileInputStream fin = null;
		FileOutputStream fout = null;
		try {
			fin = new FileInputStream(in);
			sourceChannel = fin.getChannel();
			fout = new FileOutputStream(out);
			destinationChannel = fout.getChannel();
			// Copies from position 0 to the end of the source. One transferTo may move fewer bytes
			// than asked (at most about 2 GB), so it is called until the end is reached.
			long position = 0;
			while (position < sourceChannel.size())
				position += sourceChannel.transferTo(position, sourceChannel.size() - position, destinationChannel);
			succ = true;
		} catch (IOException ex) {
			logger.log(Level.WARNING,"",ex);
			succ = false;
		} finally {
			if (destinationChannel != null) {
				try {
					destinationChannel.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
			if (sourceChannel != null) {
				try {
		            sourceChannel.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
			if (fin != null) {
				try {
					fin.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
		}
		return succ;
	} // copyFile (FileChannel)
	
	/**
	 * Closing a channel obtained from a stream also closes that stream, so the caller's streams
	 * are closed on return.
	 */
	public static boolean copyFile(FileInputStream in, FileOutputStream out) {
		boolean succ = false;
		FileChannel sourceChannel = null;
		FileChannel destinationChannel = null;
		try {
			sourceChannel = in.getChannel();
			destinationChannel = out.getChannel();
			// transferTo uses an absolute position, so copying always starts at byte 0 regardless
			// of where in's position is. One call may move fewer bytes than asked (at most about
			// 2 GB), so it is called until the end is reached.
			long position = 0;
			while (position < sourceChannel.size())
				position += sourceChannel.transferTo(position, sourceChannel.size() - position, destinationChannel);
			succ = true;
		} catch (IOException ex) {
			logger.log(Level.WARNING,"",ex);
			succ = false;
		} finally {
			if (destinationChannel != null) {
				try {
					destinationChannel.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
			if (sourceChannel != null) {
				try {
		            sourceChannel.close();
				} catch (IOException e) {
					logger.log(Level.WARNING,"",e);
				}
			}
		}
		return succ;
	} // copyFile (FileChannel)	
	
	/**
	 * Resolves a Windows shortcut file (.lnk) to its target file.
	 * If the input file is not a shortcut or cannot be resolved, returns the input file unchanged.
	 * 
	 * @param file the input file (could be a shortcut)
	 * @returns the resolved target file, or the original file if not a shortcut
	 */
	public static File resolveWindowsShortcutFiles(File file) {
		// The suffix test ignores case, so "A.LNK" is treated as a shortcut too.
		if (file == null || !file.getName().toLowerCase().endsWith(".lnk")) {
			return file; // Not a shortcut, return unchanged
		}
		
		try {
			ShellLink link = new ShellLink(file.getAbsolutePath());
			String resolvedPath = link.resolveTarget();
			
			// A target is used only if it exists. Otherwise the original file is returned.
			if (resolvedPath != null) {
				File resolvedFile = new File(resolvedPath);
				if (resolvedFile.exists()) {
					logger.info("Resolved shortcut: " + file.getAbsolutePath() + " -> " + resolvedFile.getAbsolutePath());
					return resolvedFile;
				} else {
					logger.warning("Resolved path does not exist: " + resolvedPath);
				}
			}
		} catch (ShellLinkException e) {
			logger.severe("ShellLinkException while reading shortcut: " + file.getAbsolutePath() + " - " + e.getMessage());
		} catch (IOException e) {
			logger.severe("IOException while resolving shortcut: " + file.getAbsolutePath() + " - " + e.getMessage());
		}
		
		logger.info("Returning original file (could not resolve shortcut): " + file.getAbsolutePath());
		return file; // Return original if shortcut could not be resolved
	}
	
	/**
	 * Resolves an array of Windows shortcut files to their target files.
	 * 
	 * @param files the array of input files
	 * @returns the array with shortcuts resolved
	 */
	public static File[] resolveWindowsShortcutFiles(File[] files) {
		if (files == null) return new File[0];
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file != null && file.getName().toLowerCase().endsWith(".lnk")) {
				try {
					ShellLink link = new ShellLink(file.getAbsolutePath());
					String resolvedPath = link.resolveTarget();
					if (resolvedPath != null) {
						File resolvedFile = new File(resolvedPath);
						if (resolvedFile.exists()) {
							logger.info("Resolved shortcut: " + file.getAbsolutePath() + " -> " + resolvedFile.getAbsolutePath());
							files[i] = resolvedFile;
						} else {
							logger.warning("Resolved path does not exist: " + resolvedPath);
						}
					}
				} catch (ShellLinkException | IOException e) {
					logger.severe("Error resolving shortcut for file: " + file.getAbsolutePath() + " - " + e.getMessage());
				}
			}
		}
		return files;
	}	
	
  /**
   * Overwrites destFile using the platform default charset. Returns false if opening or writing
   * fails.
   */
  public static boolean saveText (File destFile, String text) {
		boolean succ = false;
		FileWriter fw = null;
		try {
			fw = new FileWriter(destFile);
			fw.write(text);
			succ = true;
		} catch (IOException e) {
			logger.log(Level.WARNING,"",e);
			succ = false;
		} finally {
			try {
				if (fw != null)
					fw.close();
			} catch (IOException e) {
				logger.log(Level.WARNING,"",e);
			}
		}
		return succ;
	} // saveText

	/**
	 * A trailing "\n" is always appended, even after a read error, so a file containing "ab"
	 * yields "ab\n".
	 */
	public static String readTextFromFile (File file) {
		if (file != null && file.exists()) {
			final StringBuffer sb = new StringBuffer();
			FileReader f = null;
			int c = 0;
			try {
				f = new FileReader(file);
				while ((c = f.read()) != -1) {
					sb.append((char) c);
				}
			} catch (IOException e) {
				logger.log(Level.WARNING,"",e);
			} finally {
				if (f != null) {
					try {
						f.close();
					} catch (IOException e) {
						logger.log(Level.WARNING,"",e);
					}
				}
			}
			sb.append("\n");
			return sb.toString();
		} else {
			return "";
		}
	} // readTextFromFile
	
	/**
	 * Closes the caller's stream. The result ends with an added "\n", as in readTextFromFile.
	 */
	public static String readTextFromInputStream (InputStream is) {
		if (is != null) {
			final StringBuffer sb = new StringBuffer();
			BufferedReader f = null;
			int c = 0;
			try {
				f = new BufferedReader(new InputStreamReader(is));
				while ((c = f.read()) != -1) {
					sb.append((char) c);
				}
			} catch (IOException e) {
				logger.log(Level.WARNING,"",e);
			} finally {
				if (f != null) {
					try {
						f.close();
					} catch (IOException e) {
						logger.log(Level.WARNING,"",e);
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						logger.log(Level.WARNING,"",e);
					}
				}
			}
			sb.append("\n");
			return sb.toString();
		} else {
			return "";
		}
	} // readTextFromInputStream	
	
	/**
	 * Unlike the other helpers, this is an instance method.
	 */
	public boolean nativeCopyDirectoryASync (File sourceDir, File destDir, CommandLineParser_AC commandLineParser) {
		String commandLine = "rsync";
		Map map = new HashMap();
		map.put("SRCFILE", sourceDir);
		map.put("DESTFILE", destDir);

		CommandLine cmdLine = new CommandLine(commandLine);
		cmdLine.setSubstitutionMap(map);

		cmdLine.addArgument("-r");
		cmdLine.addArgument("--progress");
		// false turns off commons-exec quoting, so the paths are passed as single arguments
		// exactly as given.
		cmdLine.addArgument(sourceDir.getAbsolutePath(), false);
		cmdLine.addArgument(destDir.getAbsolutePath(), false);
		DefaultExecutor executor = new DefaultExecutor();
		PipedOutputStream output = new PipedOutputStream();
		PumpStreamHandler streamHandler = new PumpStreamHandler(output, System.out);
		PipedInputStream pis = null;
		try {
			pis = new PipedInputStream(output);
		} catch (IOException e) {
			e.printStackTrace();
		}
		commandLineParser.setInputStream(new DataInputStream(pis));

		// Started before rsync runs.
		commandLineParser.start();

		DefaultExecuteResultHandler resultHandler = new DefaultExecuteResultHandler();

		// rsync is killed after 60 * 1000 ms = 60 s. The resulting nonzero exit value makes this
		// return false.
		ExecuteWatchdog watchdog = new ExecuteWatchdog(60*1000);
		executor.setWatchdog(watchdog);
		executor.setStreamHandler(streamHandler);
		int exitValue=0;
		try {
			executor.execute(cmdLine, resultHandler);
			try {
				resultHandler.waitFor();
			} catch (InterruptedException e) {
				logger.log(Level.WARNING,"",e);
			}
			exitValue = resultHandler.getExitValue();
			if (exitValue == 0) {
				return true;
			} else {
				logger.warning(String.format("Failed copying %s to %s. Exit Code:%d", sourceDir.getAbsolutePath(), destDir.getAbsolutePath(), exitValue));
				return false;
			}
		} catch (IOException e) {
			logger.log(Level.WARNING,"",e);
			return false;
		}
	}
	
	
	/**
	 * Runs cp synchronously. timeout is in milliseconds, after which the watchdog kills cp.
	 */
	public static boolean nativeCopyDirectory (File sourceDir, File destDir, long timeout) {
		String commandLine = "cp"; // Linux specific Shell-Command
		Map map = new HashMap();
		map.put("SRCFILE", sourceDir);
		map.put("DESTFILE", destDir);
					
		CommandLine cmdLine = new CommandLine(commandLine);
		cmdLine.setSubstitutionMap(map);
		
		cmdLine.addArgument("-R"); // recursive copy
		cmdLine.addArgument(sourceDir.getAbsolutePath(), false);
		cmdLine.addArgument(destDir.getAbsolutePath(), false);
		
		final DefaultExecutor executor = new DefaultExecutor();
		
		final ExecuteWatchdog watchdog = new ExecuteWatchdog(timeout);
		executor.setWatchdog(watchdog);
		int exitValue=0;
		try {
			// DefaultExecutor.execute throws ExecuteException, an IOException, for a nonzero exit,
			// so such failures are logged by the catch below.
			exitValue = executor.execute(cmdLine);  
			if (exitValue == 0) 
				return true;
			else
				logger.warning(String.format("Failed copying %s to %s. Exit Code:%d", sourceDir.getAbsolutePath(), destDir.getAbsolutePath(), exitValue));
				return false;
		} catch (IOException e){
			logger.log(Level.WARNING,"",e);
			return false;
		}
		

	}	
	
	/**
	 * Only builds a File and renames nothing on disk. The new name is newName, a dot, then the
	 * value of HC_Persistence.getExtension(file), in file's parent directory.
	 */
	public static File renameFile (File file, String newName) {
		File f = new File(file.getParentFile(), String.format("%s.%s", newName, HC_Persistence.getExtension(file)));
		return f;
	}

} // FileOperations_HC
