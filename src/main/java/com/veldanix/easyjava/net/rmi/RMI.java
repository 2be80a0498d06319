package com.veldanix.easyjava.net.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Class for connecting to the Remote Method Invocation backend
 */
public abstract class RMI {
	/**
	 * Connect to a remote object using Java Remote Method Invocaiton
	 * @param host - the remote host
	 * @param remoteName - the name the remote is registered under
	 * @throws NotBoundException 
	 * @throws RemoteException 
	 * @throws MalformedURLException 
	 */
	public static Remote get(String host, String remoteName) throws MalformedURLException, RemoteException, NotBoundException {
		return Naming.lookup("//" + host + "/" + remoteName);
	}
}
