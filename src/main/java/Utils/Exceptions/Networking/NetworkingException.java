package Utils.Exceptions.Networking;

import Utils.Exceptions.TestspanException;
import Utils.TestspanSystemObject;

/**
 * A fault in the communication with networking equipment.
 */
public class NetworkingException extends TestspanException
{
	/**
	 * object must not be null; the base constructor reads its name.
	 */
	public NetworkingException(TestspanSystemObject object, String message)
	{
		super(object, message);
	}
}
