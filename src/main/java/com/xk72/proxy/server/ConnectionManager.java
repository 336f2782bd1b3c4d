package com.xk72.proxy.server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens the connections from the proxy servers to the hosts they forward to.
 */
public class ConnectionManager
{
	private static final int CONNECT_TIMEOUT = 30000;


	/**
	 * Connects to the host and port, or to the HTTP proxy when one is given; a request sent through
	 * the HTTP proxy must then name its absolute URI.
	 */
	public Socket openConnection(String host, int port, InetSocketAddress httpProxy) throws IOException
	{
		final Socket socket = new Socket();
		try
		{
			socket.connect(httpProxy != null ? httpProxy : new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
		return socket;
	}
}
