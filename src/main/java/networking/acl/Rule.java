package networking.acl;

import Utils.Exceptions.MissingParameterException;
import Utils.TestspanSystemObject;

/**
 * A single ACL line; a null source or destination is written as "any".
 */
public class Rule extends TestspanSystemObject
{
	private String description;
	private RuleType type;
	private IPProtocol protocol;
	public RuleElement source, destination;
	
	/* (non-Javadoc)
	 * @see Utils.TestspanSystemObject#init()
	 */
	@Override
	public void init() throws Exception
	{
		super.init();
		
		// Type and protocol are both printed into the rule line, so neither may be missing.
		if( type == null )
			throw new MissingParameterException(this, "type");
		if( protocol == null )
			throw new MissingParameterException(this, "protocol");
		
		// Check if we got port and we using IP protocol.
		if( protocol == IPProtocol.ip &&
			( (source != null && source.getPort() != 0) || (destination != null && destination.getPort() != 0) )
		)
			warn("Working in \"ip\" protocol. Ignoring source and destination ports.");
	}
	
	/**
	 * @return the type
	 */
	public RuleType getType() {
		return type;
	}
	
	/**
	 * @return the protocol
	 */
	public IPProtocol getProtocol() {
		return protocol;
	}
	
	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(IPProtocol protocol) {
		this.protocol = protocol;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(RuleType type) {
		this.type = type;
	}
}
