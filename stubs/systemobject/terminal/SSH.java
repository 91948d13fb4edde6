/*
 * Replacement of the terminal library's SSH, which no registry serves: a Terminal over a JSch shell
 * channel on port 22, logged in with a password.
 */
package systemobject.terminal;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

public class SSH extends Terminal
{
	private final String host;
	private final String username;
	private final String password;
	private Session session;
	private Channel channel;

	public SSH(String host, String username, String password)
	{
		this.host = host;
		this.username = username;
		this.password = password;
	}

	@Override
	public void connect() throws Exception
	{
		session = new JSch().getSession(username, host, 22);
		session.setPassword(password);
		// Devices are reached by address alone, with no known_hosts entry to check them against.
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect();
		channel = session.openChannel("shell");
		in = channel.getInputStream();
		out = channel.getOutputStream();
		channel.connect();
	}

	@Override
	public boolean isConnected()
	{
		return channel != null && channel.isConnected();
	}

	@Override
	public void disconnect()
	{
		channel.disconnect();
		session.disconnect();
	}
}
