package game.lib.common.fonts;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A bitmap font: each character is a cell of one glyph sheet image.
public final class FontSheet
{
	private Image sheet;
	private byte vspace;
	private byte proportionalSpace;
	private byte[] chars;
	private byte[] xs;
	private byte[] xd;
	private int[] x;
	private int[] y;
	private byte hs;
	private int w;
	private int h;

	// chars: the characters of the sheet; for character i, x[i], y[i] its cell, xs[i] its width,
	// xd[i] its x offset; vspace the glyphs' height; hs the spacing between characters;
	// proportionalSpace the advance of a character outside the set; w, h the screen
	public FontSheet(String file, byte vspace, byte proportionalSpace, byte[] chars, byte[] xs, byte[] xd,
			int[] x, int[] y, byte numCharsPerRowInFile, byte hs, int w, int h) throws IOException
	{
		sheet = Image.createImage(file);
		this.vspace = vspace;
		this.proportionalSpace = proportionalSpace;
		this.chars = chars;
		this.xs = xs;
		this.xd = xd;
		this.x = x;
		this.y = y;
		this.hs = hs;
		this.w = w;
		this.h = h;
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor, boolean b)
	{
		for (int c = 0; c < text.length(); c++)
		{
			int i = indexOf(text.charAt(c));
			if (i < 0)
			{
				// A character not in chars draws nothing but still moves x on by
				// proportionalSpace, so the rest of the text keeps its place.
				x += proportionalSpace;
				continue;
			}
			int left = x + xd[i];
			// The clip limits drawImage to this character's cell of xs[i] by vspace pixels.
			g.setClip(left, y, xs[i], vspace);
			// The whole sheet is drawn shifted so that cell (x[i], y[i]) lands at (left, y).
			g.drawImage(sheet, left - this.x[i], y - this.y[i], Graphics.TOP | Graphics.LEFT);
			x += xs[i] + hs;
		}
		// The clip goes back to the full w by h screen, not to the clip the caller had before.
		g.setClip(0, 0, w, h);
	}

	private int indexOf(char c)
	{
		for (int i = 0; i < chars.length; i++)
		{
			if (chars[i] == c)
			{
				return i;
			}
		}
		return -1;
	}
}
