package networking.core.executor;

import Utils.Properties.TestspanConfigurationsManager;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import networking.core.InstructionBasedSystemObject;
import networking.core.instructions.Instruction;
import networking.core.instructions.InstructionGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract class representing instruction executors, each implementation should have it's own way of sending
 * instructions to the outside.
 */
public abstract class Executor implements Closeable
{
	protected static final long SLEEP_TIME = 500;
	private static long coolDownTime = -1;

	protected static int maxRetries = -1;

	private static void initProperies()
	{
		// Runs once per process: after the first executor, both values are no longer -1 and the
		// config is not read again.
		if (coolDownTime == -1 && maxRetries == -1)
		{
			Logger staticLogger = LoggerFactory.getLogger(Executor.class);
			String coolDownTimeProperty = "networking.executor.coolDownTime";
			String maxRetriesProperty = "networking.executor.maxRetries";

			staticLogger.info("Getting executor global properies.");

			String coolDownTimeString = TestspanConfigurationsManager.getInstance().getConfig(coolDownTimeProperty);
			String maxRetriesString = TestspanConfigurationsManager.getInstance().getConfig(maxRetriesProperty);
			String errorMsg = "";

			try
			{
				coolDownTime = Long.parseLong(coolDownTimeString);
				staticLogger.info("Cool down time set to " + coolDownTimeString);
			}
			catch (Exception e)
			{
				errorMsg = String.format("Can't find property \"%s\".", coolDownTimeProperty);
				if (coolDownTimeString != null)
					errorMsg = String.format("Cool down time could not be parsed. Unrecognized long value \"%s\"", coolDownTimeString);

				staticLogger.error(errorMsg);
				// A missing or unparseable value falls back to 0, which disables the cool down
				// thread and makes queued instructions run at once.
				coolDownTime = 0;
			}
			try
			{
				maxRetries = Integer.parseInt(maxRetriesString);
				staticLogger.info("Max retries set to " + maxRetriesString);
			}
			catch (Exception e)
			{
				errorMsg = String.format("Can't find property \"%s\".", maxRetriesProperty);
				if (maxRetriesString != null)
					errorMsg = String.format("Max retries could not be parsed. Unrecognized integer value \"%s\"", maxRetriesString);

				staticLogger.error(errorMsg);

				// With 0 retries the send loop in TerminalExecutor still sends once, because the
				// retry test comes after the first send.
				maxRetries = 0;
			}
		}
	}

	protected boolean closed = false;
	protected List<Instruction> queuedInstructions;
	protected Logger logger;
	protected AtomicLong coolDown;

	private Thread coolDownThread;

	protected String hostname;

	/**
	 * Prepares a command Executor components.
	 */
	public Executor(InstructionBasedSystemObject parent, String hostname)
	{
		initProperies();

		logger = LoggerFactory.getLogger(parent.getName() + ".executor");
		queuedInstructions = Collections.synchronizedList(new ArrayList<>());
		this.hostname = hostname;
		coolDown = new AtomicLong();

		// With coolDownTime 0 no background thread exists and queueInstruction runs instructions
		// on the caller's thread.
		if (coolDownTime != 0)
		{
			logger.info("Initializing cool down service");
			coolDownThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// close() interrupts the thread and marks the executor closed; either ends it, also
					// when the interrupt was taken by a running instruction.
					while (!closed)
					{
						try
						{
							Thread.sleep(SLEEP_TIME);
						}
						catch (Exception e)
						{
							return;
						}

						// The countdown only moves while something is queued; each call to
						// queueInstruction resets it to the full cool down time.
						if (queuedInstructions.size() > 0)
						{
							if (coolDown.get() > 0)
								coolDown.addAndGet(-SLEEP_TIME);

							// Runs once the counter has run out, at zero or below, e.g. coolDownTime
							// 1000 with steps of 500 gives 500, 0 and 1200 gives 700, 200, -300, so
							// execution waits about 1 s and 1.5 s after the last queued instruction.
							if (coolDown.get() <= 0)
							{
								mergeInstructions();
								executeInstructions();
								coolDown.set(0);
							}
						}
					}
				}
			}, parent.getName() + ".executor cooldown thread");
			coolDownThread.start();
		}
	}

	private synchronized void mergeInstructions()
	{
	}

	/**
	 * Queues an instruction for execution
	 */
	public void queueInstruction(InstructionGroup instruction)
	{
		// A negative coolDownTime also takes the immediate path, although the thread was started
		// for it.
		if (coolDownTime > 0)
			coolDown.set(coolDownTime);
		else
			executeInstructions();
	}

	protected abstract void executeInstructions();

	@Override
	public void close()
	{
		logger.info("Closing cool down thread.");
		if (coolDownThread != null)
			coolDownThread.interrupt();

		closed = true;
	}

	public boolean isOpen()
	{
		return !closed;
	}
}
