/*
 * Sends terminal instructions to an Executor for a system object. If the object has no executor of
 * its own, it takes the parent's. sendInstruction wraps each instruction in an InstructionGroup,
 * queues it and blocks in waitForResult. If the held executor turns out to be closed, it looks up
 * a new one and retries.
 */
package networking.core;

import Utils.TestspanSystemObject;

import networking.core.executor.Executor;
import networking.core.instructions.InstructionGroup;
import networking.core.instructions.TerminalInstruction;

public class InstructionBasedSystemObject extends TestspanSystemObject
{
	protected Executor executor;

	@Override
	public void init() throws Exception
	{
		super.init();
	}

	protected void sendInstruction(TerminalInstruction instruction)
	{
		if (executor == null && getParent() != null)
		{
			log("Getting executor from parent");
			// Assumes the parent is an InstructionBasedSystemObject, since any other type throws
			// ClassCastException; the parent's executor may itself be null.
			executor = ((InstructionBasedSystemObject) getParent()).executor;
		}

		if (executor != null)
		{
			if (executor.isOpen())
			{
				executor.queueInstruction(new InstructionGroup(instruction));
				log("Waiting for result");
				if (!instruction.waitForResult())
					logErr("Couldn't get result from executor");
			}
			else
			{
				// Dropping the closed executor makes the recursive call fetch the parent's, unless that
				// is the same closed one, which would be fetched again without end.
				Executor closedExecutor = executor;
				executor = null;
				log("Executor is closed. Trying to find a new one.");
				if (getParent() == null || ((InstructionBasedSystemObject) getParent()).executor != closedExecutor)
					sendInstruction(instruction);
				else
					logErr("No open executor present! can't execute instructions.");
			}
		}
		else
		{
			logErr("No executor present! can't execute instructions.");
		}
	}

	@Override
	public void close()
	{
		// The executor may be the one taken from the parent, so closing it here closes it for the
		// parent too.
		if (executor != null)
			executor.close();
		super.close();
	}
}
