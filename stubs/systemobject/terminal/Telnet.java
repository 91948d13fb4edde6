/*
 * Replacement of the terminal library's Telnet, which no registry serves: a Terminal over
 * commons-net's TelnetClient.
 */
package systemobject.terminal;

import java.io.IOException;

import org.apache.commons.net.telnet.TelnetClient;

public class Telnet extends Terminal
{
	private final TelnetClient client = new TelnetClient();
	private final String host;
	private final int port;

	public Telnet(String host, int port)
	{
		this.host = host;
		this.port = port;
	}

	@Override
	public void connect() throws IOException
	{
		client.connect(host, port);
		in = client.getInputStream();
		out = client.getOutputStream();
	}

	@Override
	public boolean isConnected()
	{
		return client.isConnected();
	}

	@Override
	public void disconnect() throws IOException
	{
		client.disconnect();
	}
}
