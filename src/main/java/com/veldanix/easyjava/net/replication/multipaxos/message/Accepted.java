/*
 * Reply agreeing to an accept request; it carries only the inherited node, slot and proposal
 * number, while its marker interfaces classify it.
 */
package com.veldanix.easyjava.net.replication.multipaxos.message;

/**
 * Accepts an {@link AcceptRequest}
 */
public class Accepted extends PaxosMessage implements PaxosMessage.AcceptResponse, PaxosMessage.Acceptance {

    private static final long serialVersionUID = -7460305906914271032L;

    public Accepted(final long sourceNodeID, final long commandSlot, final long proposalNumber) {
        super(sourceNodeID, commandSlot, proposalNumber);
    }
}
