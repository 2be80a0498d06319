/*
 * Reply agreeing to a proposal for a slot. It carries the command the replier last accepted for
 * that slot and that command's proposal number, both printed after the base description.
 */
package com.veldanix.easyjava.net.replication.multipaxos.message;

import com.veldanix.easyjava.net.replication.multipaxos.PaxosCommand;

/**
 * Promises a proposal number, carrying the command last accepted for the slot and its proposal number
 */
public class Promise<E extends PaxosCommand> extends PaxosMessage
        implements PaxosMessage.ProposeResponse, PaxosMessage.Acceptance {

    private static final long serialVersionUID = -1893652390467010825L;

    public final E command;
    /**
     * Proposal number the carried command was accepted under, separate from the promised
     * proposalNumber inherited from PaxosMessage.
     */
    public final long previousProposalNumber;

    public Promise(final long sourceNodeID, final long commandSlot, final long proposalNumber, final E command,
            final long previousProposalNumber) {
        super(sourceNodeID, commandSlot, proposalNumber);
        this.command = command;
        this.previousProposalNumber = previousProposalNumber;
    }

    @Override
    public String toString() {
        return super.toString() + " previously " + previousProposalNumber + ": " + command;
    }
}
