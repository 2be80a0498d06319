/*
 * Reply refusing a proposal for a slot. Like AcceptDenial it adds the highest proposal number the
 * replier has seen, but its marker interfaces mark it as an answer to a proposal rather than to an
 * accept request.
 */
package com.veldanix.easyjava.net.replication.multipaxos.message;

/**
 * Refuses a proposal, telling the highest proposal number seen for the slot
 */
public class ProposeDenial extends PaxosMessage implements PaxosMessage.ProposeResponse, PaxosMessage.Denial {

    private static final long serialVersionUID = 6008472159931707425L;

    public final long highestSeenProposalNumber;

    public ProposeDenial(final long sourceNodeID, final long commandSlot, final long proposalNumber,
            final long highestSeenProposalNumber) {
        super(sourceNodeID, commandSlot, proposalNumber);
        this.highestSeenProposalNumber = highestSeenProposalNumber;
    }

    @Override
    public String toString() {
        return super.toString() + " highest seen " + highestSeenProposalNumber;
    }
}
