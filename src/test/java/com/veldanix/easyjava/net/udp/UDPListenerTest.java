/*
 * Sends objects to a UDPListener over loopback. String payloads must come out in send order, with
 * the sender's address. A datagram carrying an Integer must be skipped. Timed receives return null
 * when nothing is waiting, and receive returns null once the listener is closed.
 */
package com.veldanix.easyjava.net.udp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UDPListenerTest {

	@Test
	void sentObjectsArriveWithTheSenderAndOtherTypesAreSkipped() throws Exception {
		final int port;
		// Takes a free UDP port by binding port 0 and closing the socket before the listener binds
		// to it.
		try (DatagramSocket socket = new DatagramSocket(0)) {
			port = socket.getLocalPort();
		}
		final UDPListener<String> listener = new UDPListener<>(port, String.class);
		final UDPSender<String> sender = new UDPSender<>("127.0.0.1", port);
		final UDPSender<Integer> wrongType = new UDPSender<>("127.0.0.1", port);
		try {
			// Nothing has been sent yet, so receive would block, and a 100 ms timed receive
			// returns null.
			assertTrue(listener.receiveWillBlock());
			assertNull(listener.receive(100, TimeUnit.MILLISECONDS));
			sender.send("a");
			sender.send("b");
			wrongType.send(42);
			sender.send("c");
			for (final String expected : new String[] { "a", "b", "c" }) {
				final UDPListener.UDPMessage<String> message = listener.receive(5, TimeUnit.SECONDS);
				assertEquals(expected, message.data);
				assertEquals("127.0.0.1", message.sourceIP);
				assertTrue(message.sourcePort > 0);
			}
			// The Integer was dropped, not queued, so after "c" nothing is left.
			assertNull(listener.receive(100, TimeUnit.MILLISECONDS));
		} finally {
			sender.close();
			wrongType.close();
			listener.close();
		}
		// After close, an untimed receive returns null instead of blocking.
		assertNull(listener.receive());
	}
}
