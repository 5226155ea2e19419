/*
 * Plays rounds through Phone.bowl and Phone.computerBowls and checks the score sheet, the bonuses,
 * the round's end and the pause menu. Results are read from BowlingScreen's static fields and from
 * the screen object's sheet Vectors. Later frames are reached by writing frameNumber and the
 * scores before the player's throw, and the game's own code scores from there.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;

// Jobs 4 Play and 5 Pause. Where a test starts at a later frame, it sets BowlingScreen's frame
// (and the scores it stands at) at the start of the player's turn; the game's own code does the rest.
public class PlayTest
{
	@After
	public void end() throws Exception
	{
		Phone.stop();
	}

	/**
	 * Returns one score-sheet column of the current screen: numbers, or marks such as "/", "X" and
	 * ".".
	 */
	private static Vector sheet(String name) throws Exception
	{
		return (Vector) Phone.get(Phone.screen(), name);
	}

	/**
	 * Counts the pins whose frame field is nonzero, which these tests take as the pins that fell.
	 */
	private static int knocked() throws Exception
	{
		Object[] pins = (Object[]) Phone.get(Phone.screen(), "pins");
		int n = 0;
		for (int i = 0; i < pins.length; i++)
		{
			n += Phone.num(pins[i], "frame") != 0 ? 1 : 0;
		}
		return n;
	}

	@Test
	public void oneThrowLandsOnTheSheetAndTheComputerFollows() throws Exception
	{
		Phone.startRound();
		// Waits for the arrow to pass index 2, so the swing is known to be under way before bowl
		// waits for index 6.
		Phone.waitFor("the arrow to swing", () -> Phone.num("BowlingScreen", "aimIndex") > 2);
		Phone.bowl(6, 1);
		assertEquals("spin", 1, Phone.num("BowlingScreen", "spinAmount"));
		assertEquals(1, sheet("playerOneFirstThrows").size());
		assertEquals("the pins that fell", new Integer(knocked()), sheet("playerOneFirstThrows").elementAt(0));
		assertEquals(2, Phone.num("BowlingScreen", "throwNumber"));
		// Aim 0 is expected to reach the gutter, so the frame's total equals the first throw
		// alone.
		Phone.bowl(0, 0);
		assertEquals("the second ball ran into the gutter", "0", sheet("playerOneSecondThrows").elementAt(0).toString());
		assertEquals(sheet("playerOneFirstThrows").elementAt(0), sheet("playerOneTotals").elementAt(0));
		assertTrue("computer's turn", Phone.computerWaits());
		Phone.computerBowls();
		assertEquals(1, sheet("opponentFirstThrows").size());
	}

	@Test
	public void spareAndStrikeScoreTheirBonuses() throws Exception
	{
		Phone.startRound();
		// frame 4, after a strike of the player's and a spare of the computer's in frame 3
		Phone.set("BowlingScreen", "frameNumber", 4);
		// playerStrikeBonus makes the frame-3 strike wait for the next two balls.
		// opponentPendingBonus 10 leaves the computer's spare waiting too.
		Phone.set("BowlingScreen", "playerScore", 10);
		Phone.set("BowlingScreen", "playerStrikeBonus", true);
		Phone.set("BowlingScreen", "opponentScore", 10);
		Phone.set("BowlingScreen", "opponentPendingBonus", 10);
		// Aim 6 knocks 9 and aim 2 takes the last pin. The strike's frame becomes 10+9+1=20, and
		// playerScore becomes 10+10+10=30.
		Phone.bowl(6, 0);
		assertEquals(9, Phone.num("BowlingScreen", "pinsKnockedFirst"));
		Phone.bowl(2, 0);
		assertEquals("/", sheet("playerOneSecondThrows").elementAt(0));
		assertEquals("the strike's frame: 10 and the spare's 10", "[20]", sheet("playerOneTotals").toString());
		assertEquals("and the spare's own pins", 30, Phone.num("BowlingScreen", "playerScore"));

		Phone.computerBowls();
		// The sheet shows "." for nothing on the first ball and "X" for all ten on the second,
		// which the game treats as a strike and flags with opponentStrikeBonus.
		assertEquals("the computer's planned strike", "[.]", sheet("opponentFirstThrows").toString());
		assertEquals("[X]", sheet("opponentSecondThrows").toString());
		assertTrue(Phone.flag("BowlingScreen", "opponentStrikeBonus"));
		assertEquals("the spare's frame: 10 and the strike's 10", "[20]", sheet("opponentTotals").toString());
		assertEquals("and the strike's own pins", 30, Phone.num("BowlingScreen", "opponentScore"));

		// Aim 9 with three steps of right spin. The frame-4 spare's total is then 30 plus the pins
		// this ball knocks down.
		Phone.bowl(9, -3);
		assertEquals("frame 4's spare takes the next ball as its bonus", "[20, " + (30 + knocked()) + "]", sheet("playerOneTotals").toString());
		Phone.bowl(9, -3);
		Phone.computerBowls();
		Phone.computerBowls();
		// The computer's frame-5 pins vary, so the expected bonus is rebuilt from its sheet. A "/"
		// means the rest of ten: first 7 and "/" give pins 3, a total of 40 and a score of 50.
		int first = Integer.parseInt(sheet("opponentFirstThrows").elementAt(1).toString());
		Object second = sheet("opponentSecondThrows").elementAt(1);
		int pins = "/".equals(second) ? 10 - first : Integer.parseInt(second.toString());
		assertEquals("the strike takes the next two balls as its bonus", new Integer(30 + first + pins), sheet("opponentTotals").elementAt(1));
		// The strike's bonus and the frame's own pins each add first+pins, hence the doubling.
		assertEquals(30 + 2 * (first + pins), Phone.num("BowlingScreen", "opponentScore"));
		// Frames 4 and 5 are done, so the game is at 6.
		assertEquals(6, Phone.num("BowlingScreen", "frameNumber"));
	}

	@Test
	public void aWonTenthFrameLevelsUpToTheNextRound() throws Exception
	{
		Phone.startRound();
		// Starting frame 10 at 100: 9, then the spare's 1, then a bonus ball of 9 gives 119.
		Phone.set("BowlingScreen", "frameNumber", 10);
		Phone.set("BowlingScreen", "playerScore", 100);
		Phone.bowl(6, 0);
		Phone.bowl(2, 0);
		assertFalse("a spare in the tenth frame earns one more ball", Phone.flag("BowlingScreen", "secondPlayerTurn"));
		Phone.bowl(6, 0);
		assertEquals(119, Phone.num("BowlingScreen", "playerScore"));
		Phone.computerBowls();
		Phone.computerBowls();
		// screenState 5 is LEVEL UP after a won tenth frame. SELECT then shows round 2's intro,
		// where the frame, the score and the sheet start again.
		Phone.waitFor("LEVEL UP", () -> Phone.num(Phone.screen(), "screenState") == 5);
		assertEquals(2, Phone.num(Phone.screen(), "level"));
		Phone.press(Phone.SELECT);
		assertEquals("the next round's intro", 2, Phone.num(Phone.screen(), "screenState"));
		Phone.press(Phone.SELECT);
		Phone.waitFor("round 2", Phone::playerAims);
		assertEquals(1, Phone.num("BowlingScreen", "frameNumber"));
		assertEquals(0, Phone.num("BowlingScreen", "playerScore"));
		assertEquals(0, sheet("playerOneTotals").size());
	}

	@Test
	public void aLostRoundEndsInGameOverWithTheTotal() throws Exception
	{
		Phone.startRound();
		// 40 against 60 is a loss. The test expects screenState 7, then 6 after SELECT, and
		// totalScore keeps the player's 40.
		Phone.endRound(40, 60);
		assertEquals("YOU LOOSE", 7, Phone.num(Phone.screen(), "screenState"));
		Phone.press(Phone.SELECT);
		assertEquals("GAME OVER", 6, Phone.num(Phone.screen(), "screenState"));
		assertEquals(40, Phone.num("BowlingScreen", "totalScore"));
	}

	@Test
	public void pauseMenuResumesRestartsAndLeavesToTheMenu() throws Exception
	{
		Phone.startRound();
		Phone.bowl(6, 0);
		// Right soft pauses the game. SELECT on the first pause item resumes with throwNumber
		// untouched.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("paused", 4, Phone.num(Phone.screen(), "screenState"));
		Phone.press(Phone.SELECT);
		assertEquals("RESUME", 3, Phone.num(Phone.screen(), "screenState"));
		assertEquals(2, Phone.num("BowlingScreen", "throwNumber"));

		// Showing another Displayable hides the canvas, which must pause the game. The canvas is
		// then put back.
		Display display = Display.getDisplay((MIDlet) Phone.midlet);
		Object canvas = display.getCurrent();
		display.setCurrent(new Form("call"));
		Phone.waitFor("hiding the canvas to pause", () -> Phone.num(Phone.screen(), "screenState") == 4);
		display.setCurrent((javax.microedition.lcdui.Displayable) canvas);

		// Two DOWNs reach the pause item that leaves for the main menu, where the first item then
		// reads RESUME and returns to the same throw.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		Phone.waitFor("the menu", () -> Phone.screenId() == 0 && Phone.pageId() == 2);
		assertEquals("RESUME", ((String[]) Phone.get(Phone.get(Phone.get(Phone.midlet, "canvas"), "gameState"), "menuItems"))[0]);
		Phone.press(Phone.SELECT);
		Phone.waitFor("back in the game", () -> Phone.screenId() == 1 && Phone.num(Phone.screen(), "screenState") == 3);
		assertEquals("where it was left", 2, Phone.num("BowlingScreen", "throwNumber"));

		// Pausing and pressing DOWN once picks NEW GAME, which resets throwNumber to 1 and empties
		// the sheet.
		Phone.press(Phone.RIGHT_SOFT);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.SELECT);
		Phone.waitFor("NEW GAME's level select", () -> Phone.num(Phone.screen(), "screenState") == 1);
		Phone.press(Phone.SELECT);
		assertEquals(2, Phone.num(Phone.screen(), "screenState"));
		assertEquals(1, Phone.num("BowlingScreen", "throwNumber"));
		assertEquals(0, sheet("playerOneFirstThrows").size());
	}
}
