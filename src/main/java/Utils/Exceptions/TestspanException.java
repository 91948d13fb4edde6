package Utils.Exceptions;

import Utils.TestspanSystemObject;

/**
 * A fault of a system object; the message names the object (its class until it has a name).
 */
public class TestspanException extends Exception
{
	public TestspanException(TestspanSystemObject object, String message)
	{
		// A null object throws NullPointerException; an object named "sw1" gives "sw1: " plus the
		// message.
		super((object.getName() != null ? object.getName() : object.getClass().getSimpleName()) + ": " + message);
	}
}
