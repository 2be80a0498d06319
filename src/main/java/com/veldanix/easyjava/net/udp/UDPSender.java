/*
 * Sends Java-serialized objects as UDP datagrams to one fixed address and port per instance. All
 * instances share one static socket, which the constructor creates or reopens under the class
 * lock. numOpen counts the open senders, so close shuts the socket only when the last open sender
 * closes.
 */
package com.veldanix.easyjava.net.udp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPSender<S extends Serializable> {
	private static volatile int numOpen;
	private static DatagramSocket socket;

	private static synchronized void initializeSocket() throws SocketException {
		if (socket == null) {
			socket = new DatagramSocket();
		} else {
			// A socket closed by an earlier last sender is replaced, so new senders can still be
			// created afterwards.
			if (socket.isClosed()) {
				socket = new DatagramSocket();
			}
		}
	}

	private final InetAddress address;

	private final int port;
	private boolean closed;

	public UDPSender(String IPAddress,int port) throws UnknownHostException,SocketException {
		address = InetAddress.getByName(IPAddress);
		this.port = port;
		synchronized (UDPSender.class) {
			UDPSender.initializeSocket();
			UDPSender.numOpen++;
		}
	}

	public void close() {
		synchronized (UDPSender.class) {
			if (!closed) {
				closed = true;
				// The closed flag makes repeated close calls on one instance lower the count only
				// once.
				if (--UDPSender.numOpen == 0) {
					UDPSender.socket.close();
				}
			}
		}
	}

	public void send(S data) throws IOException {
		byte[] bytes = serialize(data);
		DatagramPacket packet = new DatagramPacket(bytes,bytes.length,address,port);
		UDPSender.socket.send(packet);
	}

	private byte[] serialize(S data) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(data);
		oos.close();
		byte[] serial = baos.toByteArray();
		baos.close();
		return serial;
	}
}
