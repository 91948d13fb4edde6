package Utils.Exceptions;

import Utils.TestspanSystemObject;

/**
 * A parameter that the object needs was not set.
 */
public class MissingParameterException extends TestspanException
{
	/**
	 * The message quotes the name, as in: Missing parameter "name".
	 */
	public MissingParameterException(TestspanSystemObject object, String parameterName)
	{
		super(object, "Missing parameter \"" + parameterName + "\".");
	}
}
