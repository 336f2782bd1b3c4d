package com.xk72.proxy.ssl;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.util.IPAddress;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedTrustManager;

/**
 * The TLS ends of a proxy that decrypts: towards the client it shows a certificate made for the
 * host, signed by a certificate authority made once a run in memory; towards the destination it
 * trusts any certificate, as a debugging proxy does.
 */
public final class SSLSupport
{
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static final char[] PASSWORD = new char[0];
	private static final X500Name CA_NAME = new X500Name("CN=Reverse Proxy CA");

	private static KeyPair caKeys;
	private static X509Certificate caCertificate;
	private static long serial = System.currentTimeMillis();
	/** The server side context for each host, with the certificate made for it */
	private static final Map contexts = new HashMap();


	private SSLSupport()
	{
	}


	/**
	 * Ends TLS from the client on the connected socket, showing a certificate for the host.
	 *
	 * @param consumed what has already been read from the socket
	 */
	public static SSLSocket serverSocket(Socket socket, InputStream consumed, String host) throws IOException
	{
		final SSLContext context;
		try
		{
			context = serverContext(host);
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException("Cannot make a certificate for " + host, e);
		}
		final SSLSocket ssl = (SSLSocket) context.getSocketFactory().createSocket(socket, consumed, true);
		ssl.setUseClientMode(false);
		return ssl;
	}


	/**
	 * Speaks TLS to the destination on the connected socket, trusting its certificate unseen.
	 */
	public static SSLSocket clientSocket(Socket socket, String host, int port) throws IOException
	{
		final X509ExtendedTrustManager trustAll = new X509ExtendedTrustManager()
		{
			public void checkClientTrusted(X509Certificate[] chain, String authType)
			{
			}

			public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket)
			{
			}

			public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
			{
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType)
			{
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket)
			{
			}

			public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine)
			{
			}

			public X509Certificate[] getAcceptedIssuers()
			{
				return new X509Certificate[0];
			}
		};
		try
		{
			final SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { trustAll }, null);
			return (SSLSocket) context.getSocketFactory().createSocket(socket, host, port, true);
		}
		catch (GeneralSecurityException e)
		{
			throw new IOException(e);
		}
	}


	/**
	 * The context with the certificate for the host, made on first use; the certificate authority
	 * is made with the first one.
	 */
	private static synchronized SSLContext serverContext(String host) throws GeneralSecurityException
	{
		SSLContext context = (SSLContext) contexts.get(host);
		if (context == null)
		{
			if (caCertificate == null)
			{
				caKeys = newKeyPair();
				caCertificate = certificate(null, caKeys.getPublic());
			}
			final KeyPair keys = newKeyPair();
			final X509Certificate certificate = certificate(host, keys.getPublic());
			final KeyStore store = KeyStore.getInstance("PKCS12");
			try
			{
				store.load(null, null);
			}
			catch (IOException e)
			{
				throw new GeneralSecurityException(e);
			}
			store.setKeyEntry(host, keys.getPrivate(), PASSWORD, new Certificate[] { certificate, caCertificate });
			final KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(store, PASSWORD);
			context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			contexts.put(host, context);
		}
		return context;
	}


	private static KeyPair newKeyPair() throws GeneralSecurityException
	{
		final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}


	/**
	 * A certificate signed with the certificate authority's key: for the host, named also as its
	 * alternative name, or with no host the authority's own.
	 */
	private static X509Certificate certificate(String host, PublicKey key) throws GeneralSecurityException
	{
		final long now = System.currentTimeMillis();
		final X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.valueOf(serial++), new Date(now - DAY),
				new Date(now + 365 * DAY), host == null ? CA_NAME : new X500Name("CN=" + host), key);
		try
		{
			if (host == null)
			{
				builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
			}
			else
			{
				builder.addExtension(Extension.subjectAlternativeName, false,
						new GeneralNames(new GeneralName(IPAddress.isValid(host) ? GeneralName.iPAddress : GeneralName.dNSName, host)));
			}
			return new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
		}
		catch (IOException | OperatorCreationException e)
		{
			throw new GeneralSecurityException(e);
		}
	}
}
