/*
 * Groups rules into one named list; init rejects a list whose rules array is missing.
 */
package networking.acl;

import Utils.Exceptions.InvalidParameterValueException;
import Utils.TestspanSystemObject;

public class AccessList extends TestspanSystemObject
{
	public Rule[] rules;
	
	/* (non-Javadoc)
	 * @see Utils.TestspanSystemObject#init()
	 */
	@Override
	public void init() throws Exception
	{
		super.init();
		
		// An empty array passes; only null fails.
		if( rules == null )
			throw new InvalidParameterValueException(this, "rules", null, new String[] {Rule.class.getName()});
	}
	
}
