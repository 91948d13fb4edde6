package networking.cisco;

/**
 * Representing Cisco Catalyst 2960 switch.
 */
public class CiscoCatalyst2960 extends CiscoSwitch
{
}
