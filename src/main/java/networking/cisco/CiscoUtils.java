package networking.cisco;

import networking.acl.AccessList;
import networking.acl.IPProtocol;
import networking.acl.Rule;
import networking.acl.RuleElement;
import networking.core.instructions.InstructionFactory;
import networking.core.instructions.TerminalInstruction;

public class CiscoUtils
{

	public static final TerminalInstruction CONFIG_INSTRUCTION =
			new TerminalInstruction("configure terminal","(config)#",true);
	
	public static final TerminalInstruction CONFIG_EXIT_INSTRUCTION =
			new TerminalInstruction("end","#");
	
	/**
	 * Builds one chained instruction: enter config mode, drop any list of the same name, recreate
	 * it, add each rule, then exit with "end".
	 */
	public static TerminalInstruction createAccessListInstructions(AccessList accessList)
	{
		// This factory will help us make the instructions.
		InstructionFactory factory = new InstructionFactory(CONFIG_INSTRUCTION);

		// Add instruction to delete this access list if It's already exists.
		factory.addTerminalInstrucion("no ip access-list extended " + accessList.getName(),"(config)#",true);
		
		// Add instruction to create the access list with given name.
		factory.addTerminalInstrucion("ip access-list extended " + accessList.getName(),"(config-ext-nacl)#",true);
		
		// Create instructions for all the rules we have.
		for( Rule rule : accessList.rules )
		{
			// Create rule instruction.
			String ruleString = rule.getType() + " " + rule.getProtocol() + " ";
			
			// Add source and destination values.
			ruleString = ruleString + createAclRuleElementString(rule, rule.source);
			ruleString = ruleString + createAclRuleElementString(rule, rule.destination);
			
			// Add the rule instruction.
			factory.addTerminalInstrucion(ruleString,"(config-ext-nacl)#",true);
		}
		
		TerminalInstruction instruction = factory.getInstruction().getTerminalInstruction();
		instruction.setExitInstruction(CONFIG_EXIT_INSTRUCTION);
		return instruction;
	}

	/**
	 * Returns one ACL address term with a trailing space so terms can be concatenated directly.
	 */
	private static String createAclRuleElementString(Rule rule,
			RuleElement element)
	{
		String elementString = "";
		
		// Check if anything defined.
		if( element == null )
			return "any ";
		
		// Add 'host'
		elementString = elementString + "host ";
		
		// Add IP address.
		elementString = elementString + element.getIpAddress() + " ";
		
		// Add port if we need to.
		if( rule.getProtocol() != IPProtocol.ip && element.getPort() != 0 )
			elementString = elementString + "eq " + element.getPort() + " ";
		
		return elementString;
	}
}
