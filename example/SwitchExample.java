/*
 * Example: plays the test framework's part for the library's objects (builds them, sets them, calls
 * init), then configures one switch port and prints the switch's running configuration.
 *
 * Arguments: ADDRESS USERNAME PASSWORD ENABLE_PASSWORD telnet|ssh
 */
import java.util.ArrayList;
import java.util.Arrays;

import networking.acl.AccessList;
import networking.acl.IPProtocol;
import networking.acl.Rule;
import networking.acl.RuleElement;
import networking.acl.RuleType;
import networking.cisco.CiscoCatalyst2960;
import networking.cisco.interfaces.switching.SwitchInterface;
import networking.core.EquipementConnectionMethod;
import networking.core.switching.SwitchPortMode;
import networking.core.switching.Vlan;

public class SwitchExample
{
	public static void main(String[] args) throws Exception
	{
		CiscoCatalyst2960 sw = new CiscoCatalyst2960();
		sw.setName("sw1");
		sw.setIpAddress(args[0]);
		sw.setUsername(args[1]);
		sw.setPassword(args[2]);
		sw.setEnable(args[3]);
		sw.setConnectionMethod(args[4].equalsIgnoreCase("ssh") ? EquipementConnectionMethod.SSH : EquipementConnectionMethod.Telnet);
		// Connecting happens in init: with a wrong enable password it throws a TestspanException,
		// as SwitchJobsTest checks.
		sw.init();

		SwitchInterface port = new SwitchInterface();
		// A SwitchInterface's init needs both the parent and the interface name set first. It
		// throws when the parent is null or is not a Cisco switch.
		port.setParent(sw);
		port.setInterfaceName("GigabitEthernet0/1");
		port.init();

		Vlan data = new Vlan();
		// Vlan's init requires the number. It then names the vlan from number and name, so these
		// give "10(data)".
		data.setVlanNumber(10);
		data.setVlanName("data");
		data.init();
		Vlan voice = new Vlan();
		voice.setVlanNumber(20);
		voice.setVlanName("voice");
		voice.init();

		RuleElement source = new RuleElement();
		source.setIpAddress("10.0.0.1");
		RuleElement destination = new RuleElement();
		destination.setIpAddress("10.0.0.2");
		destination.setPort(80);
		Rule web = new Rule();
		web.setType(RuleType.Permit);
		web.setProtocol(IPProtocol.tcp);
		web.source = source;
		web.destination = destination;
		web.init();
		// This rule leaves source and destination null, so each renders as "any", giving "Deny ip
		// any any".
		Rule rest = new Rule();
		rest.setType(RuleType.Deny);
		rest.setProtocol(IPProtocol.ip);
		rest.init();
		AccessList accessList = new AccessList();
		accessList.setName("WEB_ONLY");
		// AccessList's init throws InvalidParameterValueException while rules is null; an empty
		// array passes.
		accessList.rules = new Rule[] {web, rest};
		accessList.init();

		port.setMode(SwitchPortMode.Trunk);
		port.setAccessVlan(data);
		port.setNativeVlan(data);
		// The two VLANs go out in one add line as "10,20", then the remove line for 20, so voice
		// ends up excluded.
		port.addAllowedVlans(new ArrayList<>(Arrays.asList(data, voice)));
		port.disallowVlans(Arrays.asList(voice));
		port.setAccessList(accessList);
		port.shutdown();
		port.start();

		// The text printed is the show running-config reply, which ends with "end" followed by the
		// "Switch#" prompt.
		System.out.println(sw.getConfiguration());
		sw.write();
		sw.close();
	}
}
