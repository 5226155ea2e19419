import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

// The score sheet of job 4: FontSheet draws each character from its cell of score_fonts.png,
// where score_fonts.cpl places it (5x7 cells, plain yellow in the placeholder sheet).
public class FontSheetTest
{
	/**
	 * A pixel counts as glyph only when its colour is exactly this yellow.
	 */
	private static final int GLYPH = 0xFFFF00;

	@After
	public void end() throws Exception
	{
		Phone.stop();
	}

	private static String row(BufferedImage image, int x0, int x1, int y)
	{
		StringBuffer s = new StringBuffer();
		for (int x = x0; x <= x1; x++)
		{
			// The mask drops the alpha byte, so only the colour is compared.
			s.append((image.getRGB(x, y) & 0xFFFFFF) == GLYPH ? '#' : '.');
		}
		return s.toString();
	}

	@Test
	public void thePinScreenDrawsThePlayersCount() throws Exception
	{
		Phone.startRound();
		Phone.bowl(6, 0);
		assertEquals(9, Phone.num("BowlingScreen", "pinsKnockedFirst"));
		Phone.throwBall(2, 0);
		Phone.waitFor("the pin screen", () -> Phone.flag("BowlingScreen", "pinPhase"));
		Thread.sleep(300);
		BufferedImage screen = Phone.display();
		// the first throw's column starts at x 2, y 86: one 5x7 glyph for "9"
		assertEquals("..#####..", row(screen, 0, 8, 86));
		assertEquals("..#####..", row(screen, 0, 8, 92));
		assertEquals(".........", row(screen, 0, 8, 85));
		assertEquals(".........", row(screen, 0, 8, 93));
	}

	@Test
	public void aCharacterOutsideTheSetDoesNotStopTheRest() throws Exception
	{
		Phone.toMenu();
		Object font = ((Object[]) Phone.get("GameMenuScreen", "fontTable"))[1];
		Image image = Image.createImage(30, 7);
		Graphics g = image.getGraphics();
		font.getClass().getMethod("drawString", Graphics.class, String.class, int.class, int.class, int.class, boolean.class)
				.invoke(font, g, "1-2", 0, 0, 20, true);
		int[] rgb = new int[30];
		// Row 3 of the 7-pixel image crosses every glyph.
		image.getRGB(rgb, 0, 30, 0, 3, 30, 1);
		StringBuffer s = new StringBuffer();
		for (int x = 0; x < 30; x++)
		{
			s.append((rgb[x] & 0xFFFFFF) == GLYPH ? '#' : '.');
		}
		// "1" at 0, its width less one apart "-" moves on by the space's 5, then "2"
		assertEquals("#####....#####................", s.toString());
		// drawString resets the clip to its w, the 128-pixel screen width, even though it drew
		// into a smaller image.
		assertEquals("the clip is the screen again", 128, g.getClipWidth());
	}
}
