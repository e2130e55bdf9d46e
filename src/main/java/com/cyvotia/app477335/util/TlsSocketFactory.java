package com.cyvotia.app477335.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Gives Apache HTTP client sockets a TLS context built from the given trust store.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext = null;
	
	public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		// The superclass gets the same store, but both overrides below use sslContext.
		super(truststore);
		
		// Validate certificates against the given trust store, or the system default if none
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);
		sslContext = SSLContext.getInstance("TLS");
		// No key managers, so no client certificate is sent. The null random source means the
		// default is used.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}
	
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
