/*
 * Runs the game in an emulated phone through Phone, starting each test with a different
 * DemoVersion setting and checking whether it plays (screen 1). Otherwise it waits for the Demo
 * Version screen. Every test calls Phone.stop afterwards, so each start is a fresh launch.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

// Job 12: the trial, as the JAD's DemoVersion "t.a.b.c.d" sets it. Screen 1000 is the Demo Version screen.
public class TrialTest
{
	@After
	public void end() throws Exception
	{
		Phone.stop();
	}

	private static void over() throws Exception
	{
		Phone.waitFor("the Demo Version screen", () -> Phone.screenId() == 1000, 10000);
	}

	@Test
	public void typeOnePlaysTheRoundsUpToItsLimit() throws Exception
	{
		Phone.startRound("DemoVersion: 1.1.0.0.0");
		Thread.sleep(500);
		assertEquals("round 1 plays", 1, Phone.screenId());
		// Once the only round allowed ends, the Demo Version screen must follow.
		Phone.endRound(50, 0);
		over();
	}

	@Test
	public void typeTwoWithNoMinutesIsOverAtOnceAndItsTextPages() throws Exception
	{
		StringBuffer text = new StringBuffer();
		// Twenty-four segments ending in ^, plus the final "last", give text spanning three pages,
		// indices 0 to 2.
		for (int i = 0; i < 24; i++)
		{
			text.append("line ^");
		}
		Phone.start("DemoVersion: 2.0.0.0.0", "DemoText: " + text + "last");
		over();
		Phone.press('8');
		assertEquals(1, Phone.num("TrialManager", "pageIndex"));
		Phone.press(Phone.DOWN);
		// This second DOWN is already at the last page, so pageIndex must stay at 2 rather than
		// pass it.
		Phone.press(Phone.DOWN);
		assertEquals("the last page", 2, Phone.num("TrialManager", "pageIndex"));
		Phone.press('2');
		Phone.press(Phone.UP);
		// Likewise the second UP must hold pageIndex at 0.
		Phone.press(Phone.UP);
		assertEquals(0, Phone.num("TrialManager", "pageIndex"));
		Phone.press('5');
		Phone.waitFor("5 to end the MIDlet", Phone::destroyed, 5000);
	}

	@Test
	public void typeThreePlaysItsLaunchesThenIsOver() throws Exception
	{
		// Moving the stored emulator home aside, under a name unique to this run, makes the next
		// start the first recorded launch.
		new File("target/home/.microemulator").renameTo(new File("target/home/old" + System.nanoTime()));
		Phone.start(true, "DemoVersion: 3.0.0.1.0");
		Phone.waitFor("the menu", () -> Phone.pageId() == 1);
		Thread.sleep(300);
		assertEquals("the first launch plays", 0, Phone.screenId());
		// A second launch with the same setting goes past the launch limit.
		Phone.start(true, "DemoVersion: 3.0.0.1.0");
		over();
	}

	@Test
	public void typeFourIsOverWhenTheLicenceServerRefuses() throws Exception
	{
		Phone.start("DemoVersion: 4.0.0.0.5", "DemoURL: http://127.0.0.1:" + Phone.serve(0) + "/demo");
		over();
		assertEquals(127, Phone.num("TrialManager", "remoteValue"));
	}

	@Test
	public void noTrialLeavesTheGamePlaying() throws Exception
	{
		Phone.startRound("DemoVersion: 0.0.0.0.0");
		Thread.sleep(500);
		assertEquals(1, Phone.screenId());
		// A start with no DemoVersion at all must also play.
		Phone.startRound();
		Thread.sleep(500);
		assertEquals(1, Phone.screenId());
	}
}
