/*
 * Message announcing the command chosen for a slot, carried alongside the inherited node, slot and
 * proposal number; toString appends the command after the base description.
 */
package com.veldanix.easyjava.net.replication.multipaxos.message;

import com.veldanix.easyjava.net.replication.multipaxos.PaxosCommand;

/**
 * Tells the other nodes the command chosen for a slot
 */
public class LearnedCommand<E extends PaxosCommand> extends PaxosMessage {

    private static final long serialVersionUID = -3017925560287713318L;

    public final E command;

    public LearnedCommand(final long sourceNodeID, final long commandSlot, final long proposalNumber, final E command) {
        super(sourceNodeID, commandSlot, proposalNumber);
        this.command = command;
    }

    @Override
    public String toString() {
        return super.toString() + ": " + command;
    }
}
