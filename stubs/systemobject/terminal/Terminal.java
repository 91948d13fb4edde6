/*
 * Replacement of the terminal library's Terminal, which no registry serves: a text connection to a
 * device, with only the members that this project calls. Telnet and SSH open it.
 */
package systemobject.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class Terminal
{
	protected InputStream in;
	protected OutputStream out;

	public abstract void connect() throws Exception;

	public abstract boolean isConnected();

	public abstract void disconnect() throws Exception;

	/**
	 * Sends the text as it is; the flag is not used by this replacement.
	 */
	public void sendString(String text, boolean waitForEcho) throws IOException
	{
		out.write(text.getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
	}

	/**
	 * @return what has arrived so far, "" when nothing has.
	 */
	public String readInputBuffer() throws IOException
	{
		byte[] buffer = new byte[in.available()];
		int read = buffer.length > 0 ? in.read(buffer) : 0;
		return new String(buffer, 0, Math.max(read, 0), StandardCharsets.ISO_8859_1);
	}
}
