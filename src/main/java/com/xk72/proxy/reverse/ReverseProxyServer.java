package com.xk72.proxy.reverse;

import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;
import com.xk72.charles.model.Transaction;
import com.xk72.net.Location;
import com.xk72.net.LocationMatcher;
import com.xk72.proxy.server.ProxyServer;
import com.xk72.proxy.server.ThrottledOutputStream;
import com.xk72.proxy.ssl.SSLSupport;
import com.xk72.util.BackgroundThreadFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * A reverse proxy: forwards every HTTP/1.1 request it receives to one destination host and port and
 * relays the response back, recording each exchange as a {@link Transaction}.
 */
public class ReverseProxyServer extends ProxyServer
{
	private static final String CRLF = "\r\n";

	private volatile String destHost;
	private volatile int destPort;
	private volatile boolean rewriteRedirects;
	private volatile boolean preserveHostHeader;
	private volatile boolean decryptSSL;
	private volatile Collection sslLocations;


	/**
	 * Serves plain HTTP, and TLS (its first byte, 0x16, starts a handshake record): TLS is relayed to
	 * the destination untouched, unless decrypt-SSL is on and the destination is one of the enabled
	 * SSL locations; then the proxy ends TLS itself and forwards the requests over TLS.
	 */
	@Override
	protected void handleConnection(Socket client) throws IOException
	{
		final PushbackInputStream in = new PushbackInputStream(client.getInputStream());
		final int first = in.read();
		if (first < 0)
		{
			return;
		}
		in.unread(first);
		final String host = destHost;
		final int port = destPort;
		final Collection locations = sslLocations;
		if (first != 0x16)
		{
			serveRequests(client, in, "http");
		}
		else if (decryptSSL && locations != null && LocationMatcher.matchesAny(new Location("https", host, port, null, null), locations))
		{
			final SSLSocket ssl = SSLSupport.serverSocket(client, new ByteArrayInputStream(new byte[] { (byte) first }), host);
			try
			{
				serveRequests(ssl, ssl.getInputStream(), "https");
			}
			finally
			{
				ssl.close();
			}
		}
		else
		{
			// Recorded once it ends, as a CONNECT with the bytes relayed each way
			final Transaction transaction = new Transaction("CONNECT", "https", host, port != 443 ? port : -1, "/");
			transaction.setStartTime(System.currentTimeMillis());
			final Socket upstream = getConnectionManager().openConnection(host, port, null);
			final ThrottledOutputStream sent = new ThrottledOutputStream(upstream.getOutputStream());
			final ThrottledOutputStream received = new ThrottledOutputStream(client.getOutputStream());
			try
			{
				relay(client, in, received, upstream, sent);
			}
			finally
			{
				transaction.setTotalRequestSize(sent.getCount());
				record(transaction, Transaction.STATUS_COMPLETE, received.getCount());
			}
		}
	}


	/**
	 * Copies the bytes both ways, to the client through toClient and to the destination through
	 * toUpstream, until both sides have ended, then closes the destination.
	 */
	private static void relay(final Socket client, InputStream in, final OutputStream toClient, final Socket upstream, OutputStream toUpstream)
			throws IOException
	{
		final Thread back = new BackgroundThreadFactory().newThread(new Runnable()
		{
			public void run()
			{
				try
				{
					upstream.getInputStream().transferTo(toClient);
					client.shutdownOutput();
				}
				catch (IOException e)
				{
					// the client's side is left too
					try
					{
						client.close();
					}
					catch (IOException e2)
					{
					}
				}
			}
		});
		try
		{
			back.start();
			in.transferTo(toUpstream);
			upstream.shutdownOutput();
			back.join();
		}
		catch (InterruptedException e)
		{
			throw new InterruptedIOException();
		}
		finally
		{
			upstream.close();
		}
	}


	/**
	 * Serves the requests that arrive on the client connection one after the other, as long as the
	 * connection is kept alive.
	 */
	protected void serveRequests(Socket client, InputStream clientIn, String protocol) throws IOException
	{
		final InputStream in = new BufferedInputStream(clientIn);
		final OutputStream out = new BufferedOutputStream(client.getOutputStream());
		while (forward(client, in, out, protocol))
		{
		}
	}


	/**
	 * Forwards one request and its response; false when the client connection is to be closed.
	 */
	private boolean forward(Socket client, InputStream in, OutputStream out, String proxyProtocol) throws IOException
	{
		final String requestLine = readLine(in);
		if (requestLine == null)
		{
			return false;
		}
		final String[] parts = requestLine.split(" ");
		if (parts.length != 3)
		{
			sendError(out, "400 Bad Request", "Bad request line: " + requestLine);
			return false;
		}
		final List headers = readHeaders(in);
		// The address the client used, for redirects back to the proxy
		final String proxyHostPort = header(headers, "Host") != null ? header(headers, "Host")
				: client.getLocalAddress().getHostAddress() + ":" + client.getLocalPort();
		boolean keepAlive = parts[2].equals("HTTP/1.1") && !"close".equalsIgnoreCase(header(headers, "Connection"));

		final long startTime = System.currentTimeMillis();

		if ("100-continue".equalsIgnoreCase(header(headers, "Expect")))
		{
			removeHeader(headers, "Expect");
			out.write(("HTTP/1.1 100 Continue" + CRLF + CRLF).getBytes("ISO-8859-1"));
			out.flush();
		}
		final boolean requestChunked = isChunked(headers);
		final long requestLength = contentLength(headers, 0);

		// Where the request is about to be sent: Map Local may answer it, else Map Remote may send it elsewhere
		final Transaction requested = new Transaction(parts[0], proxyProtocol, destHost, destPort != defaultPort(proxyProtocol) ? destPort : -1, parts[1]);
		requested.setStartTime(startTime);
		final File local = getProxyManager().mapLocal(requested.toLocation());
		if (local != null)
		{
			copyBody(in, OutputStream.nullOutputStream(), requestChunked, requestLength);
			return answerLocally(requested, local, out, keepAlive);
		}
		final Location target = getProxyManager().mapRemote(requested.toLocation());
		final String protocol = target.getProtocol();
		final String host = target.getHost();
		final int defaultPort = defaultPort(protocol);
		final int port = target.getPort() != -1 ? target.getPort() : defaultPort;
		final String hostPort = host + (port != defaultPort ? ":" + port : "");
		final Transaction transaction = new Transaction(parts[0], protocol, host, port != defaultPort ? port : -1,
				target.getPath() + (target.getQuery() != null ? "?" + target.getQuery() : ""));
		transaction.setStartTime(startTime);

		removeConnectionHeaders(headers);
		if (!preserveHostHeader)
		{
			removeHeader(headers, "Host");
			headers.add("Host: " + hostPort);
		}
		headers.add("Connection: close");

		// TLS goes to the destination directly: the external proxy is asked for plain HTTP alone
		final InetSocketAddress via = protocol.equals("http") ? getExternalProxy() : null;
		final ThrottledOutputStream clientOut = new ThrottledOutputStream(out);
		try
		{
			final Socket connection = getConnectionManager().openConnection(host, port, via);
			final Socket upstream = protocol.equals("https") ? SSLSupport.clientSocket(connection, host, port) : connection;
			try
			{
				final ThrottledOutputStream upstreamOut = new ThrottledOutputStream(new BufferedOutputStream(upstream.getOutputStream()));
				// An HTTP proxy is asked for the absolute URI. The client's HTTP version goes along, so an
				// HTTP/1.0 client gets no chunked response.
				writeHead(upstreamOut, parts[0] + " " + (via != null ? "http://" + hostPort : "") + transaction.getFile() + " " + parts[2], headers);
				copyBody(in, upstreamOut, requestChunked, requestLength);
				upstreamOut.flush();
				transaction.setTotalRequestSize(upstreamOut.getCount());

				final InputStream upstreamIn = new BufferedInputStream(upstream.getInputStream());
				final String statusLine = readLine(upstreamIn);
				if (statusLine == null)
				{
					throw new EOFException("No response from " + hostPort);
				}
				final List responseHeaders = readHeaders(upstreamIn);
				final int status = Integer.parseInt(statusLine.split(" ")[1]);

				final String location = header(responseHeaders, "Location");
				if (rewriteRedirects && status / 100 == 3 && location != null)
				{
					final String rewritten = rewriteLocation(location, protocol + "://" + host, port, defaultPort, proxyProtocol + "://" + proxyHostPort);
					if (rewritten != location)
					{
						removeHeader(responseHeaders, "Location");
						responseHeaders.add("Location: " + rewritten);
					}
				}

				final boolean noBody = parts[0].equals("HEAD") || status / 100 == 1 || status == 204 || status == 304;
				final boolean responseChunked = !noBody && isChunked(responseHeaders);
				final long responseLength = noBody ? 0 : contentLength(responseHeaders, -1);
				// A body that ends when the destination closes also ends the client connection
				if (!responseChunked && responseLength < 0)
				{
					keepAlive = false;
				}
				removeConnectionHeaders(responseHeaders);
				if (!keepAlive)
				{
					responseHeaders.add("Connection: close");
				}

				final ThrottlingConfiguration$ThrottleSetting throttle = getThrottleSetting(transaction.toLocation());
				if (throttle != null && throttle.getLatency() > 0)
				{
					try
					{
						Thread.sleep(throttle.getLatency());
					}
					catch (InterruptedException e)
					{
						throw new InterruptedIOException();
					}
				}
				transaction.setResponseStatus(status);
				writeHead(clientOut, statusLine, responseHeaders);
				clientOut.setBandwidth(throttle != null ? throttle.getBandwidth() : 0);
				copyBody(upstreamIn, clientOut, responseChunked, responseLength);
			}
			finally
			{
				upstream.close();
			}
		}
		catch (IOException e)
		{
			transaction.setNotes(e.toString());
			record(transaction, Transaction.STATUS_FAILED, clientOut.getCount());
			if (transaction.getResponseStatus() == 0)
			{
				sendError(out, "502 Bad Gateway", "Failed to forward to " + hostPort + ": " + e);
			}
			return false;
		}
		// Recorded before the end of the response reaches the client, so the client's next request
		// is recorded after this one
		record(transaction, Transaction.STATUS_COMPLETE, clientOut.getCount());
		clientOut.flush();
		return keepAlive;
	}


	/**
	 * Answers with the local file, or 404 when there is no such file, and records the exchange; false
	 * when the client connection is to be closed.
	 */
	private boolean answerLocally(Transaction transaction, File file, OutputStream out, boolean keepAlive) throws IOException
	{
		final ThrottledOutputStream clientOut = new ThrottledOutputStream(out);
		if (file.isFile())
		{
			final String type = URLConnection.guessContentTypeFromName(file.getName());
			transaction.setResponseStatus(200);
			writeHead(clientOut, "HTTP/1.1 200 OK", List.of("Content-Type: " + (type != null ? type : "application/octet-stream"),
					"Content-Length: " + file.length(), "Connection: " + (keepAlive ? "keep-alive" : "close")));
			if (!transaction.getMethod().equals("HEAD"))
			{
				Files.copy(file.toPath(), clientOut);
			}
		}
		else
		{
			transaction.setResponseStatus(404);
			sendError(clientOut, "404 Not Found", "No local file " + file);
			keepAlive = false;
		}
		record(transaction, Transaction.STATUS_COMPLETE, clientOut.getCount());
		clientOut.flush();
		return keepAlive;
	}


	private static int defaultPort(String protocol)
	{
		return protocol.equals("https") ? 443 : 80;
	}


	private void record(Transaction transaction, int status, long responseSize)
	{
		transaction.setStatus(status);
		transaction.setTotalResponseSize(responseSize);
		transaction.setEndTime(System.currentTimeMillis());
		getProxyManager().record(transaction);
	}


	/**
	 * The location with the destination's scheme and authority replaced by the proxy's, or the same
	 * string when it points elsewhere.
	 */
	private static String rewriteLocation(String location, String origin, int port, int defaultPort, String proxy)
	{
		final String[] prefixes = { origin + ":" + port, port == defaultPort ? origin : null };
		for (int i = 0; i < prefixes.length; i++)
		{
			if (prefixes[i] != null && startsWithAuthority(location, prefixes[i]))
			{
				return proxy + location.substring(prefixes[i].length());
			}
		}
		return location;
	}


	private static boolean startsWithAuthority(String url, String prefix)
	{
		return url.regionMatches(true, 0, prefix, 0, prefix.length())
				&& (url.length() == prefix.length() || "/?#".indexOf(url.charAt(prefix.length())) >= 0);
	}


	/**
	 * Copies a chunked body as it is, a body of the given length, or (length -1) everything until the
	 * end of the stream.
	 */
	private static void copyBody(InputStream in, OutputStream out, boolean chunked, long length) throws IOException
	{
		// smaller than the output buffer, so the last piece stays there until flushed
		final byte[] buffer = new byte[4096];
		if (!chunked)
		{
			copy(in, out, length, buffer);
			return;
		}
		while (true)
		{
			final String sizeLine = requireLine(in);
			out.write((sizeLine + CRLF).getBytes("ISO-8859-1"));
			final int semicolon = sizeLine.indexOf(';');
			final long size = Long.parseLong((semicolon >= 0 ? sizeLine.substring(0, semicolon) : sizeLine).trim(), 16);
			if (size == 0)
			{
				// the trailer, up to its empty line
				String line;
				do
				{
					line = requireLine(in);
					out.write((line + CRLF).getBytes("ISO-8859-1"));
				}
				while (line.length() > 0);
				return;
			}
			copy(in, out, size, buffer);
			requireLine(in);
			out.write(CRLF.getBytes("ISO-8859-1"));
		}
	}


	private static void copy(InputStream in, OutputStream out, long length, byte[] buffer) throws IOException
	{
		while (length != 0)
		{
			final int n = in.read(buffer, 0, length < 0 ? buffer.length : (int) Math.min(buffer.length, length));
			if (n < 0)
			{
				if (length < 0)
				{
					return;
				}
				throw new EOFException("Body ended early");
			}
			out.write(buffer, 0, n);
			if (length > 0)
			{
				length -= n;
			}
		}
	}


	private static void writeHead(OutputStream out, String firstLine, List headers) throws IOException
	{
		final StringBuilder head = new StringBuilder(firstLine).append(CRLF);
		for (Iterator i = headers.iterator(); i.hasNext();)
		{
			head.append(i.next()).append(CRLF);
		}
		out.write(head.append(CRLF).toString().getBytes("ISO-8859-1"));
	}


	private static void sendError(OutputStream out, String status, String message) throws IOException
	{
		final byte[] body = message.getBytes("UTF-8");
		out.write(("HTTP/1.1 " + status + CRLF + "Content-Type: text/plain; charset=UTF-8" + CRLF + "Content-Length: " + body.length + CRLF
				+ "Connection: close" + CRLF + CRLF).getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}


	/**
	 * One line without its line end, or null at the end of the stream.
	 */
	private static String readLine(InputStream in) throws IOException
	{
		final StringBuilder line = new StringBuilder();
		int c;
		while ((c = in.read()) != '\n')
		{
			if (c < 0)
			{
				return line.length() > 0 ? line.toString() : null;
			}
			line.append((char) c);
		}
		final int end = line.length() > 0 && line.charAt(line.length() - 1) == '\r' ? line.length() - 1 : line.length();
		return line.substring(0, end);
	}


	private static String requireLine(InputStream in) throws IOException
	{
		final String line = readLine(in);
		if (line == null)
		{
			throw new EOFException("Message ended early");
		}
		return line;
	}


	/**
	 * The header lines up to the empty line, each as "Name: value".
	 */
	private static List readHeaders(InputStream in) throws IOException
	{
		final List headers = new ArrayList();
		String line;
		while ((line = requireLine(in)).length() > 0)
		{
			headers.add(line);
		}
		return headers;
	}


	private static String header(List headers, String name)
	{
		for (Iterator i = headers.iterator(); i.hasNext();)
		{
			final String line = (String) i.next();
			if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1))
			{
				return line.substring(name.length() + 1).trim();
			}
		}
		return null;
	}


	private static void removeHeader(List headers, String name)
	{
		for (Iterator i = headers.iterator(); i.hasNext();)
		{
			if (((String) i.next()).regionMatches(true, 0, name + ":", 0, name.length() + 1))
			{
				i.remove();
			}
		}
	}


	/**
	 * Drops the headers that belong to one connection only.
	 */
	private static void removeConnectionHeaders(List headers)
	{
		removeHeader(headers, "Connection");
		removeHeader(headers, "Keep-Alive");
		removeHeader(headers, "Proxy-Connection");
	}


	private static boolean isChunked(List headers)
	{
		final String te = header(headers, "Transfer-Encoding");
		return te != null && te.toLowerCase().contains("chunked");
	}


	private static long contentLength(List headers, long otherwise)
	{
		final String length = header(headers, "Content-Length");
		return length != null ? Long.parseLong(length) : otherwise;
	}


	public void setDestHost(String destHost)
	{
		this.destHost = destHost;
	}


	public void setDestPort(int destPort)
	{
		this.destPort = destPort;
	}


	public void setRewriteRedirects(boolean rewriteRedirects)
	{
		this.rewriteRedirects = rewriteRedirects;
	}


	public void setPreserveHostHeader(boolean preserveHostHeader)
	{
		this.preserveHostHeader = preserveHostHeader;
	}


	/**
	 * Whether TLS to the SSL locations is decrypted; connections made afterwards follow it.
	 */
	public void setDecryptSSL(boolean decryptSSL)
	{
		this.decryptSSL = decryptSSL;
	}


	/**
	 * The location patterns whose TLS is decrypted when decrypt-SSL is on.
	 */
	public void setSSLLocations(Collection sslLocations)
	{
		this.sslLocations = sslLocations;
	}
}
