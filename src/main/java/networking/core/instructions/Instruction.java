package networking.core.instructions;

/**
 * An Instruction object which should be executed by an {@link Executor}.
 */
public abstract class Instruction implements Cloneable
{
	private static final long WAIT_INTERVAL = 500;
	/**
	 * About 15 seconds in total: 30 checks, 500 ms apart.
	 */
	private static final long MAX_WAIT_TIME = WAIT_INTERVAL * 30;

	/**
	 * An object defining the action to be executed, depending on the {@link Executor} implementation.
	 */
	protected Object action;

	/**
	 * Expected result value to be compared to the result of the action after executing it. Depending on the given
	 * {@link Executor} implementation. Define how to properly compare it to an action's result.
	 */
	protected Object expectedValue = "";

	protected volatile Object actualValue;

	private Instruction previousInstruction;

	private boolean important = false;

	public Instruction(Object action, Object expectedValue)
	{
		this(action, expectedValue, null, false);
	}

	public Instruction(Object action, Object expectedValue, Instruction previousInstruction, boolean important)
	{
		this.action = action;
		this.expectedValue = expectedValue;
		this.previousInstruction = previousInstruction;
		this.important = important;
	}

	public Instruction getPreviousInstruction()
	{
		return previousInstruction;
	}

	public boolean isImportant()
	{
		return important;
	}

	public void setImportant(boolean important)
	{
		this.important = important;
	}

	public boolean waitForResult()
	{
		try
		{
			long waitTime = MAX_WAIT_TIME;
			// Only polls for any result being set; whether it matches the expected value is judged
			// by the subclass.
			while (actualValue == null && waitTime > 0)
			{
				Thread.sleep(WAIT_INTERVAL);
				waitTime -= WAIT_INTERVAL;
			}
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		return actualValue != null;
	}
}
