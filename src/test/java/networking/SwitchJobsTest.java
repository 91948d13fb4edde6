package networking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import Utils.Exceptions.TestspanException;
import Utils.Exceptions.Networking.NetworkingException;
import junit.framework.AssertionFailedError;
import networking.acl.AccessList;
import networking.acl.IPProtocol;
import networking.acl.Rule;
import networking.acl.RuleType;
import networking.cisco.CiscoCatalyst2960;
import networking.cisco.CiscoSwitch;
import networking.cisco.interfaces.switching.SwitchInterface;
import networking.core.EquipementConnectionMethod;
import networking.core.switching.SwitchPortMode;
import networking.core.switching.Vlan;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.Timeout;

import standin.CiscoSwitchStandIn;

/**
 * Each job of the switch objects against the stand-in switch on 127.0.0.1, wired as the example wires them.
 */
public class SwitchJobsTest
{
	@org.junit.Rule
	public Timeout timeout = Timeout.seconds(120);

	private static CiscoSwitch sw;

	@BeforeClass
	public static void connectToStandIn() throws Exception
	{
		// Starts the SSH server and the Telnet accept thread, then returns while they keep
		// serving.
		CiscoSwitchStandIn.main(new String[] {"admin", "secret", "enablepw"});
		sw = connect(EquipementConnectionMethod.Telnet, "enablepw");
	}

	@AfterClass
	public static void closeSwitch()
	{
		sw.close();
	}

	@Test
	public void telnetWithEnablePasswordReadsRunningConfiguration() throws Exception
	{
		CiscoSwitch telnet = connect(EquipementConnectionMethod.Telnet, "enablepw");
		String config = telnet.getConfiguration();
		telnet.close();
		// The configuration ends at the "Switch#" prompt; "#" rather than ">" shows the enable
		// step worked.
		assertTrue(config, config.contains("hostname Switch") && config.trim().endsWith("end\r\nSwitch#"));
	}

	@Test
	public void sshSendsCommands() throws Exception
	{
		CiscoSwitch ssh = connect(EquipementConnectionMethod.SSH, "enablepw");
		port(ssh, "Gi0/1").shutdown();
		String config = ssh.getConfiguration();
		ssh.close();
		assertTrue(config, config.contains("interface Gi0/1\r\n shutdown\r\n!"));
	}

	@Test
	public void wrongEnablePasswordFailsInit()
	{
		assertThrows(TestspanException.class, () -> connect(EquipementConnectionMethod.Telnet, "wrong"));
	}

	@Test
	public void writeLeavesSessionUsable() throws Exception
	{
		sw.write();
		assertConfig("hostname Switch");
	}

	@Test
	public void recoveredConnectionTakesNextCommand() throws Exception
	{
		SwitchInterface port = port(sw, "Gi0/2");
		port.shutdown();
		// recoverConnection(false) returns true once it has reconnected, and the start below goes
		// over the new connection.
		assertTrue(sw.recoverConnection(false));
		port.start();
		assertConfig("interface Gi0/2\r\n no shutdown\r\n!");
	}

	@Test
	public void recoveryGivesUpUntilACommandWorksAgain() throws Exception
	{
		CiscoSwitch failing = connect(EquipementConnectionMethod.Telnet, "enablepw");
		assertTrue(failing.recoverConnection(false));
		failing.getConfiguration();
		// After getConfiguration succeeds, two recoveries in a row pass and a third throws
		// AssertionFailedError.
		assertTrue(failing.recoverConnection(false));
		assertTrue(failing.recoverConnection(false));
		assertThrows(AssertionFailedError.class, () -> failing.recoverConnection(false));
		failing.close();
	}

	@Test
	public void unreachableSwitchFailsWithNetworkingException() throws Exception
	{
		CiscoSwitch lost = connect(EquipementConnectionMethod.Telnet, "enablepw");
		// Nothing answers on 127.0.0.2, as if the switch went away, so no recovery reconnects.
		lost.setIpAddress("127.0.0.2");
		// Reconnecting fails here, so recovery returns false, and the next command throws
		// NetworkingException.
		assertFalse(lost.recoverConnection(false));
		assertThrows(NetworkingException.class, lost::getConfiguration);
		lost.close();
	}

	@Test
	public void interfaceAfterItsSwitchClosed() throws Exception
	{
		CiscoSwitch closed = connect(EquipementConnectionMethod.Telnet, "enablepw");
		SwitchInterface port = port(closed, "Gi0/9");
		// The interface is closed first and then its switch, so the shutdown below finds no open
		// connection.
		port.close();
		closed.close();
		// The interface finds the switch's executor closed, and the recovery reconnects the switch.
		port.shutdown();
		// The recovery left a new connection on this switch object, so it is closed again.
		closed.close();
		assertConfig("interface Gi0/9\r\n shutdown\r\n!");
	}

	@Test
	public void shutdownThenStart() throws Exception
	{
		SwitchInterface port = port(sw, "Gi0/3");
		port.shutdown();
		assertConfig("interface Gi0/3\r\n shutdown\r\n!");
		// The check expects " no shutdown" directly under the header, which shows it replaced "
		// shutdown" rather than adding a second line.
		port.start();
		assertConfig("interface Gi0/3\r\n no shutdown\r\n!");
	}

	@Test
	public void setMode() throws Exception
	{
		port(sw, "Gi0/4").setMode(SwitchPortMode.Access);
		// The mode goes out as the enum's name, "Access".
		assertConfig("interface Gi0/4\r\n switchport mode Access\r\n!");
	}

	@Test
	public void setAccessVlan() throws Exception
	{
		port(sw, "Gi0/5").setAccessVlan(vlan(10));
		assertConfig("interface Gi0/5\r\n switchport access vlan 10\r\n!");
	}

	@Test
	public void setNativeVlan() throws Exception
	{
		port(sw, "Gi0/6").setNativeVlan(vlan(30));
		assertConfig("interface Gi0/6\r\n switchport trunk native vlan 30\r\n!");
	}

	@Test
	public void addAndDisallowTrunkVlans() throws Exception
	{
		SwitchInterface port = port(sw, "Gi0/7");
		Vlan voice = vlan(20);
		port.addAllowedVlans(new ArrayList<>(Arrays.asList(vlan(10), voice)));
		port.disallowVlans(Arrays.asList(voice));
		assertConfig("interface Gi0/7\r\n switchport trunk allowed vlan add 10,20\r\n switchport trunk allowed vlan remove 20\r\n!");
	}

	@Test
	public void setAccessListThenNull() throws Exception
	{
		AccessList list = new AccessList();
		list.setName("WEB");
		list.rules = new Rule[] {ObjectRulesTest.rule(RuleType.Permit, IPProtocol.tcp, null, ObjectRulesTest.element("10.0.0.2", 80)),
				ObjectRulesTest.rule(RuleType.Deny, IPProtocol.ip, null, null)};
		// Unlike in ObjectRulesTest, these rules are initialised before the list.
		for (Rule rule : list.rules)
			rule.init();
		list.init();

		SwitchInterface port = port(sw, "Gi0/8");
		port.setAccessList(list);
		assertConfig("interface Gi0/8\r\n ip access-group WEB in\r\n!",
				"ip access-list extended WEB\r\n Permit tcp any host 10.0.0.2 eq 80\r\n Deny ip any any\r\n!");
		port.setAccessList(null);
		assertConfig("interface Gi0/8\r\n ip access-group WEB in\r\n no ip access-group null in\r\n!");
	}

	/**
	 * Package-visible so that CoolDownTest connects the same way. The enable argument lets a test
	 * pass a wrong enable password.
	 */
	static CiscoSwitch connect(EquipementConnectionMethod method, String enable) throws Exception
	{
		CiscoSwitch sw = new CiscoCatalyst2960();
		sw.setName("sw1");
		sw.setIpAddress("127.0.0.1");
		sw.setUsername("admin");
		sw.setPassword("secret");
		sw.setEnable(enable);
		sw.setConnectionMethod(method);
		sw.init();
		return sw;
	}

	private static SwitchInterface port(CiscoSwitch parent, String name) throws Exception
	{
		SwitchInterface port = new SwitchInterface();
		port.setParent(parent);
		port.setInterfaceName(name);
		port.init();
		return port;
	}

	private static Vlan vlan(int number) throws Exception
	{
		Vlan vlan = new Vlan();
		vlan.setVlanNumber(number);
		vlan.init();
		return vlan;
	}

	/**
	 * Each part must appear somewhere in one fresh read of the shared switch's configuration. The
	 * whole configuration is the failure message.
	 */
	private static void assertConfig(String... expected) throws Exception
	{
		String config = sw.getConfiguration();
		for (String part : expected)
			assertTrue(config, config.contains(part));
	}
}
