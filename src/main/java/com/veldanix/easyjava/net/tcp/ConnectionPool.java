package com.veldanix.easyjava.net.tcp;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Thread-safe {@link Set} of {@link Connection}s which notifies a calling Thread when an event occurs on any of them
 * @param <S> - type of object to send over the wire
 * @param <R> - type of object to received from the wire
 */
public class ConnectionPool<S extends Serializable, R extends Serializable> implements Set<Connection<S, R>> {
	private static final class ConnectionMonitor<S extends Serializable, R extends Serializable> implements Runnable {
		private final Connection<S, R> connection;
		private final ConnectionPool<S, R> owner;
		private Thread thread;

		public ConnectionMonitor(ConnectionPool<S, R> owner, Connection<S, R> connection) {
			this.owner = owner;
			this.connection = connection;
		}

		@Override
		public void run() {
			thread = Thread.currentThread();
			while(!thread.isInterrupted()) {
				try {
					connection.waitForEvent();
				} catch(InterruptedException e) {
					return;
				}
				owner.notified.offer(connection);
			}
		}

		public void stop() {
			thread.interrupt();
		}
	}

	private final Map<Connection<S, R>, ConnectionMonitor<S, R>> connections;
	private final BlockingQueue<Connection<S, R>> notified;

	public ConnectionPool() {
		connections = new ConcurrentHashMap<>();
		notified = new LinkedBlockingQueue<>();
	}

	@Override
	public boolean add(Connection<S, R> connection) {
		if(connections.containsKey(connection)) {
			return false;
		}

		ConnectionMonitor<S, R> cm = new ConnectionMonitor<>(this, connection);
		// in the pool before its monitor can report an event, so a connection that closed early can be removed
		connections.put(connection, cm);
		new Thread(cm).start();
		return true;
	}

	@Override
	public boolean addAll(Collection<? extends Connection<S, R>> collection) {
		boolean changed = false;
		for(Connection<S, R> conn : collection) {
			changed |= add(conn);
		}
		return changed;
	}

	@Override
	public void clear() {
		connections.values().forEach(ConnectionMonitor::stop);
		connections.clear();
	}

	@Override
	public boolean contains(Object object) {
		return connections.containsKey(object);
	}

	@Override
	public boolean containsAll(Collection<?> collection) {
		return connections.keySet().containsAll(collection);
	}

	@Override
	public boolean isEmpty() {
		return connections.isEmpty();
	}

	@Override
	public Iterator<Connection<S, R>> iterator() {
		return connections.keySet().iterator();
	}

	@Override
	public boolean remove(Object object) {
		if(!connections.containsKey(object)) {
			return false;
		} else {
			connections.get(object).stop();
			connections.remove(object);
			return true;
		}
	}

	@Override
	public boolean removeAll(Collection<?> collection) {
		boolean changed = false;
		for(Object obj : collection) {
			changed |= remove(obj);
		}
		return changed;
	}

	@Override
	public boolean retainAll(Collection<?> collection) {
		boolean changed = false;
		for(Connection<S, R> conn : connections.keySet()) {
			if(!collection.contains(conn)) {
				changed |= remove(conn);
			}
		}
		return changed;
	}

	@Override
	public int size() {
		return connections.size();
	}

	@Override
	public Object[] toArray() {
		return connections.keySet().toArray();
	}

	@Override
	public <T> T[] toArray(T[] array) {
		return connections.keySet().toArray(array);
	}

	/**
	 * Wait for an event to return on any {@link Connection} in this pool
	 * @return the {@link Connection} on which the event occurred
	 * @throws InterruptedException
	 */
	public Connection<S, R> waitForEvent() throws InterruptedException {
		return notified.take();
	}
}
