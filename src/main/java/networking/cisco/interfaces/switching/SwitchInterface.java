package networking.cisco.interfaces.switching;

import Utils.Exceptions.TestspanException;

import java.util.List;

import networking.acl.AccessList;
import networking.cisco.CiscoEquipment;
import networking.cisco.CiscoSwitch;
import networking.cisco.CiscoUtils;
import networking.core.instructions.TerminalInstruction;
import networking.core.switching.SwitchPortMode;
import networking.core.switching.Vlan;

public class SwitchInterface extends networking.core.switching.SwitchInterface
{
	private static final String INTERFACE_CONFIG_EXPECTED_VALUE = "(config-if)#";
	
	/**
	 * Prefix chain shared by every command: enter config mode, then this interface; it is built in
	 * init, so commands before init have no chain.
	 */
	private TerminalInstruction configInstruction;

	@Override
	public void init() throws Exception
	{
		super.init();
		
		// The parent is cast to CiscoSwitch for recovery in every setter, so a Cisco parent is
		// required here.
		if( !(getParent() instanceof CiscoEquipment) )
			throw new TestspanException(this,"Cisco interface must be under Cisco equipment. Please fix your SUT.");
		
		// Prepare common instruction for all sets.
		configInstruction = new TerminalInstruction("interface " + interfaceName,INTERFACE_CONFIG_EXPECTED_VALUE,CiscoUtils.CONFIG_INSTRUCTION,true);
	}
	
	@Override
	public void shutdown()
	{
		// Create shutdown instruction to the interface.
		TerminalInstruction instruction = new TerminalInstruction("shutdown",INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		// Each command ends with "end" so the session goes back to privileged mode for later
		// commands.
		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		
		// Resends until the command succeeds or the parent switch cannot recover; a failed final
		// recovery fails the test.
		do
		{
			// Send the instruction to the interface.
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}

	@Override
	public void start()
	{
		// Create no shutdown instruction to the interface.
		TerminalInstruction instruction = new TerminalInstruction("no shutdown",INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		
		do
		{
			// Send the instruction to the interface.
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}

	@Override
	public void setMode(SwitchPortMode mode)
	{
		// Perform core logic
		super.setMode(mode);
		
		// Create instruction to set mode.
		TerminalInstruction instruction = new TerminalInstruction("switchport mode " + mode,INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		
		do
		{
			// Perform the instruction.
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}

	@Override
	public void setAccessVlan(Vlan accessVlan)
	{
		// Perform core logic
		super.setAccessVlan(accessVlan);
		
		// This instruction sets the access vlan to the given interface in config mode.
		TerminalInstruction instruction = new TerminalInstruction("switchport access vlan " + accessVlan.getVlanNumber(),INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		
		do
		{
			// Perform the instruction.
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}

	@Override
	public void setNativeVlan(Vlan nativeVlan)
	{
		// Perform core logic
		super.setNativeVlan(nativeVlan);
		
		// This instruction sets the native vlan to the given interface in config mode.
		TerminalInstruction instruction = new TerminalInstruction("switchport trunk native vlan " + nativeVlan.getVlanNumber(),INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		
		do
		{
			// Perform the instruction.
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}

	@Override
	public void disallowVlans(List<Vlan> disallowedVlans)
	{
		// Execute core operation.
		super.disallowVlans(disallowedVlans);
		
		// Remove the disallowed vlans from list.
		updateTrunkAllowedVlans(disallowedVlans,false);
	}

	@Override
	public void addAllowedVlans(List<Vlan> vlansToAdd)
	{
		// Execute core operation.
		super.addAllowedVlans(vlansToAdd);
		
		// Add the allowed vlans we got.
		updateTrunkAllowedVlans(vlansToAdd,true);
	}
	
	private void updateTrunkAllowedVlans(List<Vlan> vlans,boolean add)
	{
		// Check if we have any vlans to update.
		if( vlans == null || vlans.size() <= 0 )
			return; 	// Don't do anything.

		// Iterate over VLANs and add them to the command.
		String vlansString = "";
		for( Vlan vlan : vlans )
		{
			// Check if we need comma.
			if( !vlansString.equals("") )
				vlansString = vlansString + ",";
			
			// Add the vlan number to the vlans list.
			vlansString = vlansString + vlan.getVlanNumber();
		}
		
		// Define which option to use as the switchport trunk allowed vlan command.
		String option = (add) ? "add" : "remove";
		
		// Create instruction to add or remove the list of vlans in the switchport allowed vlan list in switchport
		// trunk mode.
		TerminalInstruction instruction = new TerminalInstruction("switchport trunk allowed vlan " + option + " " + vlansString,INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		
		do
		{
			// Perform the instruction.
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}

	@Override
	public void setAccessList(AccessList accessList)
	{
		// Execute core operation.
		super.setAccessList(accessList);
		
		// Create instruction to set access list to the interface
		TerminalInstruction instruction = null;
		
		// Check if we got null.
		if( accessList != null )
		{
			// This defines creation of access list on the switch.
			sendInstruction(CiscoUtils.createAccessListInstructions(accessList));
			
			// Bind access list to interface in incoming direction.
			instruction = new TerminalInstruction("ip access-group " + accessList.getName() + " in",INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
		}
		else
		{
			// Try to bind null access list to remove whatever we might have.
			instruction = new TerminalInstruction("ip access-group null in",INTERFACE_CONFIG_EXPECTED_VALUE,configInstruction,true);
			instruction = new TerminalInstruction("no ip access-group null in",INTERFACE_CONFIG_EXPECTED_VALUE,instruction,true);
		}

		instruction.setExitInstruction(CiscoUtils.CONFIG_EXIT_INSTRUCTION);
		do
		{
			sendInstruction(instruction);
		} while( !instruction.isPassed() && ((CiscoSwitch)getParent()).recoverConnection(false) );
	}
}
