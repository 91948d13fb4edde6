package networking.cisco;

import Utils.Exceptions.Networking.NetworkingException;
import Utils.Exceptions.TestspanException;

import java.net.InetAddress;
import java.net.UnknownHostException;

import junit.framework.Assert;

import networking.core.EquipementConnectionMethod;
import networking.core.executor.TerminalExecutor;
import networking.core.instructions.TerminalInstruction;
import networking.core.switching.Switch;

/**
 * General class to represent Cisco switches.
 */
public abstract class CiscoSwitch extends Switch implements CiscoEquipment
{
	/**
	 * Value that retries starts at and is restored to once the running configuration is read in full.
	 */
	private static final int MAX_RETRIES = 3;
	
	// ----- Parameters -----
	
	/**
	 * This is the IP Address of the switch we want to communicate with.
	 */
	protected InetAddress ipAddress;
	
	/**
	 * This is the username of the switch.
	 */
	protected String username;

	/**
	 * This is the password of the switch.
	 */
	protected String password = "";
	
	/**
	 * This is the enable password of the switch.
	 */
	protected String enable;
	
	/**
	 * This is the retries of the recovery of the connection to the switch.
	 * This is reset after every full read of the running configuration, not on reconnecting, so a
	 * command that keeps failing on a new connection runs out of retries.
	 */
	protected int retries = MAX_RETRIES;
	
	
	// ----- Members -----
	
	/**
	 * Should the connection be done via TELNET or SSH.
	 */
	private EquipementConnectionMethod connectionMethod = EquipementConnectionMethod.Telnet;
	
	
	// ----- Methods -----
	
	
	/* (non-Javadoc)
	 * @see Utils.TestspanSystemObject#init()
	 */
	@Override
	public void init() throws Exception
	{
		super.init();
		connect();
	}
	
	/**
	 * Creates connection with the switch.
	 * @throws Exception 
	 */
	protected void connect() throws Exception
	{
		// Only SSH and Telnet create an executor; any other method leaves the switch unconnected
		// without error.
		switch( getConnectionMethod() )
		{
			case SSH:
			case Telnet:
				// Connect to the switch.
				executor = new TerminalExecutor(this, ipAddress.getHostAddress());
				((TerminalExecutor)executor).connect(getConnectionMethod(), username, password);
				
				// Go to privilage mode if we have to.
				if( enable != null )
				{
					// Create first instruction.
					TerminalInstruction enableInstruction = new TerminalInstruction("enable", "Password:",true);
					
					// Add password expected instruction to the queue.
					enableInstruction = new TerminalInstruction(this.enable,"#",enableInstruction,true);
										
					// Send enable + password to the switch.
					sendInstruction(enableInstruction);
					
					// Check its privilaged state.
					if( !enableInstruction.isPassed() )
						throw new TestspanException(this, "Couldn't get to privilaged mode.");
				}

				// Set the terminal length to zero so we can send large outputs.
				log("Setting terminal length to zero.");
				// Without paging disabled, long output such as the running config would stop at a
				// "--More--" prompt and never reach the expected marker.
				TerminalInstruction terminalLengthZero = new TerminalInstruction("terminal length 0","#");
				sendInstruction(terminalLengthZero);
				
				if( !terminalLengthZero.isPassed() )
					throw new TestspanException(this, "Couldn't set terminal length " + getName());
				
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Ends connection with the switch.
	 */
	@Override
	public void close()
	{
		// Close the connection using our executor.
		super.close();
	}
	
	
	/**
	 * Gets the running configuration of the switch.
	 * @return Running configuration.
	 * @throws NetworkingException If for some reason we couldn't get the running configuration.
	 */
	@Override
	public String getConfiguration() throws NetworkingException
	{
		// Create the command to run.
		TerminalInstruction showRun = new TerminalInstruction("show running-config","end");
		
		// Send the command.
		sendInstruction(showRun);
		
		// Check that we got the complete configuration and not half of it.
		if( showRun.isPassed() )
		{
			retries = MAX_RETRIES;
			return showRun.getActualValue();
		}
		else
		{
			// Log errorous output.
			logErr("Incomplete configuration: \n%s\n", showRun.getActualValue());
			
			// Perform correction if we have to.
			if( recoverConnection(false) )
				return getConfiguration();
			
			throw new NetworkingException(this,"Couldn't get running configuration from switch");
		}
	}
	
	/**
	 * Perform recovery of connection to the switch.
	 * Sometimes we get unexpected output from switch, we get to a state that we don't know how to
	 * get back.
	 * @param checkConnectionFirst True if we want to check the connection (get the running configuration
	 * and see if we get response), false if we want to just recover.
	 * @return True if we recovered, false otherwise.
	 */
	public boolean recoverConnection(boolean checkConnectionFirst)
	{
		// If we want to check first...
		if( checkConnectionFirst )
		{
			log("Checking if we need to recover connection.");
			
			try
			{
				// A successful full read counts as a live connection; any exception means recovery
				// is needed, but none is attempted here.
				getConfiguration();
				return true;
			}
			catch( Exception e )
			{ return false; }
		}
		
		// Perform recovery.
		retries--;
		// Pre-decrement: with retries at 1 this goes to 0 and the test fails instead of
		// reconnecting.
		if( retries > 0 )
		{
			logErr("Connection is closed. Retrying (Number of retries: %d)",retries);
			executor.close();
			try
			{
				connect();
				log("Connection was recovered.");
			}
			catch(Exception e)
			{
				logErr("Connect method returned exception.");
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			// The test is failed here, so the return below is not reached on this path.
			fail("Couldn't recover the connection to the switch. Please check for networking issues.");
			Assert.fail();
		}
		
		return true;
	}
	
	
	
	/**
	 * Writes the configuration we performed into the running configuration to start up so we will have
	 * the new configuration after the switch will restart.
	 * @throws NetworkingException 
	 */
	public void write() throws NetworkingException
	{
		// Create the command to run.
		TerminalInstruction writeInstruction = new TerminalInstruction("write","Building configuration...");
		
		// Retries the write while it fails and recovery succeeds; exits after the first success or
		// when recovery returns false.
		do
		{
			// Perform the write instruction.
			sendInstruction(writeInstruction);
		} while( !writeInstruction.isPassed() && recoverConnection(false) );  
	}
	
	
	/**
	 * @return the ipAddress
	 */
	public InetAddress getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 * @throws UnknownHostException 
	 */
	public void setIpAddress(String ipAddress) throws UnknownHostException {
		this.ipAddress = InetAddress.getByName(ipAddress);
	}
	
	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(InetAddress ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the enable
	 */
	public String getEnable() {
		return enable;
	}

	/**
	 * @param enable the enable to set
	 */
	public void setEnable(String enable) {
		this.enable = enable;
	}

	/**
	 * @return the connectionMethod
	 */
	public EquipementConnectionMethod getConnectionMethod() {
		return connectionMethod;
	}

	/**
	 * @param connectionMethod the connectionMethod to set
	 */
	public void setConnectionMethod(EquipementConnectionMethod connectionMethod) {
		this.connectionMethod = connectionMethod;
	}

}
