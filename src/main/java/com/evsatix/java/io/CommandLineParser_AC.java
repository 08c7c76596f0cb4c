package com.evsatix.java.io;

import java.io.InputStream;

/**
 * Parses the output of a native command on its own thread. FileOperations_HC hands it the
 * command's output before it starts it; the subclass reads that stream in run().
 */
public abstract class CommandLineParser_AC extends Thread {

	protected InputStream inputStream;

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}
}
