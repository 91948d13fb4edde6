package Utils.Properties;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Settings of the test framework, read from testspan.properties on the class path; a Java system
 * property of the same name overrides the file.
 */
public class TestspanConfigurationsManager
{
	private static final String FILE_NAME = "/testspan.properties";

	private static TestspanConfigurationsManager instance;

	private final Properties properties = new Properties();

	private TestspanConfigurationsManager()
	{
		try (InputStream in = TestspanConfigurationsManager.class.getResourceAsStream(FILE_NAME))
		{
			// A missing file leaves the settings empty, so only system properties answer.
			if (in != null)
				properties.load(in);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls read the file only once.
	 */
	public static synchronized TestspanConfigurationsManager getInstance()
	{
		if (instance == null)
			instance = new TestspanConfigurationsManager();
		return instance;
	}

	/**
	 * @return the value of the setting, or null when there is none.
	 */
	public String getConfig(String key)
	{
		// The system property wins; the file's value is only the default.
		return System.getProperty(key, properties.getProperty(key));
	}
}
