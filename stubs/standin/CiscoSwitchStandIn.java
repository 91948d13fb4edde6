/*
 * Stand-in switch: a plain program that plays a Cisco Catalyst switch's command line, so that the
 * library can run where no switch can be had. It is no switch: it keeps one running configuration,
 * built from the configuration lines it receives, and answers the commands that the library sends,
 * over Telnet (plain TCP, 127.0.0.1:23) and SSH (Apache MINA SSHD, 127.0.0.1:22).
 *
 * Usage (as root, to bind ports 22 and 23): CiscoSwitchStandIn USERNAME PASSWORD [ENABLE_PASSWORD]
 */
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

public class CiscoSwitchStandIn
{
	private static final String INVALID_INPUT = "% Invalid input detected at '^' marker.";

	/**
	 * Running configuration of all sessions: each interface or access list header, with its lines in order.
	 */
	private static final Map<String, List<String>> RUNNING = new LinkedHashMap<>();

	private static String username, password, enable;

	public static void main(String[] args) throws IOException
	{
		username = args[0];
		password = args[1];
		enable = args.length > 2 ? args[2] : null;

		SshServer ssh = SshServer.setUpDefaultServer();
		ssh.setHost("127.0.0.1");
		ssh.setPort(22);
		ssh.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		ssh.setPasswordAuthenticator((user, pass, session) -> username.equals(user) && password.equals(pass));
		ssh.setShellFactory(channel -> new SshShell());
		ssh.start();

		ServerSocket telnet = new ServerSocket(23, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> acceptTelnet(telnet), "telnet").start();
	}

	private static void acceptTelnet(ServerSocket server)
	{
		while (true)
		{
			try
			{
				Socket socket = server.accept();
				new Thread(() -> telnetSession(socket)).start();
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	private static void telnetSession(Socket socket)
	{
		try (socket)
		{
			BufferedReader in = reader(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			write(out, "Username: ");
			String user = in.readLine();
			write(out, "Password: ");
			if (username.equals(user) && password.equals(in.readLine()))
				commandLine(in, out);
			else
				write(out, "\r\n% Login invalid\r\n");
		}
		catch (IOException e)
		{
			// The client went away.
		}
	}

	/**
	 * The shell of an SSH session, on its own thread.
	 */
	private static class SshShell implements Command
	{
		private InputStream in;
		private OutputStream out;
		private ExitCallback exit;

		public void setInputStream(InputStream in) { this.in = in; }
		public void setOutputStream(OutputStream out) { this.out = out; }
		public void setErrorStream(OutputStream err) { }
		public void setExitCallback(ExitCallback exit) { this.exit = exit; }
		public void destroy(ChannelSession channel) { }

		public void start(ChannelSession channel, Environment env)
		{
			new Thread(() -> {
				try
				{
					commandLine(reader(in), out);
				}
				catch (IOException e)
				{
					// The client went away.
				}
				exit.onExit(0);
			}).start();
		}
	}

	/**
	 * Serves the command line of one logged-in session until the client closes it.
	 */
	private static void commandLine(BufferedReader in, OutputStream out) throws IOException
	{
		// With no enable password the session starts privileged here; a real Catalyst starts a
		// remote session at ">" and refuses "enable" while no enable password is set.
		String mode = enable == null ? "#" : ">", section = null;
		write(out, "\r\nSwitch" + mode);
		for (String line; (line = in.readLine()) != null; )
		{
			String command = line.trim(), reply = "";
			String plain = command.startsWith("no ") ? command.substring(3) : command;
			boolean config = mode.startsWith("(config");

			if (mode.equals(">") && command.equals("enable"))
			{
				write(out, "\r\nPassword: ");
				if (enable.equals(in.readLine()))
					mode = "#";
				else
					reply = "% Access denied";
			}
			else if (!config && command.equals("terminal length 0"))
				;
			else if (mode.equals("#") && command.equals("configure terminal"))
				mode = "(config)#";
			else if (mode.equals("#") && command.equals("show running-config"))
				reply = runningConfig();
			else if (mode.equals("#") && command.equals("write"))
				reply = "Building configuration...\r\n[OK]";
			else if (config && command.equals("end"))
				mode = "#";
			else if (config && command.startsWith("interface "))
			{
				section = command;
				mode = "(config-if)#";
				setLine(section, null);
			}
			else if (config && plain.startsWith("ip access-list extended ") && command.startsWith("no "))
			{
				synchronized (RUNNING)
				{
					RUNNING.remove(plain);
				}
			}
			else if (config && plain.startsWith("ip access-list extended "))
			{
				section = command;
				mode = "(config-ext-nacl)#";
				setLine(section, null);
			}
			else if (mode.equals("(config-if)#") && (plain.equals("shutdown") || plain.startsWith("switchport ")
					|| plain.startsWith("ip access-group ")))
				setLine(section, command);
			else if (mode.equals("(config-ext-nacl)#") && command.toLowerCase().matches("(permit|deny) .*"))
				setLine(section, command);
			else
				reply = INVALID_INPUT;

			write(out, "\r\n" + reply + (reply.isEmpty() ? "" : "\r\n") + "Switch" + mode);
		}
	}

	/**
	 * Adds the line to the section of the running configuration, in place of its plain or "no" form.
	 */
	private static void setLine(String section, String line)
	{
		synchronized (RUNNING)
		{
			List<String> lines = RUNNING.computeIfAbsent(section, header -> new ArrayList<>());
			if (line == null)
				return;
			// Lines are kept as typed, so "Permit" or "switchport mode Access" keep their capitals
			// and "no shutdown" is listed; a real switch lists keywords in lowercase and leaves
			// "no shutdown" out.
			String plain = line.startsWith("no ") ? line.substring(3) : line;
			lines.removeIf(old -> old.equals(plain) || old.equals("no " + plain));
			lines.add(line);
		}
	}

	private static String runningConfig()
	{
		StringBuilder config = new StringBuilder("Building configuration...\r\n\r\nCurrent configuration:\r\n!\r\nhostname Switch\r\n!\r\n");
		synchronized (RUNNING)
		{
			RUNNING.forEach((header, lines) -> {
				config.append(header).append("\r\n");
				lines.forEach(line -> config.append(' ').append(line).append("\r\n"));
				config.append("!\r\n");
			});
		}
		return config.append("end").toString();
	}

	private static BufferedReader reader(InputStream in)
	{
		return new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
	}

	private static void write(OutputStream out, String text) throws IOException
	{
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}
}
