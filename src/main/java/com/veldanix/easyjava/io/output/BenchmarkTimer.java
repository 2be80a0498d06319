package com.veldanix.easyjava.io.output;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * Times the duration of a method for benchmarking
 */
public abstract class BenchmarkTimer {

	/**
	 * Measures the length of time it takes to complete the specified method
	 *
	 * @param call
	 *            Code to benchmark, must return any Object in order to work
	 * @return The Duration for which the call ran
	 */
	public static Duration time(final Supplier<?> call) {
		// The start time is read just before the call and the end time just after, so only the
		// call is measured. Its return value is discarded. If the call throws, the exception
		// propagates and no Duration is produced.
		final long start = System.nanoTime();
		call.get();
		return Duration.ofNanos(System.nanoTime() - start);
	}

	/**
	 * Measures the length of time it takes to complete the specified method
	 *
	 * @param call
	 *            Code to benchmark, must return any Object in order to work
	 * @return The number of milliseconds that passed while the call ran
	 */
	public static long timeMillis(final Supplier<?> call) {
		// toMillis truncates, so a 1.9 ms run reports 1.
		return time(call).toMillis();
	}

	/**
	 * Measures the length of time it takes to complete the specified method
	 *
	 * @param call
	 *            Code to benchmark, must return any Object in order to work
	 * @return The number of nanoseconds that passed while the call ran
	 */
	public static long timeNanos(final Supplier<?> call) {
		return time(call).toNanos();
	}

	/**
	 * Measures the length of time it takes to complete the specified method
	 *
	 * @param call
	 *            Code to benchmark, must return any Object in order to work
	 * @return The number of seconds that passed while the call ran
	 */
	public static long timeSeconds(final Supplier<?> call) {
		// Only whole seconds are kept, so a 2.7 s run reports 2.
		return time(call).getSeconds();
	}
}
