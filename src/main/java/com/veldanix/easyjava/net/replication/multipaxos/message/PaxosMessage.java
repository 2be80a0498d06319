package com.veldanix.easyjava.net.replication.multipaxos.message;

import java.io.Serializable;

/**
 * Message exchanged by Paxos nodes about one command slot
 */
public abstract class PaxosMessage implements Serializable {

    /**
     * Marks an answer to an {@link AcceptRequest}
     */
    public interface AcceptResponse {
    }

    /**
     * Marks an answer that agrees to a proposal or an accept request
     */
    public interface Acceptance {
    }

    /**
     * Marks an answer that refuses a proposal or an accept request
     */
    public interface Denial {
    }

    /**
     * Marks an answer to a {@link Proposal}
     */
    public interface ProposeResponse {
    }

    private static final long serialVersionUID = -4512284307958735161L;

    public final long sourceNodeID;
    public final long commandSlot;
    public final long proposalNumber;

    protected PaxosMessage(final long sourceNodeID, final long commandSlot, final long proposalNumber) {
        this.sourceNodeID = sourceNodeID;
        this.commandSlot = commandSlot;
        this.proposalNumber = proposalNumber;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(node " + sourceNodeID + ", slot " + commandSlot + ", proposal "
                + proposalNumber + ")";
    }
}
