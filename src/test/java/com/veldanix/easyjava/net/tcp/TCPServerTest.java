/*
 * Runs an echo server on a free local port and drives it with Connection clients. Each message
 * gets a "re:"-prefixed reply, broadcast reaches every open connection, and each client that goes
 * away must be reported exactly once through closedConnectionHandle. The closes map counts reports
 * per connection, and received collects messages from all clients. Both tests wait with the
 * polling helper await, then sleep briefly so that a late duplicate report would still be counted
 * before the assertions.
 */
package com.veldanix.easyjava.net.tcp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.veldanix.easyjava.io.output.Logger;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

class TCPServerTest {

	/** Replies "re:" + message to its sender and counts the closes reported for each connection */
	static final class EchoServer extends TCPServer<String, String> {
		final List<String> received = Collections.synchronizedList(new ArrayList<>());
		/**
		 * One counter per connection object, so a second report for the same connection shows up
		 * as a count of 2, not as a new key.
		 */
		final Map<Connection<String, String>, AtomicInteger> closes = new ConcurrentHashMap<>();

		EchoServer(final int port) throws IOException {
			super(port, String.class, new Logger(System.err));
		}

		@Override
		protected void closedConnectionHandle(final Connection<String, String> conn) {
			closes.computeIfAbsent(conn, c -> new AtomicInteger()).incrementAndGet();
		}

		@Override
		protected void newConnectionHandle(final Connection<String, String> newConnection) {
		}

		@Override
		protected void receiveHandle(final String received, final Connection<String, String> connection) {
			this.received.add(received);
			try {
				// The reply goes only to the connection the message came from; broadcast is the
				// path to all clients.
				connection.send("re:" + received);
			} catch (final IOException e) {
				// the client has already gone
			}
		}
	}

	/**
	 * Binds port 0 so the system picks a free TCP port, then releases it for the server.
	 */
	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Polls every 10 ms and fails the test if the condition has not held within 10 seconds.
	 */
	static void await(final BooleanSupplier condition) throws InterruptedException {
		final long deadline = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < deadline, "timed out");
			Thread.sleep(10);
		}
	}

	@Test
	void messagesRepliesBroadcastCloseAndStop() throws Exception {
		final int port = freePort();
		final EchoServer server = new EchoServer(port);
		try {
			final Connection<String, String> first = new Connection<>("127.0.0.1", port);
			final Connection<String, String> second = new Connection<>("127.0.0.1", port);
			final Set<String> expected = new HashSet<>();
			for (int i = 0; i < 10; i++) {
				first.send("m" + i);
				expected.add("re:m" + i);
			}
			final Set<String> replies = new HashSet<>();
			// Replies are collected into a set, so only their contents are checked, not their
			// order.
			for (int i = 0; i < 10; i++) {
				replies.add(first.receive(10, TimeUnit.SECONDS));
			}
			assertEquals(expected, replies);

			// The second client has sent nothing, so the test waits until the server lists both
			// connections before broadcasting.
			await(() -> server.getConnections().size() == 2);
			server.broadcast("all");
			assertEquals("all", first.receive(10, TimeUnit.SECONDS));
			assertEquals("all", second.receive(10, TimeUnit.SECONDS));

			second.close();
			await(() -> server.closes.size() == 1);
			// The pause gives a duplicate close report time to arrive before the count is checked
			// to be exactly 1.
			Thread.sleep(200);
			assertEquals(1, server.closes.values().iterator().next().get());
			assertEquals(1, server.getConnections().size());

			server.stop();
			// After stop, an untimed receive on the client must return null within 10 seconds,
			// which is how the client sees the stream end.
			assertTimeoutPreemptively(Duration.ofSeconds(10), () -> assertNull(first.receive()));
			assertTrue(first.isClosed());
		} finally {
			// stop runs again here after the stop in the body, so the test relies on a second call
			// not throwing.
			server.stop();
		}
	}

	@Test
	void closingClientsAreReportedOnceAfterTheirMessages() throws Exception {
		final int port = freePort();
		final EchoServer server = new EchoServer(port);
		// a client that never sends its stream header holds up no other client
		final Socket silent = new Socket("127.0.0.1", port);
		try {
			for (int client = 0; client < 8; client++) {
				// Each client must connect within 10 seconds even while the silent socket is still
				// open.
				final Connection<String, String> conn = assertTimeoutPreemptively(Duration.ofSeconds(10),
						() -> new Connection<>("127.0.0.1", port));
				for (int i = 0; i < 3; i++) {
					conn.send(client + ":" + i);
				}
				conn.close();
			}
			// a client that goes away without close(): its end of stream is a close
			try (Socket socket = new Socket("127.0.0.1", port)) {
				// Writes only the object-stream header and then closes the socket, so the server
				// sees end of stream without any close from a Connection.
				new ObjectOutputStream(socket.getOutputStream()).flush();
			}
			// 8 clients plus the header-only socket make 9 closes; the silent socket is still
			// open, so it is not counted.
			await(() -> server.closes.size() == 9);
			Thread.sleep(200);
			// 8 clients × 3 messages = 24 messages, all of which must arrive before their client's
			// close.
			assertEquals(24, server.received.size());
			server.closes.values().forEach(count -> assertEquals(1, count.get()));
			assertTrue(server.getConnections().isEmpty());
		} finally {
			silent.close();
			server.stop();
		}
	}
}
