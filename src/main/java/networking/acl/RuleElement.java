package networking.acl;

import Utils.TestspanSystemObject;

/**
 * One end of an ACL rule: a host address and an optional port, 0 meaning none.
 */
public class RuleElement extends TestspanSystemObject
{
	private String ipAddress;
	/**
	 * 0, the default, means no port; with tcp, port 80 is written "eq 80".
	 */
	private int port;
	
	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		return ipAddress;
	}
	
	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}
	
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
}
