package networking.cisco;

/**
 * Representing Cisco Catalyst 3560 switch.
 */
public class CiscoCatalyst3560 extends CiscoSwitch
{
}
