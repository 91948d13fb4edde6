package networking.core;

/**
 * A summary of possible connection methods between the test equipment and the test framework.
 */
public enum EquipementConnectionMethod
{
	/**
	 * Each constant is handled as a case in TerminalExecutor.connect; any other value makes it
	 * throw a ConnectException.
	 */
	SSH, Telnet
}
