/*
 * Times a supplier that sleeps 30 ms and counts its calls, checking that each timing method runs
 * it exactly once and reports at least the sleep in its own unit.
 */
package com.veldanix.easyjava.io.output;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class BenchmarkTimerTest {

	@Test
	void callRunsOnceAndTheDurationCoversIt() {
		final AtomicInteger calls = new AtomicInteger();
		final Supplier<Integer> sleep = () -> {
			try {
				Thread.sleep(30);
			} catch (final InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return calls.incrementAndGet();
		};
		assertTrue(BenchmarkTimer.time(sleep).toMillis() >= 30);
		assertEquals(1, calls.get());
		assertTrue(BenchmarkTimer.timeMillis(sleep) >= 30);
		assertTrue(BenchmarkTimer.timeNanos(sleep) >= 30_000_000L);
		// 30 ms is below one second, so this only checks the result is not negative.
		assertTrue(BenchmarkTimer.timeSeconds(sleep) >= 0);
		assertEquals(4, calls.get());
	}
}
