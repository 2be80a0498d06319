/*
 * Tests a three-node replicated log in which each node listens on its own local UDP port and
 * appends every command it gets through handleCommand to a list. Tests hand commands to propose,
 * whose boolean result is read as whether the command was accepted. commonLog then polls all three
 * lists until they agree and are long enough. Each test stops every node in a finally block, so
 * the ports are released even when an assertion fails.
 */
package com.veldanix.easyjava.net.replication.multipaxos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CyclicBarrier;

import org.junit.jupiter.api.Test;

class PaxosNodeTest {

	record Cmd(String name) implements PaxosCommand {
	}

	static final class LogNode extends PaxosNode<Cmd> {
		/**
		 * Synchronized because the test thread reads this list while commands are being added;
		 * log() copies it under the same lock, so equals and toString work on a stable snapshot.
		 */
		final List<Cmd> log = Collections.synchronizedList(new ArrayList<>());

		LogNode(final int nodeID, final int port, final Map<Integer, String> nodeHostPorts) throws Exception {
			super(nodeID, port, nodeHostPorts);
		}

		@Override
		protected void handleCommand(final Cmd command) {
			log.add(command);
		}

		List<Cmd> log() {
			synchronized (log) {
				return new ArrayList<>(log);
			}
		}
	}

	/**
	 * Finds three free ports by binding a UDP socket to port 0 and closing it again. Every node
	 * gets the same id-to-"host:port" map, so each one knows all peers, including itself.
	 */
	private static List<LogNode> cluster() throws Exception {
		final int[] ports = new int[3];
		final Map<Integer, String> hosts = new HashMap<>();
		for (int id = 0; id < 3; id++) {
			try (DatagramSocket socket = new DatagramSocket(0)) {
				ports[id] = socket.getLocalPort();
			}
			hosts.put(id, "127.0.0.1:" + ports[id]);
		}
		final List<LogNode> nodes = new ArrayList<>();
		for (int id = 0; id < 3; id++) {
			nodes.add(new LogNode(id, ports[id], hosts));
		}
		return nodes;
	}

	/** Waits until every node has committed the same log, and returns it */
	private static List<Cmd> commonLog(final List<LogNode> nodes, final int size) throws InterruptedException {
		// Gives up after 15 seconds. Each pass takes fresh copies of the logs, so the loop ends
		// only when node 0 holds at least size entries and nodes 1 and 2 equal it exactly.
		final long deadline = System.currentTimeMillis() + 15_000;
		while (!(nodes.get(0).log().size() >= size && nodes.get(0).log().equals(nodes.get(1).log())
				&& nodes.get(0).log().equals(nodes.get(2).log()))) {
			assertTrue(System.currentTimeMillis() < deadline, "logs differ: " + nodes.stream().map(LogNode::log).toList());
			Thread.sleep(20);
		}
		return nodes.get(0).log();
	}

	@Test
	void everyNodeCommitsTheProposedCommandsInOrder() throws Exception {
		final List<LogNode> nodes = cluster();
		try {
			final List<Cmd> expected = new ArrayList<>();
			for (int i = 0; i < 4; i++) {
				expected.add(new Cmd("c" + i));
				// Node 0 proposes c0 to c3 one after another, and each must succeed on the first
				// try.
				assertTrue(nodes.get(0).propose(expected.get(i)));
			}
			expected.add(new Cmd("x"));
			// A proposal from node 1 may be refused while it takes over from node 0, so it is
			// retried; tries is checked after each refusal, so the 51st refusal fails the test.
			for (int tries = 0; !nodes.get(1).propose(expected.get(4)); tries++) {
				assertTrue(tries < 50);
			}
			// All five commands must appear on every node, in the order they were proposed.
			assertEquals(expected, commonLog(nodes, 5));
		} finally {
			nodes.forEach(PaxosNode::stop);
		}
	}

	@Test
	void concurrentProposersLeaveIdenticalLogs() throws Exception {
		final List<LogNode> nodes = cluster();
		try {
			final List<Cmd> committed = Collections.synchronizedList(new ArrayList<>());
			// The barrier releases the two proposer tasks of a round together, so nodes 0 and 1
			// compete at the same moment. A CyclicBarrier resets after each trip, so one instance
			// serves all 15 rounds.
			final CyclicBarrier start = new CyclicBarrier(2);
			for (int round = 0; round < 15; round++) {
				final List<CompletableFuture<Void>> proposers = new ArrayList<>();
				for (int id = 0; id < 2; id++) {
					final LogNode node = nodes.get(id);
					// Names such as "3/1" (round 3, node 1) make every command distinct, which the
					// duplicate check at the end relies on.
					final Cmd command = new Cmd(round + "/" + id);
					proposers.add(CompletableFuture.runAsync(() -> {
						try {
							start.await();
						} catch (final Exception e) {
							throw new IllegalStateException(e);
						}
						// Only commands whose propose returned true are recorded, so the test
						// checks that each of them reached the logs, not that the logs hold
						// nothing else.
						if (node.propose(command)) {
							committed.add(command);
						}
					}));
				}
				// Both tasks must finish before the next round starts; an exception thrown inside
				// a task is rethrown here by join.
				proposers.forEach(CompletableFuture::join);
			}
			final List<Cmd> log = commonLog(nodes, committed.size());
			assertTrue(log.containsAll(committed), "missing " + committed + " in " + log);
			// No command may be committed twice: the distinct count must equal the log length.
			assertEquals(log.size(), log.stream().distinct().count());
		} finally {
			nodes.forEach(PaxosNode::stop);
		}
	}
}
