package Utils.Exceptions;

import Utils.TestspanSystemObject;

/**
 * A parameter was set to a value that the object doesn't take.
 */
public class InvalidParameterValueException extends TestspanException
{
	/**
	 * validValues must not be null, as String.join throws on it; a null value prints as "null".
	 */
	public InvalidParameterValueException(TestspanSystemObject object, String parameterName, Object value, String[] validValues)
	{
		super(object, "Invalid value \"" + value + "\" for parameter \"" + parameterName + "\". Valid values: "
				+ String.join(", ", validValues) + ".");
	}
}
