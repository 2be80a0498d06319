package com.veldanix.easyjava.io.output;

import java.io.PrintStream;

/**
 * Writes a server's or a node's events to a stream
 */
public class Logger {

	/**
	 * Creates a Logger that logs nothing
	 *
	 * @return A Logger that discards every event
	 */
	public static Logger nullLogger() {
		return new Logger(null);
	}

	/**
	 * Stream to write to, or null to log nothing
	 */
	private final PrintStream out;

	/**
	 * Creates a Logger that writes every event to the specified stream
	 *
	 * @param out
	 *            Stream to write the events to
	 */
	public Logger(final PrintStream out) {
		this.out = out;
	}

	/**
	 * Logs an error
	 *
	 * @param e
	 *            Exception that caused the error
	 */
	public void error(final Exception e) {
		log("ERROR", String.valueOf(e));
	}

	private void log(final String level, final String message) {
		if (out != null) {
			out.println("[" + level + "] " + message);
		}
	}

	/**
	 * Logs a detail of normal operation
	 *
	 * @param message
	 *            Message to log
	 */
	public void verbose(final String message) {
		log("VERBOSE", message);
	}

	/**
	 * Logs a warning
	 *
	 * @param e
	 *            Exception that caused the warning
	 */
	public void warn(final Exception e) {
		log("WARN", String.valueOf(e));
	}
}
