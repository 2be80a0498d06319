package com.veldanix.easyjava.net.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RemoteServer;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Class for exports Remote Method Invocation enable objects
 */
public abstract class ExportedObject extends UnicastRemoteObject implements Remote {
	private static final long serialVersionUID = -6247820314862243451L;

	private final String remoteName;

	/**
	 * Export a new object for Java Remote Method Invocation
	 * @param remoteName - the name to bind this object to
	 * @throws RemoteException
	 * @throws MalformedURLException
	 */
	public ExportedObject(String remoteName) throws RemoteException, MalformedURLException {
		this(null, remoteName);
	}

	/**
	 * Export a new object for Java Remote Method Invocation
	 * @param hostName - the hostname to bind this object to
	 * @param remoteName - the name to bind this object to
	 * @throws RemoteException
	 * @throws MalformedURLException
	 */
	public ExportedObject(String hostName, String remoteName) throws RemoteException, MalformedURLException {
		super(0);

		if(hostName != null) {
			System.setProperty("java.rmi.server.hostname", hostName);
		}

		try {
			LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
		} catch(RemoteException e) {
			// already created, no need to create again.
		}

		this.remoteName = remoteName;

		try {
			Naming.rebind(remoteName, this);
		} catch(RemoteException | MalformedURLException e) {
			UnicastRemoteObject.unexportObject(this, true);
			throw e;
		}
	}

	/**
	 * Close this object
	 */
	public void close() {
		try {
			UnicastRemoteObject.unexportObject(this, true);
			Naming.unbind(remoteName);
		} catch(RemoteException | MalformedURLException | NotBoundException e) {
		}
	}

	protected String getCallerIP() {
		try {
			return RemoteServer.getClientHost();
		} catch(ServerNotActiveException e) {
			return null;
		}
	}
}
