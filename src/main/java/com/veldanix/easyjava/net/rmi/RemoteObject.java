/*
 * Declares an empty subtype of Remote that adds no remote methods of its own.
 */
package com.veldanix.easyjava.net.rmi;

import java.rmi.Remote;

public interface RemoteObject extends Remote {

}
