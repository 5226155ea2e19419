/*
 * Runs the game loop on its own thread: run asks for a repaint about every 60 ms, and paint both
 * updates and draws the current screen. Key callbacks only collect bits in pendingPressed and
 * pendingReleased. paint folds those bits into lastPressed and keyFlags once per frame, so each
 * screen sees one fixed key snapshot for the whole tick. screenId picks the screen: 0 is the menu
 * and 1 is the bowling screen. Whenever TrialManager.isUnlocked() returns true, paint forces
 * screenId to 1000, which draws the trial text screen and sends raw key codes to TrialManager.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable
{
	private Thread gameThread;
	GameMenuScreen gameState;
	static MainMidlet midlet;
	BowlingScreen screen;

	/**
	 * lastPressed holds only the keys pressed since the previous frame. keyFlags holds the keys
	 * still held down, with one KM_ bit per key.
	 */
	static int lastPressed = 0;
	static int keyFlags = 0;
	/**
	 * Written by keyPressed and keyReleased and emptied by paint. Because presses are buffered, a
	 * key pressed and released within one frame still appears in lastPressed for that frame.
	 */
	private int pendingPressed = 0;
	private int pendingReleased = 0;

	// key masks for their 1-bit flags
	final private static int KM_NUM0 		= 0x00000001;
	final private static int KM_NUM1 		= 0x00000002;
	final private static int KM_NUM2 		= 0x00000004;
	final private static int KM_NUM3 		= 0x00000008;
	final private static int KM_NUM4 		= 0x00000010;
	final private static int KM_NUM5 		= 0x00000020;
	final private static int KM_NUM6 		= 0x00000040;
	final private static int KM_NUM7 		= 0x00000080;
	final private static int KM_NUM8 		= 0x00000100;
	final private static int KM_NUM9 		= 0x00000200;
	final private static int KM_STAR 		= 0x00040000;
	final private static int KM_POUND 		= 0x00080000;

	final private static int KM_UP    		= 0x00000400;
	final private static int KM_DOWN  		= 0x00000800;
	final private static int KM_LEFT  		= 0x00001000;
	final private static int KM_RIGHT 		= 0x00002000;
	final private static int KM_FIRE  		= 0x00004000;
	final private static int KM_SOFTKEY_LEFT 	= 0x00008000;
	final private static int KM_SOFTKEY_RIGHT	= 0x00010000;
	final private static int KM_CLEAR 		= 0x00020000;

	/**
	 * Number keys report their character codes; for example, key 5 arrives as '5', which is 53.
	 */
	final static int KEY_NUM0 		= '0';
	final static int KEY_NUM1 		= '1';
	final static int KEY_NUM2 		= '2';
	final static int KEY_NUM3 		= '3';
	final static int KEY_NUM4 		= '4';
	final static int KEY_NUM5 		= '5';
	final static int KEY_NUM6 		= '6';
	final static int KEY_NUM7 		= '7';
	final static int KEY_NUM8 		= '8';
	final static int KEY_NUM9 		= '9';
	final static int KEY_STAR 		= '*';
	final static int KEY_POUND 		= '#';

	// the phone's key codes for the directions, fire, the soft keys and clear
	final static byte KEY_UP    	= -1;
	final static byte KEY_DOWN  	= -2;
	final static byte KEY_LEFT  	= -3;
	final static byte KEY_RIGHT 	= -4;
	final static byte KEY_FIRE  	= -5;
	final static byte SOFTKEY_LEFT   = -6;
	final static byte SOFTKEY_RIGHT  = -7;
	final static byte KEY_CLEAR      = -8;

	/**
	 * 0 ticks and draws the menu, 1 the bowling screen, and 1000 the trial screen.
	 */
	static int screenId = 0;

	static boolean pauseOnHide = false;

	public GameCanvas(MainMidlet m)
	{
		super();
		
		midlet = m;

		// Created before the thread starts, so the first paint already has a menu to tick.
		gameState = new GameMenuScreen(this);
		
		//start the game thread
		gameThread = new Thread(this);
		gameThread.start();
	}

	public final void showNotify()
	{

	}
	public final void hideNotify()
	{
		// Only acts when pauseOnHide is set, and it then reads screen, so screen must be assigned
		// before pauseOnHide becomes true. Screen state 3 is switched to 4; other states are left
		// alone.
		if (pauseOnHide)
		if (screen.screenState == 3)
		screen.screenState = 4;

	}
	
	// paints everything
	public final void paint(Graphics g)
	{
		
		/////////////////////////////
		// get the keys
		
		lastPressed = pendingPressed;
		// Presses are applied before releases, so a key pressed and released in the same frame
		// ends up not held.
		keyFlags |= pendingPressed;
		keyFlags &= ~pendingReleased;

		pendingPressed = 0;
		pendingReleased = 0;
		
		///////////////////////////////////////////
		// update the current screen
		
		switch (screenId) 
		{
			case 0:
				gameState.tick();
				break;
			case 1:
				// screen must be assigned before screenId is set to 1.
				screen.update();
				break;
		}
		
		/////////////////////////////////////////////////
		// draw the current screen

		if (TrialManager.isUnlocked())
		{
			// Nothing here sets screenId back, and the update switch has no case 1000, so from now
			// on no game screen ticks.
			screenId = 1000;
		}
		switch (screenId) 
		{
			case 0:
				gameState.paint(g);
				break;
			case 1:
				screen.paint(g);
				break;
			case 1000:
				TrialManager.drawScreen(g);
				break;
		}
		
	}

	//implement runnable
	public final void run() 
	{
		long time;

		//loop the thread until the midlet is destroyed otherwise
		while (Thread.currentThread() == gameThread)
		{
			try
			{
				//the time of this tick is used to find the time to the next frame
				time = System.currentTimeMillis();

				//repaint the canvas
				this.repaint();
			
				//calculate the time needed to leave the thread asleep for a 60 ms frame
				time = 60 - (System.currentTimeMillis() - time);
		
				//if a time value has been calculated then sleep the thread
				if (time > 0) 
				{
					Thread.currentThread().sleep(time);
				}
				else 
				{
					Thread.currentThread().sleep(0);
				}
			}
			catch (Exception e)
			{
				// Any exception, including an interrupted sleep, is logged and the loop carries
				// on.
				System.out.println("Exception in thread run");
			}
		}
	}
	
	public static void exitApp()
	{
		if (GameMenuScreen.scoreTable != null)
		{
			GameMenuScreen.scoreTable.close();
			
		}
		
		// Closes the score table first, if there is one, and then hands control to the MIDlet's
		// end step.
		midlet.showEndAd();
	}

	
	protected final void keyPressed(int keyCode)
	{
		// Codes that keyToFlag does not know give 0, so they change no flags.
		int k = keyToFlag(keyCode);
		pendingPressed |= k;
		if(screenId == 1000) 
		{
			// On the trial screen the raw code also goes to TrialManager, because that screen
			// pages and exits on its own keys.
			System.out.println(" 00000 "+keyCode);
			TrialManager.handleKey(keyCode);
		}
	}

	protected final void keyReleased(int keyCode)
	{
		int k = keyToFlag(keyCode);
		pendingReleased |= k;
	}

	private static int keyToFlag(int code)
	{
		switch (code) {
			case KEY_NUM0:
				return KM_NUM0;
			case KEY_NUM1:
				return KM_NUM1;
			case KEY_NUM2:
				return KM_NUM2;
			case KEY_NUM3:
				return KM_NUM3;
			case KEY_NUM4:
				return KM_NUM4;
			case KEY_NUM5:
				return KM_NUM5;
			case KEY_NUM6:
				return KM_NUM6;
			case KEY_NUM7:
				return KM_NUM7;
			case KEY_NUM8:
				return KM_NUM8;
			case KEY_NUM9:
				return KM_NUM9;
			case KEY_STAR:
				return KM_STAR;
			case KEY_POUND:
				return KM_POUND;

			case KEY_UP:
				return KM_UP;
			case KEY_DOWN:
				return KM_DOWN;
			case KEY_LEFT:
				return KM_LEFT;
			case KEY_RIGHT:
				return KM_RIGHT;
			case KEY_FIRE:
				return KM_FIRE;
			case SOFTKEY_LEFT:
				return KM_SOFTKEY_LEFT;
			case SOFTKEY_RIGHT:
				return KM_SOFTKEY_RIGHT;
			case KEY_CLEAR:
				return KM_CLEAR;
			default:
				break;
		}

		return 0;
	}
}
