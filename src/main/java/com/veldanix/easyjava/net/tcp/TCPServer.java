package com.veldanix.easyjava.net.tcp;

import com.veldanix.easyjava.io.output.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Class for creating a multi-threaded server with uses serializable objects to communicate between server and clients
 * @param <S> - type of object to transmit (Server to client)
 * @param <R> - type of object to receive (Client to server)
 */
public abstract class TCPServer<S extends Serializable, R extends Serializable> {
	private static class Server<S extends Serializable, R extends Serializable> implements Runnable {
		private class ClosedConnectionHandler implements Runnable {
			private final Connection<S, R> conn;

			public ClosedConnectionHandler(Connection<S, R> conn) {
				this.conn = conn;
			}

			@Override
			public void run() {
				owner.closedConnectionHandle(conn);
			}
		}

		private class NewConnectionHandler implements Runnable {
			private final Connection<S, R> newConnection;

			public NewConnectionHandler(Connection<S, R> newConnection) {
				this.newConnection = newConnection;
			}

			@Override
			public void run() {
				owner.newConnectionHandle(newConnection);
				connections.add(newConnection);
			}
		}

		private static class NewConnectionMonitor implements Runnable {
			private final Server<?, ?> owner;
			private final ServerSocket socket;
			private volatile boolean stopped;

			public NewConnectionMonitor(Server<?, ?> owner, int port) throws IOException {
				this.owner = owner;
				socket = new ServerSocket(port);
				stopped = false;
			}

			@Override
			public void run() {
				try {
					socket.setSoTimeout(500);
				} catch(SocketException e1) {
					owner.logger.error(e1);
				}
				while(!stopped) {
					try {
						final Socket client = socket.accept();
						// A connection reads its client's stream header first, so it is set up off this accept loop
						new Thread(() -> {
							try {
								owner.addConnection(client);
							} catch(IOException e) {
								owner.logger.error(e);
							}
						}).start();
					} catch(SocketTimeoutException e) {
						// nothing needed here, just waiting for next accept
					} catch(IOException e) {
						owner.logger.error(e);
					}
				}
				try {
					socket.close();
				} catch(IOException e) {
					owner.logger.error(e);
				}
			}

			public void stop() {
				stopped = true;
			}
		}

		private class ReceiveHandler implements Runnable {
			private final Connection<S, R> connection;
			private final R received;

			public ReceiveHandler(R received, Connection<S, R> connection) {
				this.received = received;
				this.connection = connection;
			}

			@Override
			public void run() {
				owner.receiveHandle(received, connection);
			}
		}

		private final ConnectionPool<S, R> connections;

		private final Logger logger;
		private final NewConnectionMonitor newConns;
		private final TCPServer<S, R> owner;

		private final Class<R> receivingClass;
		private volatile boolean stopped;

		public Server(TCPServer<S, R> owner, int port, Class<R> receivingClass, Logger logger) throws IOException {
			this.owner = owner;
			this.receivingClass = receivingClass;
			this.logger = logger;

			connections = new ConnectionPool<>();
			newConns = new NewConnectionMonitor(this, port);
			stopped = false;
		}

		private void addConnection(Socket socket) throws IOException {
			Connection<S, R> conn;
			if(receivingClass != null) {
				conn = new Connection<>(socket, receivingClass);
			} else {
				conn = new Connection<>(socket);
			}

			new NewConnectionHandler(conn).run(); // already off the accept loop, in the thread that set up conn
		}

		public void broadcast(S message) throws BroadcastException {
			Set<IOException> exceptions = new HashSet<>();
			connections.forEach((Connection<S, R> conn) -> {
				try {
					conn.send(message);
				} catch(IOException e) {
					exceptions.add(e);
				}
			});

			if(exceptions.size() > 0) {
				throw new BroadcastException(exceptions);
			}
		}

		public Set<Connection<S, R>> getConnections() {
			return Collections.unmodifiableSet(connections);
		}

		@Override
		public void run() {
			new Thread(newConns).start();
			while(!stopped) {
				try {
					Connection<S, R> conn = connections.waitForEvent();
					// Everything is queued before a connection reads as closed, so it is all handed on first
					boolean closed = conn.isClosed();
					R received;
					while(!conn.receiveWillBlock() && (received = conn.receive()) != null) {
						new Thread(new ReceiveHandler(received, conn)).start();
					}
					if(closed && connections.remove(conn)) {
						new Thread(new ClosedConnectionHandler(conn)).start();
					}
				} catch(InterruptedException e) {
					logger.warn(e);
				}
			}
			connections.forEach((Connection<S, R> conn) -> {
				conn.close();
				connections.remove(conn);
			});
		}

		public void stop() {
			stopped = true;
			newConns.stop();
		}
	}

	private Server<S, R> server;
	private Thread serverThread;

	/**
	 * Creates a new server
	 * @param port - port on which the server should listen for incoming connections
	 * @throws IOException 
	 */
	public TCPServer(int port) throws IOException {
		this(port, null, Logger.nullLogger());
	}

	/**
	 * Create a new server
	 * @param port - port on which the server should listen for incoming connections
	 * @param receivingClass - {@link Class} to cast incoming objects to
	 * @throws IOException 
	 */
	public TCPServer(int port, Class<R> receivingClass) throws IOException {
		this(port, receivingClass, Logger.nullLogger());
	}

	/**
	 * Creates a new server
	 * @param port - port on which the server should listen for incoming connections
	 * @param receivingClass - {@link Class} to cast incoming objects to
	 * @param logger - {@link Logger} to log events to
	 * @throws IOException 
	 */
	public TCPServer(int port, Class<R> receivingClass, Logger logger) throws IOException {
		server = new Server<>(this, port, receivingClass, logger);
		serverThread = new Thread(server);
		serverThread.start();
	}

	/**
	 * Creates a new server
	 * @param port - port on which the server should listen for incoming connections
	 * @param logger - {@link Logger} to log events to
	 * @throws IOException 
	 */
	public TCPServer(int port, Logger logger) throws IOException {
		this(port, null, logger);
	}

	/**
	 * Sends a message to all connections
	 * @param message - object to transmit
	 * @throws BroadcastException if an exception occurs during broadcasting
	 */
	public void broadcast(S message) throws BroadcastException {
		server.broadcast(message);
	}

	/**
	 * Called when the server detects a {@link Connection} has closed
	 * @param conn - the closed {@link Connection}
	 */
	protected abstract void closedConnectionHandle(Connection<S, R> conn);

	/**
	 * Get all the {@link Connection}s on this server
	 * @return {@link Set} of {@link Connection}s on this server
	 */
	public Set<Connection<S, R>> getConnections() {
		return server.getConnections();
	}

	/**
	 * Called when a client connects to the server
	 * @param newConnection - the new {@link Connection}
	 */
	protected abstract void newConnectionHandle(Connection<S, R> newConnection);

	/**
	 * Called when the server receives an object from a {@link Connection}
	 * @param received - the object received
	 * @param connection - the {@link Connection} which received the object
	 */
	protected abstract void receiveHandle(R received, Connection<S, R> connection);

	/**
	 * Stop the server
	 */
	public void stop() {
		server.stop();
		serverThread.interrupt();
	}
}
