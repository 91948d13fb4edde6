/*
 * Static helper whose mergeInstructions returns null for any input.
 */
package networking.core.instructions;

public class InstructionUtils
{
	public static Instruction mergeInstructions(Instruction... instructions)
	{

		return null;
	}
}
