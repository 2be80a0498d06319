/*
 * Replicates an ordered log of commands among a fixed set of UDP peers using multi-Paxos: each
 * numbered slot is settled by a promise round and an accept round, then committed in slot order
 * through handleCommand. A background thread runs the receive loop, answering proposals, accept
 * requests and learned-command notices itself and passing every other reply to a queue that a
 * proposing caller drains while counting a quorum. Commits come from either that thread or a
 * proposing caller, both holding the lock on highestProposalNumbers. Idle periods trigger probes
 * that fetch already decided slots from peers.
 */
package com.veldanix.easyjava.net.replication.multipaxos;

import com.veldanix.easyjava.io.output.Logger;
import com.veldanix.easyjava.net.replication.multipaxos.message.AcceptDenial;
import com.veldanix.easyjava.net.replication.multipaxos.message.AcceptRequest;
import com.veldanix.easyjava.net.replication.multipaxos.message.Accepted;
import com.veldanix.easyjava.net.replication.multipaxos.message.LearnedCommand;
import com.veldanix.easyjava.net.replication.multipaxos.message.PaxosMessage;
import com.veldanix.easyjava.net.replication.multipaxos.message.Promise;
import com.veldanix.easyjava.net.replication.multipaxos.message.Proposal;
import com.veldanix.easyjava.net.replication.multipaxos.message.ProposeDenial;
import com.veldanix.easyjava.net.udp.UDPListener;
import com.veldanix.easyjava.net.udp.UDPSender;
import com.veldanix.easyjava.type.Pair;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class PaxosNode<E extends PaxosCommand> {

    /**
     * Holds all protocol state and runs the receive loop; the outer class only creates it, starts
     * its thread and forwards propose and stop.
     */
    private static final class Node<E extends PaxosCommand> implements Runnable {

        /**
         * Outcome of a round: NONE means retry with a higher number, OTHER means the slot was
         * decided with a different command, PROPOSED means it was decided with the caller's
         * command.
         */
        private static enum AcceptState {
            NONE, OTHER, PROPOSED
        }

        /**
         * INSUFFICIENT means keep waiting for replies; NO and YES end the current phase.
         */
        private static enum Quorum {
            INSUFFICIENT, NO, YES
        }

        /**
         * Probe run on its own thread: a Proposal numbered -1 never earns a promise, but a peer
         * that has already committed the slot answers with a LearnedCommand fill-in, which
         * processMessage then commits here.
         */
        private class SlotChecker implements Runnable {

            private final long commandSlot;

            public SlotChecker(final long commandSlot) {
                this.commandSlot = commandSlot;
            }

            @Override
            public void run() {
                final Proposal proposal = new Proposal(owner.nodeID, commandSlot, -1);
                logger.verbose("Checking empty command slot " + commandSlot);
                logger.verbose("Broadcasting " + proposal);
                broadcast(proposal);
            }
        }

        /**
         * A phase gives up after 100 ms with no queued reply, and the receive loop probes the
         * current slot after 100 ms with no traffic.
         */
        private static final long QUORUM_TIMEOUT_MILLIS = 100;
        private static final long UPDATE_MILLIS = 100;

        private final PaxosNode<E> owner;
        private final UDPListener<PaxosMessage> listener;
        /**
         * Replies other than proposals, accept requests and learned commands, plus copies of
         * learned commands, queued by the receive thread for awaitQuorum on the proposing thread.
         */
        private final BlockingQueue<PaxosMessage> proposeMessages;
        /**
         * Highest proposal number promised per slot; its monitor also guards commits, and a slot's
         * entry is removed when that slot is committed.
         */
        private final Map<Long, Long> highestProposalNumbers;
        /**
         * Commands learned for a slot whose predecessor is not yet committed; processCommand
         * compares the head's slot with the slot just committed.
         */
        private final PriorityQueue<Pair<Long, E>> pendingCommands;
        private final Map<Long, E> learnedCommands;
        /**
         * Last accepted (proposal number, command) per slot, returned in promises so a new
         * proposer adopts a value that may already be chosen.
         */
        private final Map<Long, Pair<Long, E>> acceptedCommands;
        /**
         * Slots already parked in pendingCommands, so a repeated notice for the same slot neither
         * parks it again nor starts another probe.
         */
        private final Set<Long> pendingCommandSlots;

        /**
         * Senders keyed by node ID; broadcasts go to every entry and replies go to the entry for
         * the message's source ID.
         */
        private final Map<Long, UDPSender<PaxosMessage>> nodes;

        private final Logger logger;
        private volatile boolean stopped;

        /**
         * Lowest slot not yet committed, starting at 1; proposals and accept requests for lower
         * slots are answered with fill-ins.
         */
        private long currentCommandSlot;

        public Node(final PaxosNode<E> owner, final int port, final Map<Integer, String> nodeHostPorts,
                final Logger logger) throws NumberFormatException, UnknownHostException, SocketException {
            this.owner = owner;
            this.logger = logger;
            listener = new UDPListener<>(port, PaxosMessage.class);
            proposeMessages = new LinkedBlockingQueue<>();
            highestProposalNumbers = new HashMap<>();
            pendingCommands = new PriorityQueue<>();
            learnedCommands = new HashMap<>();
            acceptedCommands = new HashMap<>();
            pendingCommandSlots = new HashSet<>();
            stopped = false;
            currentCommandSlot = 1;
            nodes = new HashMap<>();
            // A malformed entry, such as one with no colon or a non-numeric port, stops the node
            // so the listener and any senders already created are closed, then the error is
            // rethrown.
            try {
                for (final Integer id : nodeHostPorts.keySet()) {
                    final String[] parts = nodeHostPorts.get(id).split(":");
                    nodes.put(id.longValue(), new UDPSender<>(parts[0], Integer.parseInt(parts[1])));
                }
            } catch (final RuntimeException | UnknownHostException | SocketException e) {
                stop();
                throw e;
            }
        }

        /**
         * Drains proposeMessages until the replies for this phase, slot and proposal number settle
         * a quorum; replies that do not match are consumed and dropped. A 100 ms gap ends the wait
         * as NO so the caller retries higher. A learned command for the slot ends it at once:
         * PROPOSED if it carries the caller's command, OTHER otherwise. The returned set holds the
         * matching replies for reading promises or denial numbers.
         */
        private Pair<Set<PaxosMessage>, Pair<Quorum, AcceptState>> awaitQuorum(final boolean forProposal,
                final E command, final long commandSlot, final long proposalNumber) {
            final Set<PaxosMessage> responses = new HashSet<>();
            Quorum quorum = Quorum.INSUFFICIENT;
            while (quorum == Quorum.INSUFFICIENT) {
                PaxosMessage msg;
                try {
                    msg = proposeMessages.poll(Node.QUORUM_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
                    if (msg == null) {
                        logger.verbose("Quorum timed out");
                        return new Pair<>(responses, new Pair<>(Quorum.NO, AcceptState.NONE));
                    }
                } catch (final InterruptedException e) {
                    logger.warn(e);
                    continue;
                }
                if (msg instanceof LearnedCommand && (msg.commandSlot == commandSlot)) {
                    @SuppressWarnings("unchecked")
                    final LearnedCommand<E> message = (LearnedCommand<E>) msg;
                    logger.verbose("Reprocessing " + message);
                    if (message.command.equals(command)) {
                        return new Pair<>(responses, new Pair<>(Quorum.NO, AcceptState.PROPOSED));
                    } else {
                        return new Pair<>(responses, new Pair<>(Quorum.NO, AcceptState.OTHER));
                    }
                }
                if (((forProposal && (msg instanceof PaxosMessage.ProposeResponse))
                        || (!forProposal && (msg instanceof PaxosMessage.AcceptResponse)))
                        && (msg.commandSlot == commandSlot) && (msg.proposalNumber == proposalNumber)) {
                    logger.verbose("Processing " + msg);
                    responses.add(msg);
                    quorum = isQuorum(responses);
                }
            }
            return new Pair<>(responses, new Pair<>(quorum, AcceptState.NONE));
        }

        private void broadcast(final PaxosMessage message) {
            nodes.values().forEach(sender -> {
                try {
                    sender.send(message);
                } catch (final IOException e) {
                    logger.error(e);
                }
            });
        }

        /**
         * Largest highestSeenProposalNumber among this phase's denials; with none, as after a
         * timeout, it returns the number just used, so nextProposalNumber still moves past it.
         */
        private long getHighestDenialNumber(final boolean forProposal, final Set<PaxosMessage> responses,
                final long proposalNumber) {
            return responses.parallelStream()
                    .filter(response -> ((forProposal && (response instanceof ProposeDenial))
                            || (!forProposal && (response instanceof AcceptDenial))))
                    .map(response -> {
                        if (response instanceof ProposeDenial) {
                            return ((ProposeDenial) response).highestSeenProposalNumber;
                        }
                        return ((AcceptDenial) response).highestSeenProposalNumber;
                    }).max(Comparator.naturalOrder()).orElse(proposalNumber);
        }

        /**
         * With n peers a YES needs n/2 + 1 acceptances. For odd n a NO needs that many denials;
         * for even n it needs only n/2, since then at most n/2 acceptances can remain. Example n =
         * 4: YES at 3 acceptances, NO at 2 denials; n = 5: 3 of either.
         */
        private Quorum isQuorum(final Set<PaxosMessage> responses) {
            final int quorumSize = (nodes.size() / 2) + 1;
            final boolean isEven = ((nodes.size() % 2) == 0);
            int numDenials = 0;
            int numPromises = 0;
            for (final PaxosMessage response : responses) {
                if (response instanceof PaxosMessage.Denial) {
                    numDenials += 1;
                    if (((isEven && (numDenials >= (quorumSize - 1))) || (!isEven && (numDenials >= quorumSize)))) {
                        return Quorum.NO;
                    }
                } else if (response instanceof PaxosMessage.Acceptance) {
                    numPromises += 1;
                    if (numPromises >= quorumSize) {
                        return Quorum.YES;
                    }
                }
            }
            return Quorum.INSUFFICIENT;
        }

        /**
         * Returns the next number above prevProposalNumber whose remainder modulo n is nodeID, so
         * nodes with distinct IDs in [0, n) never share a number. Example n = 3, nodeID 2: from
         * -1, Java's remainder is -1, giving -1 + 2 + 1 = 2; from a denial at 7 (remainder 1) it
         * gives 8; from its own 8 (remainder 2) it gives 8 + 3 = 11.
         */
        private long nextProposalNumber(final long prevProposalNumber) {
            final long otherID = prevProposalNumber % nodes.size();
            if (otherID < owner.nodeID) {
                return prevProposalNumber + owner.nodeID - otherID;
            } else {
                return prevProposalNumber + nodes.size() + owner.nodeID - otherID;
            }
        }

        /**
         * Commits slots strictly in order; both callers hold the highestProposalNumbers lock. An
         * already learned slot is ignored. If the previous slot is uncommitted, the command is
         * parked and a probe asks peers for that previous slot. Otherwise it is stored, passed to
         * handleCommand and the current slot advances; if the parked head is the next slot, it is
         * committed recursively. Example: slot 3 arrives before 2, is parked and slot 2 is probed;
         * once 2 commits, 3 follows in the same call.
         */
        private void processCommand(final E command, final long commandSlot) {
            if (learnedCommands.get(commandSlot) != null) {
                return;
            }
            if ((commandSlot != 1) && (learnedCommands.get(commandSlot - 1) == null)) {
                if (!pendingCommandSlots.contains(commandSlot)) {
                    pendingCommands.offer(new Pair<>(commandSlot, command));
                    pendingCommandSlots.add(commandSlot);
                    new Thread(new SlotChecker(commandSlot - 1L)).start();
                }
            } else {
                learnedCommands.put(commandSlot, command);
                synchronized (highestProposalNumbers) {
                    highestProposalNumbers.remove(commandSlot);
                }
                logger.verbose("Committing command " + command + " in slot " + commandSlot);
                owner.handleCommand(command);
                currentCommandSlot += 1;
                if (!pendingCommands.isEmpty() && (commandSlot == (pendingCommands.peek().getLeft() - 1))) {
                    final Pair<Long, E> newCommand = pendingCommands.poll();
                    pendingCommandSlots.remove(newCommand.getLeft());
                    processCommand(newCommand.getRight(), newCommand.getLeft());
                }
            }
        }

        /**
         * Handles one incoming message on the receive thread and returns the reply for its sender,
         * or null when none is due.
         */
        private PaxosMessage processMessage(final PaxosMessage msg) {
            if (msg instanceof LearnedCommand) {
                @SuppressWarnings("unchecked")
                final LearnedCommand<E> message = (LearnedCommand<E>) msg;
                logger.verbose("Processing " + message);
                synchronized (highestProposalNumbers) {
                    processCommand(message.command, message.commandSlot);
                }
                // Also queued so a proposer waiting on this slot learns it was decided.
                proposeMessages.offer(message);
                return null;
            } else if (msg instanceof Proposal) {
                final Proposal message = (Proposal) msg;
                logger.verbose("Processing " + message);
                // The slot is already committed here, so the stored command is sent instead of a
                // promise.
                if (message.commandSlot < currentCommandSlot) {
                    final LearnedCommand<E> fillIn = new LearnedCommand<>(owner.nodeID, message.commandSlot, -1,
                            learnedCommands.get(message.commandSlot));
                    logger.verbose("Sending fill-in " + fillIn);
                    return fillIn;
                }
                // A negative number marks a probe, which only fill-ins answer.
                if (message.proposalNumber < 0) {
                    return null;
                }
                synchronized (highestProposalNumbers) {
                    final Long highest = highestProposalNumbers.get(message.commandSlot);
                    // Defaults to (-1, null), so a promise with nothing accepted reports number -1
                    // and no command.
                    final Pair<Long, E> accepted = acceptedCommands.getOrDefault(message.commandSlot,
                            new Pair<>(-1L, null));
                    // Promises only for a strictly higher number; a repeat of the number already
                    // promised is denied.
                    if ((highest == null) || (message.proposalNumber > highest)) {
                        highestProposalNumbers.put(message.commandSlot, message.proposalNumber);
                        final Promise<E> promise = new Promise<>(owner.nodeID, message.commandSlot,
                                message.proposalNumber, accepted.getRight(), accepted.getLeft());
                        logger.verbose("Sending " + promise);
                        return promise;
                    } else {
                        final ProposeDenial denial = new ProposeDenial(owner.nodeID, message.commandSlot,
                                message.proposalNumber, highest);
                        logger.verbose("Sending " + denial);
                        return denial;
                    }
                }
            } else if (msg instanceof AcceptRequest) {
                @SuppressWarnings("unchecked")
                final AcceptRequest<E> message = (AcceptRequest<E>) msg;
                logger.verbose("Processing " + message);
                if (message.commandSlot < currentCommandSlot) {
                    final LearnedCommand<E> fillIn = new LearnedCommand<>(owner.nodeID, message.commandSlot, -1,
                            learnedCommands.get(message.commandSlot));
                    logger.verbose("Sending " + fillIn);
                    return fillIn;
                }
                final Long highest = highestProposalNumbers.get(message.commandSlot);
                // Unlike promises, an accept request equal to the promised number succeeds; only a
                // strictly higher promise denies it.
                if ((highest != null) && (highest > message.proposalNumber)) {
                    final AcceptDenial denial = new AcceptDenial(owner.nodeID, message.commandSlot,
                            message.proposalNumber, highest);
                    logger.verbose("Sending " + denial);
                    return denial;
                } else {
                    acceptedCommands.put(message.commandSlot, new Pair<>(message.proposalNumber, message.command));
                    final Accepted accepted = new Accepted(owner.nodeID, message.commandSlot, message.proposalNumber);
                    logger.verbose("Sending " + accepted);
                    return accepted;
                }
            } else {
                // Promises, denials and acceptances go to the proposer's queue.
                proposeMessages.offer(msg);
                return null;
            }
        }

        /**
         * Targets the slot that is current at call time and retries with rising proposal numbers
         * until that slot is decided. Returns true only if the decided command is this one; if
         * another command wins the slot it returns false without trying later slots.
         */
        public boolean propose(final E command) {
            final long commandSlot = currentCommandSlot;
            Pair<AcceptState, Long> result = new Pair<>(AcceptState.NONE, -1L);
            while (result.getLeft() == AcceptState.NONE) {
                result = propose(command, commandSlot, nextProposalNumber(result.getRight()));
            }
            if (result.getLeft() == AcceptState.PROPOSED) {
                logger.verbose("Proposed " + command + " successfully");
                return true;
            } else {
                logger.verbose("Proposed " + command + " unsuccessfully");
                return false;
            }
        }

        /**
         * One full round for a slot. Synchronized on the node, so a node runs one round at a time
         * and stop waits for a running round. Returns NONE with the number to exceed after a
         * denial, a timeout or a higher promise seen at the end; otherwise PROPOSED or OTHER.
         */
        private synchronized Pair<AcceptState, Long> propose(final E command, final long commandSlot,
                final long proposalNumber) {
            Pair<Set<PaxosMessage>, Pair<Quorum, AcceptState>> result;
            final Proposal proposal = new Proposal(owner.nodeID, commandSlot, proposalNumber);
            logger.verbose("Broadcasting " + proposal);
            broadcast(proposal);
            result = awaitQuorum(true, command, commandSlot, proposalNumber);
            logger.verbose("Quorum reached: " + result.getRight().getLeft());
            if (result.getRight().getRight() != AcceptState.NONE) {
                return new Pair<>(result.getRight().getRight(), -1L);
            }
            if (result.getRight().getLeft() == Quorum.NO) {
                final long highestDenialNumber = getHighestDenialNumber(true, result.getLeft(), proposalNumber);
                return new Pair<>(AcceptState.NONE, highestDenialNumber);
            }

            // Adopts the command of the promise with the highest previously accepted number;
            // promises with nothing accepted carry -1 and a null command, so when no peer accepted
            // anything the caller's command is used.
            long highest = Long.MIN_VALUE;
            E requestValue = null;
            for (final PaxosMessage response : result.getLeft()) {
                if (response instanceof Promise) {
                    @SuppressWarnings("unchecked")
                    final Promise<E> promise = (Promise<E>) response;
                    if (promise.previousProposalNumber > highest) {
                        highest = promise.previousProposalNumber;
                        requestValue = promise.command;
                    }
                }
            }
            if (requestValue == null) {
                requestValue = command;
            }

            final AcceptRequest<E> request = new AcceptRequest<>(owner.nodeID, commandSlot, proposalNumber,
                    requestValue);
            logger.verbose("Broadcasting " + request);
            broadcast(request);
            result = awaitQuorum(false, command, commandSlot, proposalNumber);
            logger.verbose("Quorum reached: " + result.getRight().getLeft());
            if (result.getRight().getRight() != AcceptState.NONE) {
                return new Pair<>(result.getRight().getRight(), -1L);
            }
            if (result.getRight().getLeft() == Quorum.NO) {
                final long highestDenialNumber = getHighestDenialNumber(false, result.getLeft(), proposalNumber);
                return new Pair<>(AcceptState.NONE, highestDenialNumber);
            }

            // Rechecked under the commit lock: a missing entry, as processCommand leaves after
            // committing the slot, is reported as OTHER, and a higher promise seen meanwhile sends
            // the caller back to retry above it.
            synchronized (highestProposalNumbers) {
                final Long highestProposal = highestProposalNumbers.get(commandSlot);
                if (highestProposal == null) {
                    return new Pair<>(AcceptState.OTHER, -1L);
                } else if (highestProposal > proposalNumber) {
                    return new Pair<>(AcceptState.NONE, highestProposal);
                }
                processCommand(requestValue, commandSlot);
            }
            logger.verbose("Accepted as leader for slot " + commandSlot);
            // After the local commit, peers are told the decision so they commit too.
            final LearnedCommand<E> edict = new LearnedCommand<>(owner.nodeID, commandSlot, proposalNumber,
                    requestValue);
            logger.verbose("Broadcasting " + edict);
            broadcast(edict);
            if (requestValue.equals(command)) {
                return new Pair<>(AcceptState.PROPOSED, -1L);
            } else {
                return new Pair<>(AcceptState.OTHER, -1L);
            }
        }

        /**
         * Each reply from processMessage goes back to the node named as the message's source. A
         * 100 ms silence starts a probe for the current slot so a node that missed a decision can
         * catch up.
         */
        @Override
        public void run() {
            while (!stopped) {
                UDPListener.UDPMessage<PaxosMessage> udpMessage;
                try {
                    udpMessage = listener.receive(Node.UPDATE_MILLIS, TimeUnit.MILLISECONDS);
                } catch (final InterruptedException e) {
                    continue;
                }
                if (udpMessage == null) {
                    new Thread(new SlotChecker(currentCommandSlot)).start();
                    continue;
                }
                PaxosMessage message = udpMessage.data;
                if (message == null) {
                    continue;
                }
                final long sourceNodeID = message.sourceNodeID;
                message = processMessage(message);
                if (message != null) {
                    final UDPSender<PaxosMessage> sender = nodes.get(sourceNodeID);
                    try {
                        sender.send(message);
                    } catch (final IOException e) {
                        logger.error(e);
                    }
                }

            }
        }

        /**
         * Sets the flag the receive loop checks and closes the listener and every sender; the loop
         * ends on its next pass.
         */
        public synchronized void stop() {
            stopped = true;
            listener.close();
            nodes.values().forEach(sender -> {
                sender.close();
            });
        }
    }

    private final Node<E> node;
    /**
     * Sets the remainder of this node's proposal numbers and is the source ID on every message it
     * sends.
     */
    public final int nodeID;

    /**
     * Uses a logger that discards output.
     */
    public PaxosNode(final int nodeID, final int port, final Map<Integer, String> nodeHostPorts)
            throws NumberFormatException, UnknownHostException, SocketException {
        this(nodeID, port, nodeHostPorts, Logger.nullLogger());
    }

    /**
     * Starts the receive thread before returning; a null logger is replaced by one that discards
     * output.
     */
    public PaxosNode(final int nodeID, final int port, final Map<Integer, String> nodeHostPorts, Logger logger)
            throws NumberFormatException, UnknownHostException, SocketException {
        this.nodeID = nodeID;
        if (logger == null) {
            logger = Logger.nullLogger();
        }
        node = new Node<>(this, port, nodeHostPorts, logger);
        new Thread(node).start();
    }

    /**
     * Called once per committed slot, in slot order, from the receive thread or from a thread
     * inside propose, while the highestProposalNumbers lock is held.
     */
    protected abstract void handleCommand(E command);

    /**
     * Blocks until the slot current at call time is decided.
     */
    public boolean propose(final E command) {
        return node.propose(command);
    }

    public void stop() {
        node.stop();
    }

}
