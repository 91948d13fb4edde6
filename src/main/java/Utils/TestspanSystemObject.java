package Utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of every system object of the test framework: a named object that may hang under a parent
 * object, and logs under its own name.
 */
public class TestspanSystemObject
{
	private String name;
	private TestspanSystemObject parent;

	/**
	 * Prepares the object once its parameters are set; subclasses check their parameters here.
	 */
	public void init() throws Exception
	{
	}

	/**
	 * Releases what the object holds; subclasses close their connections here.
	 */
	public void close()
	{
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public TestspanSystemObject getParent()
	{
		return parent;
	}

	public void setParent(TestspanSystemObject parent)
	{
		this.parent = parent;
	}

	/**
	 * The logger of this object, named after it (its class until it has a name).
	 */
	private Logger logger()
	{
		// The logger is looked up on each call, so after a rename later messages go to the new
		// name's logger.
		return LoggerFactory.getLogger(name != null ? name : getClass().getName());
	}

	public void log(String message)
	{
		logger().info(message);
	}

	public void logErr(String format, Object... args)
	{
		// format uses String.format syntax, not SLF4J placeholders; a lone % in it throws.
		logger().error(String.format(format, args));
	}

	public void warn(String message)
	{
		logger().warn(message);
	}

	/**
	 * Reports a failure of the running test; the caller decides whether to stop it.
	 */
	public void fail(String message)
	{
		logger().error("FAILURE: " + message);
	}
}
