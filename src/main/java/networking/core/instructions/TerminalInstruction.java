/*
 * A terminal instruction with a string action and expected text. It passes when the captured
 * output contains the expected text. It may carry an exit instruction that the executor runs after
 * it.
 */
package networking.core.instructions;

/**
 * An extension for the {@link Instruction} class. With {@link String} typing for easier coding and usage
 *
 */
public class TerminalInstruction extends Instruction
{
	private TerminalInstruction exitInstruction;

	public TerminalInstruction(String action, String expectedValue)
	{
		super(action, expectedValue);
	}

	public TerminalInstruction(String action, String expectedValue, boolean important)
	{
		super(action, expectedValue, null, important);
	}

	public TerminalInstruction(String action, String expectedValue, Instruction previousInstruction, boolean important)
	{
		super(action, expectedValue, previousInstruction, important);
	}

	public String getAction()
	{
		return action.toString();
	}

	public String getExpectedValue()
	{
		// Every constructor stores the given expected value, so a null one makes this and isPassed
		// throw NullPointerException.
		return expectedValue.toString();
	}

	public void setActualValue(String actualValue)
	{
		this.actualValue = actualValue;
	}

	public String getActualValue()
	{
		// Null before a result has been set.
		return actualValue == null ? null : actualValue.toString();
	}

	public boolean isPassed()
	{
		return actualValue != null && actualValue.toString().contains(expectedValue.toString());
	}

	@Override
	public boolean waitForResult()
	{
		// True only if a result arrived within 15 s (30 intervals of 500 ms) and that result
		// contains the expected text.
		return super.waitForResult() && isPassed();
	}

	@Override
	public String toString()
	{
		return "Terminal Instruction \"" + action + "\"";
	}

	public void setExitInstruction(TerminalInstruction exitInstruction)
	{
		this.exitInstruction = exitInstruction;
	}

	public TerminalInstruction getExitInstruction()
	{
		return exitInstruction;
	}
}
