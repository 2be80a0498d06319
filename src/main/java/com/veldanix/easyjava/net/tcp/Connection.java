package com.veldanix.easyjava.net.tcp;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper for a TCP socket to perform automatic message serialization / deserialization
 * @param <S> - type of object to transmit
 * @param <R> - type of object to receive
 */
public class Connection<S extends Serializable, R extends Serializable> {
	private static enum ConnectionStatus {
		CLOSED,
		OPEN
	}

	private static final class Lock {
	}

	private static final class SocketReader<S extends Serializable, R extends Serializable> implements Runnable {
		private final Connection<S, R> owner;

		public SocketReader(Connection<S, R> owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			while(owner.status != ConnectionStatus.CLOSED) {
				try {
					Object object = owner.reader.readObject();
					if(object instanceof ConnectionStatus) {
						owner.status = (ConnectionStatus)object;
					} else {
						R item;
						if(owner.receivingClass != null) {
							item = owner.receivingClass.cast(object);
						} else {
							item = (R)object;
						}
						owner.queue.add(item);
						owner.signalEvent();
					}
				} catch(SocketException | EOFException e) {
					owner.status = ConnectionStatus.CLOSED;
				} catch(ClassNotFoundException | IOException | ClassCastException e) {
					// connection is corrupted, try reading again anyway
				}
			}
			owner.close();
		}
	}

	private boolean closed;
	private boolean event;
	private final Lock lock;
	private final BlockingQueue<R> queue;
	private final ObjectInputStream reader;
	private final Class<R> receivingClass;
	private final Socket socket;
	private volatile ConnectionStatus status;

	private final ObjectOutputStream writer;

	/**
	 * Create a new {@link Connection} from a {@link Socket}
	 * @param socket - {@link Socket} to wrap
	 * @throws IOException
	 */
	public Connection(Socket socket) throws IOException {
		this(socket, null);
	}

	/**
	 * Create a new {@link Connection} from a {@link Socket} and a {@link Class} to cast the incoming objects to
	 * @param socket - {@link Socket} to wrap
	 * @param receivingClass - {@link Class} to cast the incoming objects to
	 * @throws IOException
	 */
	public Connection(Socket socket, Class<R> receivingClass) throws IOException {
		this.receivingClass = receivingClass;

		this.socket = socket;
		closed = false;

		try {
			writer = new ObjectOutputStream(socket.getOutputStream());
			reader = new ObjectInputStream(socket.getInputStream());
		} catch(IOException e) {
			socket.close();
			throw e;
		}

		queue = new LinkedBlockingQueue<>();
		status = ConnectionStatus.OPEN;
		lock = new Lock();

		new Thread(new SocketReader<S, R>(this)).start();
	}

	/**
	 * Create a new {@link Connection} from a url and port
	 * @param url - url to connect to
	 * @param port - port to connect to
	 * @throws IOException
	 */
	public Connection(String url, int port) throws IOException {
		this(new Socket(url, port));
	}

	/**
	 * Create a new {@link Connection} from a url, port, and a {@link Class} to cast the incoming objects to
	 * @param url - url to connect to
	 * @param port - port to connect to
	 * @param receivingClass - {@link Class} to cast the incoming objects to
	 * @throws IOException
	 */
	public Connection(String url, int port, Class<R> receivingClass) throws IOException {
		this(new Socket(url, port), receivingClass);
	}

	/**
	 * Close the {@link Connection}
	 */
	public void close() {
		if(status != ConnectionStatus.CLOSED) {
			try {
				writer.writeObject(ConnectionStatus.CLOSED);
				writer.flush();
			} catch(IOException e) {
				// connection is already closed / corrupted
			}
			status = ConnectionStatus.CLOSED;
		}

		try {
			writer.close();
			reader.close();
			socket.close();
		} catch(IOException e) {
			// connection is already closed / corrupted
		}

		if(!closed) {
			((BlockingQueue)queue).add(""); // constant memory reference to prevent waiting on blocking call to receive
			closed = true;
		}

		signalEvent();
	}

	/**
	 * Whether this {@link Connection} is closed
	 * @return True if this {@link Connection} is closed, false otherwise
	 */
	public boolean isClosed() {
		return status == ConnectionStatus.CLOSED;
	}

	/**
	 * Receive an object sent from the other side of the {@link Connection}
	 * @return object sent from other side of the {@link Connection}, or null if the {@link Connection} is closed
	 * @throws InterruptedException
	 */
	public R receive() throws InterruptedException {
		R item = queue.take();
		if(item == (Object)"") { // the constant that close() queues last
			queue.add(item);
			return null;
		} else {
			return item;
		}
	}

	/**
	 * Receive an object sent from the other side of the {@link Connection}, timing out after a specified time
	 * @param timeout - time to wait before giving up and returning null
	 * @param unit - time unit to wait
	 * @return object sent from other side of the {@link Connection}
	 * @throws InterruptedException
	 */
	public R receive(long timeout, TimeUnit unit) throws InterruptedException {
		R item = queue.poll(timeout, unit);
		if(closed && queue.isEmpty()) {
			queue.add(item);
			return null;
		} else {
			return item;
		}
	}

	/**
	 * Whether a call to {@link #receive()} will block
	 * @return True if a call to {@link #receive()} will block, false otherwise
	 */
	public boolean receiveWillBlock() {
		return queue.isEmpty();
	}

	/**
	 * Send an object to the other side of the {@link Connection}, blocking on output
	 * @param message - object to send to other side
	 * @return True if the message was sent, false otherwise
	 * @throws IOException
	 */
	public synchronized boolean send(S message) throws IOException {
		if(status != ConnectionStatus.CLOSED) {
			writer.writeObject(message);
			writer.flush();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		return "Connection(" + socket.getRemoteSocketAddress() + ")";
	}

	private void signalEvent() {
		synchronized(lock) {
			event = true;
			lock.notifyAll();
		}
	}

	/**
	 * Wait for this {@link Connection} to become notified of a new event
	 * @throws InterruptedException
	 */
	public void waitForEvent() throws InterruptedException {
		synchronized(lock) {
			while(!event) {
				lock.wait();
			}
			event = false;
		}
	}
}
