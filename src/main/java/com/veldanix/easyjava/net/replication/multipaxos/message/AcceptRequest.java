package com.veldanix.easyjava.net.replication.multipaxos.message;

import com.veldanix.easyjava.net.replication.multipaxos.PaxosCommand;

/**
 * Asks the other nodes to accept a command for a slot under a promised proposal number
 */
public class AcceptRequest<E extends PaxosCommand> extends PaxosMessage {

    private static final long serialVersionUID = 4400862722129398953L;

    public final E command;

    public AcceptRequest(final long sourceNodeID, final long commandSlot, final long proposalNumber, final E command) {
        super(sourceNodeID, commandSlot, proposalNumber);
        this.command = command;
    }

    @Override
    public String toString() {
        return super.toString() + ": " + command;
    }
}
