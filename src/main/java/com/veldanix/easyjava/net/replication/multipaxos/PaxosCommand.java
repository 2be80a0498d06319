/*
 * Marker type for replicated commands, which must be Serializable.
 */
package com.veldanix.easyjava.net.replication.multipaxos;

import java.io.Serializable;

public interface PaxosCommand extends Serializable {

}
