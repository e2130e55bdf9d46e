/*
 * Socket factory for Apache HttpClient whose sockets all come from its own TLS SSLContext. The
 * constructor builds that context with TrustAllManager as its only trust manager, and both
 * createSocket overrides use it.
 */
package com.cyvotia.app477335.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Gives Apache HTTP client sockets a TLS context that trusts any server certificate.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext = null;
	
	public TlsSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		// The truststore goes only to the superclass; the sockets below come from sslContext
		// instead.
		super(truststore);
		
		// Accepts every server certificate (TrustAllManager checks none)
		sslContext = SSLContext.getInstance("TLS");
		// Null key managers mean no client certificate is offered; a null SecureRandom lets the
		// provider choose its default.
		sslContext.init(null, new TrustManager[] { new TrustAllManager(this) }, null);
	}
	
	/**
	 * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
	 * socket also closes the one beneath.
	 */
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	/**
	 * Returns an unconnected socket for the caller to connect.
	 */
	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
