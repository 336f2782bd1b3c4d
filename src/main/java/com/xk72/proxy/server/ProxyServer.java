package com.xk72.proxy.server;

import com.xk72.charles.ProxyManager;
import com.xk72.charles.config.ThrottlingConfiguration;
import com.xk72.charles.config.ThrottlingConfiguration$ThrottleSetting;
import com.xk72.net.Location;
import com.xk72.util.BackgroundThreadFactory;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on a local address and hands each accepted client, once the access control allows it,
 * to {@link #handleConnection(Socket)} on a thread of its own.
 */
public abstract class ProxyServer
{
	private ProxyManager proxyManager;
	private ConnectionManager connectionManager;
	private volatile boolean throttlingEnabled;
	private volatile ThrottlingConfiguration throttlingConfiguration;
	private volatile InetSocketAddress externalProxy;

	private ServerSocket serverSocket;
	private Thread acceptThread;
	private final ExecutorService executor = Executors.newCachedThreadPool(new BackgroundThreadFactory());
	/** The connected clients, closed by stop() */
	private final Set clients = Collections.synchronizedSet(new HashSet());


	/**
	 * Binds the address at once, so a port in use fails here, then accepts clients in the
	 * background until stop().
	 */
	public void start(InetSocketAddress address) throws IOException
	{
		final ServerSocket socket = new ServerSocket();
		try
		{
			socket.bind(address);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
		this.serverSocket = socket;
		acceptThread = new BackgroundThreadFactory().newThread(new Runnable()
		{
			public void run()
			{
				acceptClients(socket);
			}
		});
		acceptThread.start();
	}


	/**
	 * Frees the port and closes the connected clients.
	 */
	public void stop() throws IOException
	{
		if (serverSocket != null)
		{
			serverSocket.close();
			// The port is only free once the thread waiting in accept() has left it
			try
			{
				acceptThread.join();
			}
			catch (InterruptedException e)
			{
				throw new InterruptedIOException();
			}
		}
		synchronized (clients)
		{
			for (Iterator i = new ArrayList(clients).iterator(); i.hasNext();)
			{
				((Socket) i.next()).close();
			}
		}
	}


	private void acceptClients(ServerSocket socket)
	{
		while (true)
		{
			final Socket client;
			try
			{
				client = socket.accept();
			}
			catch (IOException e)
			{
				// closed by stop()
				return;
			}
			clients.add(client);
			executor.execute(new Runnable()
			{
				public void run()
				{
					try
					{
						if (proxyManager.isAllowed(client.getInetAddress()))
						{
							handleConnection(client);
						}
						else
						{
							final OutputStream out = client.getOutputStream();
							out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
							out.flush();
						}
					}
					catch (IOException e)
					{
						// the client or the destination went away; nothing more to do with this client
					}
					finally
					{
						clients.remove(client);
						try
						{
							client.close();
						}
						catch (IOException e)
						{
						}
					}
				}
			});
		}
	}


	/**
	 * Serves one accepted client until it is done; the socket is closed afterwards.
	 */
	protected abstract void handleConnection(Socket client) throws IOException;


	/**
	 * The throttle setting for a destination while throttling is on, else null.
	 */
	protected ThrottlingConfiguration$ThrottleSetting getThrottleSetting(Location destination)
	{
		final ThrottlingConfiguration tc = throttlingConfiguration;
		return throttlingEnabled && tc != null ? tc.getThrottleSetting(destination) : null;
	}


	public void setThrottlingEnabled(boolean throttlingEnabled)
	{
		this.throttlingEnabled = throttlingEnabled;
	}


	public void setThrottlingConfiguration(ThrottlingConfiguration throttlingConfiguration)
	{
		this.throttlingConfiguration = throttlingConfiguration;
	}


	/**
	 * The HTTP proxy to reach destinations through; null to connect directly.
	 */
	public InetSocketAddress getExternalProxy()
	{
		return externalProxy;
	}


	public void setExternalProxy(InetSocketAddress externalProxy)
	{
		this.externalProxy = externalProxy;
	}


	public ProxyManager getProxyManager()
	{
		return proxyManager;
	}


	public void setProxyManager(ProxyManager proxyManager)
	{
		this.proxyManager = proxyManager;
	}


	public ConnectionManager getConnectionManager()
	{
		return connectionManager;
	}


	public void setConnectionManager(ConnectionManager connectionManager)
	{
		this.connectionManager = connectionManager;
	}
}
