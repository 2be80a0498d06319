package com.veldanix.easyjava.net.tcp;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

/**
 * {@link Exception} thrown when a broadcast encounters an error
 */
public class BroadcastException extends Exception {
	private static final long serialVersionUID = 7148347662264724059L;

	private final Set<IOException> exceptions;

	/**
	 * Create a new {@link BroadcastException}
	 * @param exceptions - {@link Set} of {@link IOException}s encountered during the broadcast
	 */
	public BroadcastException(Set<IOException> exceptions) {
		this.exceptions = exceptions;
	}

	/**
	 * Get the {@link IOException} that were encountered while broadcasting
	 * @return {@link IOException} that were encountered while broadcasting
	 */
	public Set<IOException> getExceptions() {
		return Collections.unmodifiableSet(exceptions);
	}
}
