/*
 * Tests the saved score table and the reached round across two launches, entering a name with the
 * phone's keys, and the Cancel and no-high-score paths. Both are read through GameMenuScreen's
 * static ScoreTable. One test keeps its record stores in files under target/home.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.After;
import org.junit.Test;

// Jobs 6 Level select, 7 High score, 8 Top score and the saving half of 11 Exit.
public class ScoreTableTest
{
	@After
	public void end() throws Exception
	{
		Phone.stop();
	}

	private static Object table() throws Exception
	{
		return Phone.get("GameMenuScreen", "scoreTable");
	}

	/**
	 * The name typed so far, read from the menu state's nameStr.
	 */
	private static String name() throws Exception
	{
		return Phone.get(Phone.get(Phone.get(Phone.midlet, "canvas"), "gameState"), "nameStr").toString();
	}

	private static void key(char c) throws Exception
	{
		Phone.press(c);
	}

	// YOU LOOSE, GAME OVER, then 5
	private static void loseAndGoOn(int player) throws Exception
	{
		Phone.endRound(player, 200);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
	}

	/**
	 * Deletes recursively, so record stores left in target/home by earlier runs do not leak in.
	 */
	private static void deleteAll(File f)
	{
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			deleteAll(files[i]);
		}
		f.delete();
	}

	@Test
	public void aHighScoreAndTheReachedRoundAreKeptForTheNextLaunch() throws Exception
	{
		deleteAll(new File("target/home"));
		// true selects file record stores, so the data survive the restart later in this test.
		Phone.start(true);
		Phone.waitFor("intro page", () -> Phone.pageId() == 1);
		assertEquals("a new table: placeholders", "empty", ((String[]) Phone.get(table(), "names"))[4]);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		Phone.waitFor("round intro", () -> Phone.screen() != null && Phone.num(Phone.screen(), "screenState") == 2);
		Phone.press(Phone.SELECT);
		// A 50 to 0 win raises highestLevel to 2. Losing round 2 at 57 then makes 50+57=107 for
		// the table.
		Phone.endRound(50, 0);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		Phone.waitFor("round 2", Phone::playerAims);
		assertEquals(2, Phone.num(table(), "highestLevel"));
		loseAndGoOn(57);

		assertEquals("the name page", 11, Phone.pageId());
		// Two quick presses of 2 cycle a to b. After 1.5 s the same key starts a new letter, and
		// CLEAR drops the m before 3 adds d.
		key('2');
		key('2');
		assertEquals("the same key soon cycles", "b", name());
		Thread.sleep(1500);
		key('2');
		assertEquals("the same key later adds", "ba", name());
		key('6');
		assertEquals("bam", name());
		Phone.press(Phone.CLEAR);
		key('3');
		assertEquals("bad", name());
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("TOP SCORE", 6, Phone.pageId());
		assertEquals("bad", ((String[]) Phone.get(table(), "names"))[0]);
		assertEquals("both rounds' scores", 107, ((int[]) Phone.get(table(), "scores"))[0]);

		Phone.press(Phone.RIGHT_SOFT);
		// Exit's Yes ends the MIDlet, so the next start has to read the table from the record
		// store.
		Phone.choose(6);
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("EXIT to end the MIDlet", Phone::destroyed, 5000);

		Phone.start(true);
		Phone.waitFor("intro page", () -> Phone.pageId() == 1);
		assertEquals("bad", ((String[]) Phone.get(table(), "names"))[0]);
		assertEquals(107, ((int[]) Phone.get(table(), "scores"))[0]);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		Phone.waitFor("the level select", () -> Phone.screen() != null && Phone.num(Phone.screen(), "screenState") == 1);
		// Level select opens at the highest reached round. DOWN lowers it, and UP from 1 wraps
		// back to 2.
		assertEquals("the reached round", 2, Phone.num(Phone.screen(), "level"));
		Phone.press(Phone.DOWN);
		assertEquals(1, Phone.num(Phone.screen(), "level"));
		Phone.press(Phone.UP);
		assertEquals("round 1 up wraps to the highest reached", 2, Phone.num(Phone.screen(), "level"));
		Phone.press(Phone.SELECT);
		assertEquals("ROUND 2", 2, Phone.num(Phone.screen(), "screenState"));
	}

	@Test
	public void cancelKeepsTheTableAndATotalThatBeatsNothingGoesToTheMenu() throws Exception
	{
		Phone.startRound();
		loseAndGoOn(57);
		assertEquals("the name page", 11, Phone.pageId());
		key('2');
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("Cancel: the menu", 2, Phone.pageId());
		// Cancel leaves all five scores at zero.
		assertArrayEquals(new int[5], (int[]) Phone.get(table(), "scores"));

		Phone.press(Phone.SELECT);
		Phone.waitFor("PLAY AGAIN's level select", () -> Phone.num(Phone.screen(), "screenState") == 1);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		// A total of 0 beats none of the zero scores, so the name page is skipped.
		loseAndGoOn(0);
		assertEquals("straight to the menu", 2, Phone.pageId());
	}
}
