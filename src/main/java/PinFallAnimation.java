/*
 * Animates one knocked-over pin. A setupFall method picks a sprite strip and direction, sets mode
 * 1 to 5, and records the current y as groundY. Each call to drawPin draws the current frame and
 * also moves the pin one step, so it must be called once per frame. Each strip holds four frames
 * side by side: offsetX says where a frame starts and widths and heights size the clip, so drawing
 * the whole image shifted left by offsetX shows only that frame. In frames 0 and 1 the pin rises;
 * from frame 2 it drops toward groundY.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PinFallAnimation
{
	int x;
	int y;
	boolean falling = false;
	boolean visible = true;
	int frame = 0;
	/**
	 * The y at setup time; the pin rises from it and comes back down to about this line.
	 */
	private int groundY;
	/**
	 * 0 until a setup method runs, which matches no case, so the pin is only drawn.
	 */
	private int mode;

	private int stepCount;
	private int totalSteps = 0;
	private int[] offsetX;
	private int[] offsetY;
	private int[] widths;
	private int[] heights;
	private int[] frameDurations;
	private static Image imageBottom;
	private static Image imageBottomLeft;
	private static Image imageBottomRight;
	private static Image imageLeft;
	private static Image imageRight;
	private Image currentImage;

	static {
		try {
			// Loaded once for all pins; if loading fails, the images are left null.
			imageBottom = Image.createImage("/pinFallB.png");
			imageBottomLeft = Image.createImage("/pinFallBL.png");
			imageBottomRight = Image.createImage("/pinFallBR.png");
			imageLeft = Image.createImage("/pinFallL.png");
			imageRight = Image.createImage("/pinFallR.png");
		}
		catch (Exception e) {
			System.out.println("Pin image not created");
		}
	}
	
	PinFallAnimation()
	{
		// Normal-fall tables, but falling stays false, so drawPin only draws frame 0 until a setup
		// method runs.
		offsetX = new int[] {0,10,19,35};
		offsetY = new int[] {0,0,0,0};
		widths  = new int[] {10,9,9,8};
		heights = new int[] {31,31,31,31};
		frameDurations = new int[] {2,1,1,2};

		currentImage = imageBottom;
	}
	public final void setupFallNormal()
	{
		currentImage = imageBottom;
		offsetX = new int[] {0,10,19,35};
		offsetY = new int[] {0,0,0,0};
		widths  = new int[] {10,9,9,8};
		heights = new int[] {31,31,31,31};
		frameDurations = new int[] {1,3,2,2};
		frame = 0;
		stepCount = 0;
		mode = 1;
		falling = true;
		groundY = y;
	}
	

	public final void setupFallBottomLeft()
	{
		currentImage = imageBottomLeft;
		offsetX = new int[] {0,10,25,60};
		offsetY = new int[] {0,0,0,0};
		widths  = new int[] {10,15,17,17};
		heights = new int[] {31,31,31,31};
		mode = 2;
		frame = 0;
		stepCount = 0;
		falling = true;
		frameDurations = new int[] {1,3,3,3};
		groundY = y;
	}

	public final void setupFallBottomRight()
	{
		currentImage = imageBottomRight;
		offsetX = new int[] {0,10,24,59};
		offsetY = new int[] {0,0,0,0};
		widths  = new int[] {10,14,17,17};
		heights = new int[] {31,31,31,31};
		mode = 3;
		frame = 0;
		stepCount = 0;
		falling = true;
		frameDurations = new int[] {1,2,4,4};
		groundY = y;
	}
	
	public final void setupFallLeft()
	{
		currentImage = imageLeft;
		offsetX = new int[] {0,13,33,95};
		offsetY = new int[] {1,1,1,1};
		widths  = new int[] {12,20,29,33};
		heights = new int[] {31,31,31,31};
		mode = 4;
		frame = 0;
		stepCount = 0;
		falling = true;
		frameDurations = new int[] {1,2,3,2};
		groundY = y;
	}
	
	public final void setupFallRight()
	{
		currentImage = imageRight;
		offsetX = new int[] {0,13,33,96};
		offsetY = new int[] {0,0,0,0};
		widths  = new int[] {13,21,29,33};
		heights = new int[] {31,31,31,31};
		mode = 5;
		frame = 0;
		stepCount = 0;
		falling = true;
		frameDurations = new int[] {1,2,3,2};
		groundY = y;
	}
	
	final void drawPin(Graphics g)
	{
		if (visible)
		{
			if (frame == 0)
			{
				// Frame 0 always comes from imageBottom with a 10 by 31 clip, whatever the mode.
				g.setClip(x,y,10,31);
				g.drawImage(imageBottom,x - offsetX[frame],y - offsetY[frame],Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				// For example, setupFallLeft frame 2 clips x,y to 29 by 31 and draws the image at
				// x-33, y-1, so image columns 33 to 61 appear.
				g.setClip(x,y,widths[frame],heights[frame]);
				g.drawImage(currentImage,x - offsetX[frame],y - offsetY[frame],Graphics.TOP | Graphics.LEFT);
			}
			if (falling)	
			switch (mode)
			{
				case 1:
					if (falling)
					{
						stepCount++;
						totalSteps++;

						// Worked through with durations {1,3,2,2}: frame 0 lasts 1 step and frame
						// 1 lasts 3, so the pin rises 4 times 7 = 28 px. It then drops 9 px per
						// step through groundY-19, groundY-10 and groundY-1, and on the next step
						// it stops and hides.
						if (frame < 2)
						{
							y -= 7;
							x -= 1;
						}
						else if (frame >= 2)
						{
							if(y < groundY - 9)
								y += 9;
							else
							{
								falling = false;
								visible = false;
							}
							
							x -= 2;
						}
					}

					// stepCount counts steps in the current frame; when it reaches that frame's
					// duration the frame advances. Once falling is false, stepCount no longer
					// grows, so the frame stays put.
					if (stepCount == frameDurations[frame] && frame <= 3)
					{
						stepCount = 0;
						frame++;
						if (frame >= 3)
						{
							frame = 3;
							totalSteps = 0;
						}
					}
					// Restores the full 128 by 128 clip so later drawing is not cut to the pin's
					// rectangle.
					g.setClip(0,0,128,128);
					break;
				case 2:
					if (falling)
					{
						stepCount++;
						totalSteps++;

				if (frame < 2)
				{
					y -= 9;
					x -= 4;
				}
				else if (frame >= 2)
				{
					// After rising 4 times 9 = 36 px, the pin drops 5 px per step until y is at or
					// past groundY, so it ends up to 4 px below groundY before hiding.
					if(y < groundY)
								y += 5;
							else
							{
								falling = false;
								visible = false;
							}

					x -= 3;
				}
					}



					if (stepCount == frameDurations[frame] && frame <= 3)
					{
						stepCount = 0;
						frame++;

						if (frame >= 3)
						{
							frame = 3;
							totalSteps = 0;
						}
					}
					g.setClip(0,0,128,128);
					break;


				case 3:

					if (falling)
					{
						stepCount++;
						totalSteps++;

				if (frame < 2)
				{
					y -= 9;
					x += 5;
				}
				else if (frame >= 2)
				{
					if(y < groundY)
								y += 5;
							else
							{
								// Unlike modes 1 and 2, the pin stays visible and keeps being
								// drawn where it landed.
								falling = false;
								
							}

					x += 3;
				}
					}

				if (stepCount == frameDurations[frame] && frame <= 3)
				{
					stepCount = 0;
					frame++;

					// Here the clamp fires when frame passes 3, so frame goes 3, 4, then back to
					// 3; frame never reaches an index past the arrays.
					if (frame > 3)
					{
						frame = 3;
						totalSteps = 0;
					}
				}
				g.setClip(0,0,128,128);
				break;

				case 4:

					if (falling)
					{
						stepCount++;
						totalSteps++;

						if (frame < 2)
						{
							y -= 7;
							x -= 6;
						}
						else if (frame >= 2)
						{
							// Stops 3 px above groundY, rounded by the 5 px steps, and stays
							// visible lying on its side.
							if(y < groundY-3)
								y += 5;
							else
								falling = false;

							x -= 5;
						}
					}

					if (stepCount == frameDurations[frame] && frame <= 3)
					{
						stepCount = 0;
						frame++;

						if (frame >= 3)
						{
							frame = 3;
							totalSteps = 0;
						}
					}
					g.setClip(0,0,128,128);
					break;

				case 5:

					if (falling)
					{
						stepCount++;
						totalSteps++;

						if (frame < 2)
						{
							y -= 7;
							x += 6;
						}
						else if (frame >= 2)
						{
							if(y < groundY-3)
								y += 5;
							else
								falling = false;

							x += 5;
						}
					}

					if (stepCount == frameDurations[frame] && frame <= 3)
					{
						stepCount = 0;
						frame++;

						if (frame > 3)
						{
							frame = 3;
							totalSteps = 0;
						}
					}
					g.setClip(0,0,128,128);
					break;
			}
			g.setClip(0,0,128,128);
		}
	}


}
