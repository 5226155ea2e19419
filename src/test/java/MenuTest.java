/*
 * Tests the start sequence, the main menu, its text pages, About scrolling and Exit, using Phone's
 * key presses. Pages are identified by GameMenuScreen's pageId.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

// Jobs 1 Start, 2 Menu, 3 About and 11 Exit, through the real start and the phone's keys.
public class MenuTest
{
	@After
	public void end() throws Exception
	{
		Phone.stop();
	}

	@Test
	public void startShowsLoadingThenIntroThenMenu() throws Exception
	{
		Phone.start();
		assertTrue("the ad stand-in hands on to the game", Phone.flag("VservManager", "startMainApp"));
		// The pages must come in order: 0 loading, 1 intro, then SELECT leads to 2, the menu.
		Phone.waitFor("loading page", () -> Phone.pageId() == 0);
		Phone.waitFor("intro page", () -> Phone.pageId() == 1);
		Phone.press(Phone.SELECT);
		Phone.waitFor("menu page", () -> Phone.pageId() == 2);
	}

	@Test
	public void menuMovesAndOpensTextPagesThatRightSoftCloses() throws Exception
	{
		Phone.toMenu();
		Object menu = Phone.get(Phone.get(Phone.midlet, "canvas"), "gameState");
		// UP on the first item must leave selectedItem at 0 rather than wrap.
		Phone.press(Phone.UP);
		assertEquals("up stops at the first item", 0, Phone.num(menu, "selectedItem"));
		Phone.choose(1);
		assertEquals("INSTRUCTIONS", 3, Phone.pageId());
		assertTrue("wrapped", ((Vector) Phone.get("GameMenuScreen", "textLines")).size() > 2);
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, Phone.pageId());
		Phone.choose(2);
		assertEquals("CONTROLS", 4, Phone.pageId());
		assertTrue(((Vector) Phone.get("GameMenuScreen", "textLines")).elementAt(0).toString().startsWith("Press 5"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, Phone.pageId());
		// Eight DOWNs are more than the distance from item 0 to EXIT at 6, so the cursor must stop
		// there.
		for (int i = 0; i < 8; i++)
		{
			Phone.press(Phone.DOWN);
		}
		assertEquals("down stops at EXIT", 6, Phone.num(menu, "selectedItem"));
	}

	@Test
	public void aboutScrollsWhileHeld() throws Exception
	{
		Phone.toMenu();
		Phone.choose(5);
		assertEquals("ABOUT", 8, Phone.pageId());
		// A held key scrolls continuously. scrollY goes negative as the text moves up, and a 10 s
		// hold must clamp it at minus maxScrollY.
		Phone.hold(Phone.DOWN, 600);
		int down = Phone.num("GameMenuScreen", "scrollY");
		assertTrue("scrolled down", down < -20);
		Phone.hold(Phone.UP, 200);
		assertTrue("scrolled back up", Phone.num("GameMenuScreen", "scrollY") > down);
		Phone.hold(Phone.DOWN, 10000);
		assertEquals("stops at the list's end", -Phone.num("GameMenuScreen", "maxScrollY"), Phone.num("GameMenuScreen", "scrollY"));
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, Phone.pageId());
	}

	@Test
	public void exitNoGoesBackAndYesEndsTheMidlet() throws Exception
	{
		Phone.toMenu();
		Phone.choose(6);
		assertEquals("EXIT", 9, Phone.pageId());
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, Phone.pageId());
		Phone.choose(6);
		Phone.press(Phone.LEFT_SOFT);
		// Uses a 5 s limit. destroyed compares the current MIDlet with the one that was started.
		Phone.waitFor("the MIDlet to end", Phone::destroyed, 5000);
	}
}
