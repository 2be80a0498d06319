/*
 * Reply refusing an accept request for one slot. Besides the source node, slot and proposal number
 * kept by PaxosMessage, it carries the highest proposal number the replier has seen, printed after
 * the base description.
 */
package com.veldanix.easyjava.net.replication.multipaxos.message;

/**
 * Refuses an {@link AcceptRequest}, telling the highest proposal number seen for the slot
 */
public class AcceptDenial extends PaxosMessage implements PaxosMessage.AcceptResponse, PaxosMessage.Denial {

    private static final long serialVersionUID = 1736905183950532268L;

    public final long highestSeenProposalNumber;

    public AcceptDenial(final long sourceNodeID, final long commandSlot, final long proposalNumber,
            final long highestSeenProposalNumber) {
        super(sourceNodeID, commandSlot, proposalNumber);
        this.highestSeenProposalNumber = highestSeenProposalNumber;
    }

    @Override
    public String toString() {
        return super.toString() + " highest seen " + highestSeenProposalNumber;
    }
}
