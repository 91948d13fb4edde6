/*
 * Runs terminal instructions over an SSH or Telnet session that connect opens, so connect must be
 * called before anything executes. Queued instructions run in order, either from the cool-down
 * thread or directly from queueInstruction. Each instruction first runs its chain of previous
 * instructions. It then runs itself, retrying until the output contains the expected text, and
 * finally runs its exit instruction.
 */
package networking.core.executor;

import java.net.ConnectException;

import networking.core.EquipementConnectionMethod;
import networking.core.InstructionBasedSystemObject;
import networking.core.instructions.Instruction;
import networking.core.instructions.InstructionGroup;
import networking.core.instructions.TerminalInstruction;

import systemobject.terminal.SSH;
import systemobject.terminal.Telnet;
import systemobject.terminal.Terminal;

public class TerminalExecutor extends Executor
{
	private static final String NEW_LINE = "\r\n";

	public TerminalExecutor(InstructionBasedSystemObject parent, String hostname)
	{
		super(parent, hostname);
	}

	private Terminal terminal;

	public void connect(EquipementConnectionMethod connectionMethod, String username, String password) throws Exception
	{
		switch (connectionMethod)
		{
			case SSH:
			{
				logger.info("connecting via SSH.");
				terminal = new SSH(hostname, username, password);
				terminal.connect();
				break;
			}
			case Telnet:
			{
				logger.info("connecting via Telnet");
				// Telnet on port 23 does no login handshake here; the username and password are
				// typed as two lines right after connecting.
				terminal = new Telnet(hostname, 23);
				terminal.connect();
				terminal.sendString(username + NEW_LINE + password + NEW_LINE, false);
				break;
			}

			default:
				throw new ConnectException("Unsupported connection method \"" + connectionMethod + "\"");
		}
	}

	@Override
	public void queueInstruction(InstructionGroup instruction)
	{
		// Only the group's terminal instruction is queued; the base call then either arms the
		// cool-down or executes at once.
		if (instruction.getTerminalInstruction() != null)
			queuedInstructions.add(instruction.getTerminalInstruction());

		super.queueInstruction(instruction);
	}

	@Override
	protected void executeInstructions()
	{
		// Locking the synchronized list keeps other threads from adding while the loop iterates
		// and clears it; a failure in one instruction is logged and the rest still run.
		synchronized (queuedInstructions)
		{
			for (Instruction instruction : queuedInstructions)
				try
				{
					logger.info("Starting execution sequence for \"" + instruction + "\"");
					executeInstruction((TerminalInstruction) instruction);
					TerminalInstruction exit = ((TerminalInstruction) instruction).getExitInstruction();
					if (exit != null)
						executeInstruction(exit);
				}
				catch (Exception e)
				{
					logger.error("Failed to execute \"" + instruction + "\"", e);
				}

			queuedInstructions.clear();
		}
	}

	private boolean executeInstruction(TerminalInstruction instruction) throws Exception
	{
		if (instruction != null)
		{
			TerminalInstruction previousInstruction = (TerminalInstruction) instruction.getPreviousInstruction();
			boolean previousStatus = true;

			if (previousInstruction != null)
				previousStatus = executeInstruction(previousInstruction);

			// If an important predecessor fails, this instruction is skipped and reports false,
			// which stops its own successor only if this one is important too.
			if (!previousStatus && previousInstruction.isImportant())
			{
				logger.warn("Important instruction failed to execute. Stopping execution proccess.");
				return false;
			}

			// With maxRetries 2 the action is sent at most three times: the post-decrement checks
			// 2, 1 and then 0, and the loop ends early once the output contains the expected text.
			int retries = maxRetries;
			String result = null, expected = instruction.getExpectedValue();
			String buffer = "";

			do
			{
				logger.info("Sending \"" + instruction + "\" to terminal");

				terminal.sendString(instruction.getAction() + NEW_LINE, false);

				result = "";
				buffer = "";

				// Keep reading until the terminal has nothing more to return
				do
				{
					// Polls every SLEEP_TIME ms until a read comes back empty; the result is all
					// the non-empty reads joined together.
					Thread.sleep(SLEEP_TIME);
					buffer = terminal.readInputBuffer();
					result += buffer;
				} while (!"".equals(buffer));
			} while (retries-- > 0 && !result.contains(expected));

			// Stores the last attempt's output whether it matched or not, which releases a caller
			// blocked in waitForResult.
			instruction.setActualValue(result);

			return instruction.isPassed();
		}
		return false;
	}

	@Override
	public void close()
	{
		super.close();

		logger.info("Closing connection");

		try
		{
			if (terminal.isConnected())
				terminal.disconnect();
		}
		catch (Exception e)
		{
			logger.error("Couldn't close the connection", e);
		}
	}
}
