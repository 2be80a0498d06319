/*
 * Receives Java-serialized objects as UDP datagrams on a local port and hands them to callers
 * through a queue. The constructor binds the socket and starts a SocketReader thread that
 * deserializes each packet into a UDPMessage carrying the sender's address and port. receive takes
 * from that queue, and close stops the reader through the shared volatile flag.
 */
package com.veldanix.easyjava.net.udp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class UDPListener<R extends Serializable> {
	private static final class SocketReader<R extends Serializable> implements Runnable {
		private final UDPListener<R> owner;

		public SocketReader(UDPListener<R> owner) {
			this.owner = owner;
		}

		/**
		 * When a receiving class was given, Class.cast throws ClassCastException on a type
		 * mismatch, which run catches; otherwise the cast is unchecked here.
		 */
		private R deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			Object object = ois.readObject();
			ois.close();
			bais.close();
			R data;
			if (owner.receivingClass != null) {
				data = owner.receivingClass.cast(object);
			} else {
				data = (R) object;
			}
			return data;
		}

		@Override
		public void run() {
			// One buffer sized to the largest IPv4 UDP payload is reused for every packet, and
			// only the received length is copied out before deserializing.
			byte[] data = new byte[UDPListener.MAX_UDP_BYTES];
			while (!owner.closed) {
				try {
					DatagramPacket packet = new DatagramPacket(data,data.length);
					owner.socket.receive(packet);
					byte[] bytes = Arrays.copyOf(packet.getData(),packet.getLength());
					R item = deserialize(bytes);
					owner.queue.add(new UDPMessage<R>(item, packet.getAddress().getHostAddress(), packet.getPort()));
				} catch (IOException | ClassNotFoundException | ClassCastException e) {
					// Malformed, wrongly typed or unreadable packets are dropped; after close the
					// socket throws, and the loop ends because closed is already true.
					continue;
				}
			}
		}
	}
	public static final class UDPMessage<R extends Serializable> {
		public final R data;
		public final String sourceIP;
		public final int sourcePort;
		public UDPMessage(R data,String sourceIP,int sourcePort) {
			this.data = data;
			this.sourceIP = sourceIP;
			this.sourcePort =  sourcePort;
		}
	}

	private static final int MAX_UDP_BYTES = 65507;
	private final DatagramSocket socket;
	private final BlockingQueue<UDPMessage<R>> queue;
	private volatile boolean closed;
	private final Class<R> receivingClass;

	public UDPListener(int port) throws SocketException {
		this(port,null);
	}

	public UDPListener(int port,Class<R> receivingClass) throws SocketException {
		socket = new DatagramSocket(port);
		queue = new LinkedBlockingQueue<UDPMessage<R>>();
		closed = false;
		this.receivingClass = receivingClass;
		new Thread(new SocketReader<>(this)).start();
	}

	public void close() {
		if (!closed) {
			// The marker message, with null data and port -1, wakes any thread blocked in take.
			queue.add(new UDPMessage<R>(null,"",-1));
			closed = true;
			socket.close();
		}
	}

	public UDPMessage<R> receive() throws InterruptedException {
		UDPMessage<R> item = queue.take();
		// Once closed and the queue has drained to this item, it is put back, so every later
		// receive also returns null.
		if (closed && queue.isEmpty()) {
			queue.add(item);
			return null;
		} else {
			return item;
		}
	}

	public UDPMessage<R> receive(long timeout,TimeUnit unit) throws InterruptedException {
		UDPMessage<R> item = queue.poll(timeout,unit);
		if (closed && queue.isEmpty()) {
			queue.add(item);
			return null;
		} else {
			return item;
		}
	}

	public boolean receiveWillBlock() {
		return queue.isEmpty();
	}
}
