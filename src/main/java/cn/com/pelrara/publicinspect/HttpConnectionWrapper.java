package cn.com.pelrara.publicinspect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Simple wrapper around an {@link java.net.HttpURLConnection} that provides access
 * to most commonly used functionality.
 */
public final class HttpConnectionWrapper
{
	private HttpURLConnection connection;

	/**
	 * Creates new instance.
	 *
	 * @param url The URL desired.
	 * @throws IOException on input/output errors.
	 */
	public HttpConnectionWrapper(final String url) throws IOException
	{
		connection = (HttpURLConnection) (new URL(url)).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
	}

	/**
	 * Opens the connection to the URL specified earlier.
	 *
	 * @throws IOException on input/output errors.
	 */
	public final void connect() throws IOException
	{
		connection.connect();
	}

	/**
	 * Disconnects the HTTP connection.
	 */
	public final void disconnect()
	{
		connection.disconnect();
	}

	/**
	 * Sets the specified HTTP request property.
	 *
	 * @param name Name of HTTP message header.
	 * @param value Value to be applied.
	 */
	public final void setRequestProperty(final String name, final String value)
	{
		connection.setRequestProperty(name, value);
	}

	/**
	 * Sets the specified HTTP request method (e. g. GET, POST).
	 *
	 * @param type Type as desired.
	 * @throws ProtocolException In case an illegal value is set.
	 */
	public final void setRequestMethod(final String type) throws ProtocolException
	{
		connection.setRequestMethod(type);
	}

	/**
	 * Returns the associated output stream.
	 * 
	 * @return The output stream.
	 * @throws IOException on input/output errors.
	 */
	public final OutputStream getOutputStream() throws IOException
	{
		return connection.getOutputStream();
	}

	/**
	 * Returns the associated input stream.
	 * 
	 * @return The input stream.
	 * @throws IOException on input/output errors.
	 */
	public final InputStream getInputStream() throws IOException
	{
		return connection.getInputStream();
	}
	
	/**
	 * Returns the associated error stream.
	 * 
	 * @return The error stream.
	 */
	public final InputStream getErrorStream()
	{
		return connection.getErrorStream();
	}
	
	/**
	 * Sets the connect timeout value.
	 * 
	 * @param value Timeout as desired.
	 */
	public final void setConnectTimeout(int value)
	{
		connection.setConnectTimeout(value);
	}
	
	/**
	 * Sets the read timeout value.
	 * 
	 * @param value Timeout as desired.
	 */
	public final void setReadTimeout(int value)
	{
		connection.setReadTimeout(value);
	}
}
