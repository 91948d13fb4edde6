/*
 * Builds a chain of terminal instructions, each new one linking the previously added one as its
 * predecessor; getInstruction returns the newest, whose execution runs the chain oldest first.
 */
package networking.core.instructions;

public class InstructionFactory implements Cloneable
{
	private InstructionGroup instruction;

	public InstructionFactory(TerminalInstruction instruction)
	{
		this.instruction = new InstructionGroup(instruction);
	}

	public InstructionFactory()
	{
	}

	public void addTerminalInstrucion(String action, String expectedValue, boolean important)
	{
		instruction = new InstructionGroup(new TerminalInstruction(action, expectedValue,
				instruction == null ? null : instruction.getTerminalInstruction(), important));
	}

	public InstructionGroup getInstruction()
	{
		return instruction;
	}
}
