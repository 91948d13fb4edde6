package networking.core.instructions;

/**
 * Holding a {@link TerminalInstruction} so instructions are executed in the same order.
 *
 */
public class InstructionGroup
{
	/**
	 * Holds one instruction; any ordering comes from its chain of previous instructions.
	 */
	private TerminalInstruction terminalInstruction;

	public InstructionGroup(TerminalInstruction terminalInstruction)
	{
		this.terminalInstruction = terminalInstruction;
	}

	public TerminalInstruction getTerminalInstruction()
	{
		return terminalInstruction;
	}
}
