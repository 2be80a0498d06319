package com.veldanix.easyjava.net.replication.multipaxos.message;

/**
 * Asks the other nodes to promise a proposal number for a command slot
 */
public class Proposal extends PaxosMessage {

    private static final long serialVersionUID = 2254031436902841876L;

    public Proposal(final long sourceNodeID, final long commandSlot, final long proposalNumber) {
        super(sourceNodeID, commandSlot, proposalNumber);
    }
}
