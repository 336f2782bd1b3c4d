package com.xk72.proxy.server;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;

/**
 * Counts the bytes written and, with a bandwidth set, holds back each piece written until it and
 * the bytes before could have passed at that bandwidth.
 */
public class ThrottledOutputStream extends FilterOutputStream
{
	private long count;
	/** kilobits (1000 bits) per second; 0 = unlimited */
	private int bandwidth;
	private long throttleStart;
	private long throttleCount;


	public ThrottledOutputStream(OutputStream out)
	{
		super(out);
	}


	/**
	 * Sets the bandwidth for what is written from now on.
	 */
	public void setBandwidth(int bandwidth)
	{
		this.bandwidth = bandwidth;
		this.throttleStart = System.currentTimeMillis();
		this.throttleCount = 0;
	}


	public long getCount()
	{
		return count;
	}


	@Override
	public void write(int b) throws IOException
	{
		write(new byte[] { (byte) b }, 0, 1);
	}


	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		// With a bandwidth set, the bytes go out in small pieces so the rate stays even.
		final int step = bandwidth > 0 ? Math.max(1, bandwidth * 125 / 10) : len;
		for (int i = 0; i < len; i += step)
		{
			final int n = Math.min(step, len - i);
			if (bandwidth > 0)
			{
				// What was written so far goes out; this piece waits until it can have passed too
				out.flush();
				throttleCount += n;
				// bytes * 8 bits / (kbit/s) = milliseconds
				final long wait = throttleStart + throttleCount * 8 / bandwidth - System.currentTimeMillis();
				if (wait > 0)
				{
					try
					{
						Thread.sleep(wait);
					}
					catch (InterruptedException e)
					{
						throw new InterruptedIOException();
					}
				}
			}
			out.write(b, off + i, n);
			count += n;
		}
	}
}
