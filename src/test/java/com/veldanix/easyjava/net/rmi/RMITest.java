package com.veldanix.easyjava.net.rmi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.junit.jupiter.api.Test;

class RMITest {

	interface Adder extends RemoteObject {
		int add(int a, int b) throws RemoteException;
	}

	static final class ExportedAdder extends ExportedObject implements Adder {
		private static final long serialVersionUID = 1L;

		ExportedAdder(final String name) throws RemoteException, MalformedURLException {
			super("127.0.0.1", name);
		}

		@Override
		public int add(final int a, final int b) {
			return a + b;
		}
	}

	@Test
	void remoteCallsReturnWhatTheExportedObjectComputed() throws Exception {
		final ExportedAdder exported = new ExportedAdder("adder");
		try {
			final Adder adder = (Adder) RMI.get("127.0.0.1", "adder");
			// 2 + 3 and 2 + (-3) give 5 and -1, so a negative argument survives the remote call.
			assertEquals(5, adder.add(2, 3));
			assertEquals(-1, adder.add(2, -3));
		} finally {
			exported.close();
		}
		// Once closed, the name is no longer bound, so a new lookup throws NotBoundException.
		assertThrows(NotBoundException.class, () -> RMI.get("127.0.0.1", "adder"));
	}
}
