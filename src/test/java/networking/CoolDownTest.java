package networking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import networking.cisco.CiscoSwitch;
import networking.core.EquipementConnectionMethod;

import org.junit.Test;

import standin.CiscoSwitchStandIn;

/**
 * A switch job with a cool-down time set, which the executor reads once per JVM (surefire gives this
 * class its own).
 */
public class CoolDownTest
{
	@Test(timeout = 60000)
	public void queueRunsAfterCoolDownAndCloseEndsItsThread() throws Exception
	{
		// Set before the first switch connects, since the executor reads it once per JVM.
		System.setProperty("networking.executor.coolDownTime", "1000");
		CiscoSwitchStandIn.main(new String[] {"admin", "secret", "enablepw"});
		CiscoSwitch sw = SwitchJobsTest.connect(EquipementConnectionMethod.Telnet, "enablepw");
		assertTrue(sw.getConfiguration().contains("hostname Switch"));

		// Found by name, "sw1" plus ".executor cooldown thread"; get() throws if no such thread
		// runs.
		Thread coolDown = Thread.getAllStackTraces().keySet().stream()
				.filter(thread -> thread.getName().equals("sw1.executor cooldown thread")).findFirst().get();
		sw.close();
		coolDown.join(2000);
		assertFalse(coolDown.isAlive());
	}
}
