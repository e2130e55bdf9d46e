package com.cyvotia.app477335.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {
	
	/**
	 * Prints the exception's stack trace to a string.
	 * Falls back to the exception message if the writer cannot be flushed.
	 * 
	 * @param e - exception that was caught
	 * @return String representing the thrown exception stack trace.
	 */
	public static final String stackTraceToString(Throwable e) {
		// Used as the result only if flushing throws below; it may be null.
		String stack = e.getMessage();
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer, true);
		e.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			// Holds the full trace, with the message line and any causes.
			stack = writer.toString();
		} catch (IOException ee) {
			// swallow
		}
		return stack;
	}

}
