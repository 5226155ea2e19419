/*
 * Holds the demo limits taken from the app properties. configure parses a dotted DemoVersion
 * string, picks demoType 1 to 4 and stores that type's limit. isUnlocked returns true once the
 * limit is reached, and GameCanvas.paint then switches to drawScreen. Type 1 compares
 * currentValue, set through setCurrentValue, with threshold; type 2 counts wall-clock minutes
 * since configure; type 3 counts launches kept in a record store; type 4 compares remoteValue,
 * filled in by ValueFetchThread. drawScreen shows the wrapped message ten lines per page, and
 * handleKey pages through it or ends the app.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class TrialManager
{	
	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	private static byte threshold = 100;
	private static boolean enabled = false;
	/**
	 * Starts at 1; with type 1, isUnlocked stays false until this goes above threshold.
	 */
	private static byte currentValue = 1;
	public static byte demoType;
	private static boolean unlocked = false;
	static int remoteValue;
	private static int pageSize;
	private static int startMinute;       // Start time
	private static int durationMinutes;      // Minutes before expiration
	private static int currentMinute;
	private static byte usedCount;
	private static byte maxCount;
	private static String defaultMessage = "This is a demo version. Please purchase the full version.";
	private static Vector lines = new Vector();
	static String startTime = null;
	private static int maxPlays;
	static String url;
	private static byte pageIndex;

	private static RecordStore recordStore;
	private static String recordStoreName;
	private static byte storedCount;
	private static String storedTime;

	static void drawScreen(Graphics g)			
	{
		g.setClip(0,0,128,128);
		g.setColor(255,255,255);
		g.fillRect(0,0,128,128);
		g.setColor(0,0,0);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		int y = 15;
		int firstLine = 15;
		int ySpacing = 15;
		int next = 25;
		
		Vector masterVector = lines ;
		int startingIndex;
		int endingIndex;
		byte thisPage = pageIndex ;
		startingIndex=0;
		endingIndex=0;
		// handleKey divides by pageSize, and it only runs from keyPressed while screenId is 1000,
		// which is after paint has drawn this screen.
		pageSize = 10;
		int maxPages = (masterVector.size() - 1) / pageSize;
		startingIndex = thisPage * pageSize;
		if (startingIndex + pageSize < masterVector.size())
		{
			for (int i = startingIndex; i < startingIndex + pageSize; i++)
			{
				// Anchor 20 is Graphics.TOP | Graphics.LEFT.
				g.drawString(masterVector.elementAt(i).toString(), firstLine, next, 20);
				next += ySpacing;
			}
		}
		else
		{
			for (int i = startingIndex; i < masterVector.size(); i++)
			{
				g.drawString(masterVector.elementAt(i).toString(), firstLine, next, 20);
				next += ySpacing;
			}
		}

		if (maxPages != 0)
		{
			if (thisPage >= 0 && thisPage < maxPages)
			{
				// Down-pointing arrow, drawn while a later page exists.
				g.fillRect(60 , 106, 9, 1);
				g.fillRect(61 , 107, 7, 1);
				g.fillRect(62 , 108, 5, 1);
				g.fillRect(63 , 109, 3, 1);
				g.fillRect(64 , 110, 1, 1);
			}
			if (startingIndex > 0 && startingIndex <= maxPages * pageSize)
			{
				// Up-pointing arrow, drawn while an earlier page exists.
				g.fillRect(60 , 103, 9, 1);
				g.fillRect(61 , 102, 7, 1);
				g.fillRect(62 , 101, 5, 1);
				g.fillRect(63 , 100, 3, 1);
				g.fillRect(64 , 99, 1, 1);
			}
		}
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
		g.drawString("Demo Version",64 , 1 , Graphics.TOP | Graphics.HCENTER);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.drawString("Press 5",64 , 126 , Graphics.BOTTOM | Graphics.HCENTER);
	}

	static void handleKey(int keyCode)
	{
		switch (keyCode)
		{
			// -1 is the same code as GameCanvas.KEY_UP, and -2 below matches KEY_DOWN.
			case -1:	// the phone's up key
			case GameCanvas.KEY_NUM2:
				{
					if (pageIndex != 0)
						pageIndex--;
				}
				break;
			case -2:	// the phone's down key
			case GameCanvas.KEY_NUM8:
				{
					if (pageIndex < (lines.size() - 1) / pageSize)
						pageIndex++;
				}
				break;
			case GameCanvas.KEY_NUM5:
			// FIRE is the Canvas game-action constant, compared here as a raw key code.
			case GameCanvas.FIRE:
			case GameCanvas.KEY_FIRE:
				{
					GameCanvas.midlet.showEndAd();
				}
				break;
		}
	}



	// Configuration functions...

	public static void configure(String demoString, String unlockText, String trialURL)
	{
		if (unlockText != null)
		{
			defaultMessage = unlockText;
		}

		// Wrapped to 128-20 pixels per line, and the result is what drawScreen pages through.
		lines = GameMenuScreen.wrapText(defaultMessage, 128 - 20);

		url = trialURL;

		// no demo configuration: leave the trial inactive
		if (demoString == null)
		{
		}
		else if (demoString.equals("0.0.0.0.0") == true)
		{
			enabled = false;
		}
		else {
			// When demoString is null none of these branches runs, demoType stays 0, and
			// isUnlocked always returns false. The first field gives the type n, and the loop
			// strips n fields. For example, "2.0.30.0.0" becomes "30.0.0", so type n reads the
			// field at zero-based position n.
			int index1;
			// Byte.parseByte keeps the type, and the limits for types 1, 3 and 4, within -128 to
			// 127; anything larger throws out of configure.
			demoType = Byte.parseByte(demoString.substring(0, demoString.indexOf('.')));
			index1 = demoString.indexOf('.');
			for (byte i = 0; i < demoType; i++)
			{
				demoString = demoString.substring(index1 + 1);
				index1 = demoString.indexOf('.');
			}
			switch (demoType) {
			case 1:
				int limit = Byte.parseByte(demoString.substring(0, demoString.indexOf('.')));
				boolean en = enabled;
				// Passes the current enabled flag, so enabled is not changed here.
				init(limit, en);
				break;
			case 2:
				int secs = Integer.parseInt(demoString.substring(0, demoString.indexOf('.')));
				// Used as minutes by initTime and isUnlocked.
				int mins = secs;
				initTime(mins);
				break;
			case 3:
				int maxTimes = Byte.parseByte(demoString.substring(0, demoString.indexOf('.')));
				String appName = "Demo";
				// Each call to configure counts as one launch.
				init(maxTimes, appName);
				break;
			case 4:
				// Type 4 reads the whole remainder, so its number must be the last field, as in
				// "4.0.0.0.7".
				maxPlays = Byte.parseByte(demoString.substring(0));
				recordStoreName = "Demo";
				readRms();
				// readRms is not followed by writeRms here, so on an empty store startTime is the
				// current time in milliseconds.
				startTime = storedTime;
				ValueFetchThread thread = new ValueFetchThread();
				// Runs in the background; until it sets remoteValue, that value is 0, so
				// isUnlocked stays false while maxPlays is above 0.
				thread.start();
				break;

			}
		}
	}

	private static void init(int value, boolean en)
	{
		threshold = (byte)value;
		enabled = en;

		demoType = 1;
	}

	private static void init(int value, String RMSname)
	{
		maxCount = (byte)value;

		demoType = 3;

		recordStoreName = RMSname;
		readRms();
		// usedCount is the count before this launch. With maxCount 3, the launches that read 0, 1
		// and 2 play, and the one that reads 3 makes isUnlocked true.
		usedCount = storedCount;
		storedCount++;
		writeRms();
	}

	private static void initTime(int mins)
	{
		// Minutes since the epoch. For example, a start at minute 1000 with a duration of 30 makes
		// isUnlocked true from minute 1030.
		startMinute = (int)(System.currentTimeMillis() / 60000);

		durationMinutes = mins;

		demoType = 2;

	}

	public static final byte getThreshold()
	{
		return threshold;
	}

	public static final void setCurrentValue(byte value)
	{
		currentValue = value;
	}

	public static final boolean isUnlocked()
	{
		switch (demoType) {
		case 1:
			if (currentValue > threshold)
			{
				unlocked = true;
			}
			else
			{
				unlocked = false;
			}
			break;
		case 2:
			currentMinute = (int)(System.currentTimeMillis() / 60000);
			if (currentMinute - startMinute >= durationMinutes)
			{
				unlocked = true;
			}
			else
			{
				unlocked = false;
			}
			break;
		case 3:
			if (usedCount >= maxCount)
			{
				unlocked = true;
			}
			else
			{
				unlocked = false;
			}
			break;
		case 4:
			if (remoteValue >= maxPlays)
			{
				unlocked = true;
			}
			else
			{
				unlocked = false;
			}
			break;
		}
		return unlocked;
	}

	/**
	 * Record 1 holds an int count followed by a UTF time string. An empty store gives count 0 and
	 * the current time in milliseconds as a decimal string.
	 */
	private static void readRms()
	{
		ByteArrayInputStream bais = null;
		DataInputStream in = null;

		try
		{
			try
			{
				recordStore = RecordStore.openRecordStore(recordStoreName, true);
			}
			catch (RecordStoreNotFoundException e)
			{
				return;
			}

			if (recordStore.getNumRecords() == 0)
			{
				storedCount = 0;
				Calendar calendar = Calendar.getInstance();
				storedTime = "" + calendar.getTime().getTime();
				return;
			}
			byte[] recData = recordStore.getRecord(1);
			bais = new ByteArrayInputStream(recData);
			in = new DataInputStream(bais);

			storedCount = (byte)in.readInt();
			storedTime = in.readUTF();
		}
		catch (Exception e)
		{
			System.out.println("Error in DemoGame.readRms() = " + e);
		}
		finally
		{
			try
			{
				// The streams exist only when a record was read, so they are closed only in that
				// case.
				if(recordStore.getNumRecords() != 0)
				{
					bais.close();
					in.close();
					System.gc();
				}
				recordStore.closeRecordStore();
			}
			catch(Exception e)
			{
				System.out.println("Error in closing Rms while reading Trial  " + e);
			}
		}
	}

	private static void writeRms()
	{
		ByteArrayOutputStream baos = null;
		DataOutputStream out = null;
		try
		{
			// readRms runs first and creates the store, so the delete finds it. The reopened store
			// is then empty, so addRecord creates record 1.
			RecordStore.deleteRecordStore(recordStoreName);
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
			baos = new ByteArrayOutputStream();
			out = new DataOutputStream(baos);
			// The count is held as a byte but written as an int; readRms casts it back.
			out.writeInt(storedCount);
			out.writeUTF(storedTime);

			if (recordStore.getNumRecords() > 0)
			{
				recordStore.setRecord(1, baos.toByteArray(), 0, baos.size());
			}
			else
			{
				recordStore.addRecord(baos.toByteArray(), 0, baos.size());
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in DemoGame.writeRms() = " + e);
		}
		finally
		{
			try
			{
				if (recordStore.getNumRecords() != 0)
				{
					baos.close();
					out.close();
					System.gc();
				}
				recordStore.closeRecordStore();
			}
			catch (Exception e)
			{
				System.out.println("Error in closing Rms while writing TrialRMS  " + e);
			}
		}
	}
}
