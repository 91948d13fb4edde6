/*
 * Checks the parameter rules that Vlan, SwitchInterface, Rule and AccessList enforce in init or in
 * a setter, and the chain of terminal instructions that CiscoUtils builds from an access list. No
 * test calls init on a switch. The two static helpers build rules and rule elements without init,
 * and SwitchJobsTest reuses them.
 */
package networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import Utils.Exceptions.InvalidParameterValueException;
import Utils.Exceptions.MissingParameterException;
import Utils.Exceptions.TestspanException;
import networking.acl.AccessList;
import networking.acl.IPProtocol;
import networking.acl.Rule;
import networking.acl.RuleElement;
import networking.acl.RuleType;
import networking.cisco.CiscoCatalyst2960;
import networking.cisco.CiscoUtils;
import networking.cisco.interfaces.switching.SwitchInterface;
import networking.core.instructions.TerminalInstruction;
import networking.core.switching.Vlan;

import org.junit.Test;

/**
 * The parameter rules that the objects check in init, and the lines that an access list becomes.
 */
public class ObjectRulesTest
{
	@Test
	public void vlanNeedsNumberAndIsNamedAfterIt() throws Exception
	{
		assertThrows(MissingParameterException.class, new Vlan()::init);

		Vlan vlan = new Vlan();
		vlan.setVlanNumber(20);
		vlan.setVlanName("voice");
		vlan.init();
		assertEquals("20(voice)", vlan.getName());
	}

	@Test
	public void ciscoInterfaceNeedsNameAndCiscoParent() throws Exception
	{
		CiscoCatalyst2960 sw = new CiscoCatalyst2960();
		sw.setName("sw1");

		SwitchInterface port = new SwitchInterface();
		port.setParent(sw);
		assertThrows(MissingParameterException.class, port::init);

		port.setInterfaceName("Gi0/1");
		port.setParent(null);
		// With the name set, a null parent and then a Vlan parent both fail with
		// TestspanException; the Vlan is refused even though it has a name.
		assertThrows(TestspanException.class, port::init);

		Vlan notCisco = new Vlan();
		notCisco.setName("vlan");
		port.setParent(notCisco);
		assertThrows(TestspanException.class, port::init);

		port.setParent(sw);
		port.setDescription("uplink");
		// init can run again after parameters change, and the name follows the latest values. Once
		// connectedTo is set it replaces the description part, although the description is still
		// set.
		port.init();
		assertEquals("sw1 - Gi0/1 (uplink)", port.getName());
		port.setConnectedTo("r2");
		port.init();
		assertEquals("sw1 - Gi0/1 (connected to \"r2\")", port.getName());
	}

	@Test
	public void speedTakesOnlyKnownValues() throws Exception
	{
		SwitchInterface port = new SwitchInterface();
		for (int speed : new int[] {0, 10, 100, 1000})
			port.setSpeed(speed);
		assertEquals(1000, port.getSpeed());
		// The setter itself refuses 5, not init, and the earlier 1000 stays.
		assertThrows(InvalidParameterValueException.class, () -> port.setSpeed(5));
		assertEquals(1000, port.getSpeed());
	}

	@Test
	public void ruleNeedsTypeAndProtocolAndListNeedsRules() throws Exception
	{
		Rule rule = new Rule();
		rule.setProtocol(IPProtocol.tcp);
		assertThrows(MissingParameterException.class, rule::init);
		rule.setType(RuleType.Permit);
		rule.setProtocol(null);
		// A missing type and a missing protocol each fail init with MissingParameterException.
		assertThrows(MissingParameterException.class, rule::init);

		AccessList list = new AccessList();
		assertThrows(InvalidParameterValueException.class, list::init);
		list.rules = new Rule[0];
		list.init();
	}

	@Test
	public void accessListBecomesChainedConfigLines()
	{
		// The rules are not initialised; createAccessListInstructions renders them as they are. A
		// null source gives "any" and a set element gives "host ADDRESS". Port 80 on the tcp
		// destination adds "eq 80". The ip rule shows no port 22. Each line keeps a trailing
		// space.
		Rule web = rule(RuleType.Permit, IPProtocol.tcp, null, element("10.0.0.2", 80));
		Rule rest = rule(RuleType.Deny, IPProtocol.ip, element("10.0.0.3", 0), element("10.0.0.4", 22));
		AccessList list = new AccessList();
		list.setName("WEB");
		list.rules = new Rule[] {web, rest};

		TerminalInstruction instruction = CiscoUtils.createAccessListInstructions(list);
		assertEquals("end", instruction.getExitInstruction().getAction());
		List<String> actions = new ArrayList<>();
		// Each instruction links back to the one sent before it, and the returned one is the last
		// rule line. The walk therefore collects newest first, and the list is reversed
		// afterwards.
		for (TerminalInstruction i = instruction; i != null; i = (TerminalInstruction) i.getPreviousInstruction())
			actions.add(i.getAction());
		Collections.reverse(actions);
		// The "no ip access-list" line precedes the header, so the list is rebuilt from these
		// rules alone.
		assertEquals(Arrays.asList("configure terminal", "no ip access-list extended WEB", "ip access-list extended WEB",
				"Permit tcp any host 10.0.0.2 eq 80 ", "Deny ip host 10.0.0.3 host 10.0.0.4 "), actions);
	}

	/**
	 * Does not call init, so tests can pass null ends and call init themselves where it is needed.
	 */
	static Rule rule(RuleType type, IPProtocol protocol, RuleElement source, RuleElement destination)
	{
		Rule rule = new Rule();
		rule.setType(type);
		rule.setProtocol(protocol);
		rule.source = source;
		rule.destination = destination;
		return rule;
	}

	static RuleElement element(String ipAddress, int port)
	{
		RuleElement element = new RuleElement();
		element.setIpAddress(ipAddress);
		element.setPort(port);
		return element;
	}
}
