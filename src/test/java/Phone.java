import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpServer;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

// Starts the game as MicroEmulator's headless phone does, sends keys as the phone sends them,
// and reads the game's classes through the MIDlet's own class loader.
final class Phone
{
	/**
	 * Non-digit keys use these negative codes; digits are pressed as their characters, as in
	 * press('2').
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, CLEAR = -8;

	static Object midlet;
	private static HttpServer server;

	// jadLines are added to the project's JAD (e.g. "DemoVersion: 1.1.0.0.0");
	// with fileRms the record stores outlive the launch, in target/home
	static void start(boolean fileRms, String... jadLines) throws Exception
	{
		// The previous test's game thread is stopped before a new MIDlet starts.
		endGame();
		File jad = File.createTempFile("bowling", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		// The project's JAD is copied first and the extra lines are appended after it.
		w.write(new String(java.nio.file.Files.readAllBytes(new File("bowling.jad").toPath()), "UTF-8"));
		for (String line : jadLines)
		{
			w.write(line + "\n");
		}
		w.close();
		// File record stores are kept under user.home, so target/home holds them from one launch
		// to the next.
		System.setProperty("user.home", new File("target/home").getAbsolutePath());
		Headless.main(new String[] {"--rms", fileRms ? "file" : "memory", "--appclasspath", "target/classes",
				"--propertiesjad", jad.getPath(), "MainMidlet"});
		// destroyed() compares against this MIDlet.
		midlet = MIDletBridge.getCurrentMIDlet();
	}

	static void start(String... jadLines) throws Exception
	{
		start(false, jadLines);
	}

	// starts the game and goes on to its main menu
	static void toMenu(String... jadLines) throws Exception
	{
		start(jadLines);
		waitFor("intro page", () -> pageId() == 1);
		press(SELECT);
		waitFor("menu page", () -> pageId() == 2);
	}

	// moves the menu's red item to item and opens it
	static void choose(int item) throws Exception
	{
		Object menu = get(get(midlet, "canvas"), "gameState");
		// item must be one the menu can select; for any other value this loop never ends.
		while (num(menu, "selectedItem") != item)
		{
			press(num(menu, "selectedItem") < item ? DOWN : UP);
		}
		press(SELECT);
	}

	// from the menu's START to the first round's first throw
	static void startRound(String... jadLines) throws Exception
	{
		toMenu(jadLines);
		press(SELECT);
		// screen() is null until the game screen exists.
		waitFor("round intro", () -> screen() != null && num(screen(), "screenState") == 2);
		press(SELECT);
		waitFor("play", Phone::playerAims);
	}

	// brings the round at the player's turn to the end of its tenth frame, at these scores
	static void endRound(int player, int opponent) throws Exception
	{
		waitFor("the player's turn", Phone::playerAims, 60000);
		set("BowlingScreen", "playerScore", player);
		set("BowlingScreen", "opponentScore", opponent);
		set("BowlingScreen", "frameNumber", 11);
		// Frame 11 comes after the tenth, so the game ends the round at the scores just set.
		waitFor("the round's end", () -> num(screen(), "screenState") != 3);
	}

	// the player's arrow swings, waiting for 5
	static boolean playerAims() throws Exception
	{
		return num(screen(), "screenState") == 3 && !flag("BowlingScreen", "secondPlayerTurn")
				&& !flag("BowlingScreen", "ballReleased") && !flag("BowlingScreen", "pinPhase")
				&& !flag("BowlingScreen", "spinSelecting");
	}

	// fixes the direction when the arrow is at aim, sets spin (left/4 for each step above 0,
	// right/6 below) and throws; returns when the throw is scored
	static void bowl(int aim, int spin) throws Exception
	{
		throwBall(aim, spin);
		// A throw counts as scored once the round leaves play or either side is waiting to throw
		// again.
		waitFor("the throw to be scored", () -> num(screen(), "screenState") != 3 || playerAims() || computerWaits(), 30000);
	}

	static void throwBall(int aim, int spin) throws Exception
	{
		waitFor("the player's turn", Phone::playerAims, 60000);
		// aim must be an index the arrow passes while it swings; otherwise this wait times out.
		waitFor("the arrow at " + aim, () -> num("BowlingScreen", "aimIndex") == aim);
		press(SELECT);
		for (int i = 0; i < Math.abs(spin); i++)
		{
			press(spin > 0 ? LEFT : RIGHT);
		}
		press(SELECT);
		waitFor("the ball to roll", () -> flag("BowlingScreen", "ballRolling"));
	}

	// "Computer's Turn": waiting for 5
	static boolean computerWaits() throws Exception
	{
		return num(screen(), "screenState") == 3 && flag("BowlingScreen", "secondPlayerTurn") && flag("BowlingScreen", "ballReleased")
				&& !flag("BowlingScreen", "ballLaunched") && !flag("BowlingScreen", "ballRolling") && !flag("BowlingScreen", "pinPhase")
				&& !flag("BowlingScreen", "pinsSettling");
	}

	// presses 5 on "Computer's Turn" and returns when that throw is scored
	static void computerBowls() throws Exception
	{
		waitFor("the computer's turn", Phone::computerWaits, 60000);
		press(SELECT);
		waitFor("the ball to roll", () -> flag("BowlingScreen", "ballRolling"));
		waitFor("the throw to be scored", () -> num(screen(), "screenState") != 3 || playerAims() || computerWaits(), 30000);
	}

	// starts the score server's stand-in (port 0: any free one) and returns its port
	static int serve(int port) throws Exception
	{
		server = ScoreServer.start(port);
		return server.getAddress().getPort();
	}

	// ends the game and the stand-in
	static void stop() throws Exception
	{
		if (server != null)
		{
			server.stop(0);
			server = null;
		}
		endGame();
	}

	// ends the running game's thread, as destroying the MIDlet would on a phone
	private static void endGame() throws Exception
	{
		// canvas is null when the game never got as far as creating it.
		if (midlet != null && get(midlet, "canvas") != null)
		{
			set(get(midlet, "canvas"), "gameThread", null);
		}
		midlet = null;
	}

	static void press(int key) throws Exception
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		// Each pause gives the game's thread time to handle one event before the next arrives.
		Thread.sleep(130);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		Thread.sleep(130);
	}

	static void hold(int key, long ms) throws Exception
	{
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		Thread.sleep(ms);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		Thread.sleep(130);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		waitFor(what, condition, 20000);
	}

	static void waitFor(String what, Callable<Boolean> condition, long ms) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while (!condition.call())
		{
			// fail throws, which ends the loop. The condition is always called at least once, even
			// when ms is 0.
			if (System.currentTimeMillis() > end)
			{
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static Class<?> type(String name) throws Exception
	{
		// The game's classes must come from the MIDlet's loader. Loaded by the test's loader, they
		// would be separate classes with their own statics.
		return midlet.getClass().getClassLoader().loadClass(name);
	}

	private static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	// a static field when target is a class name, else the object's field
	static Object get(Object target, String name) throws Exception
	{
		if (target instanceof String)
		{
			return field(type((String) target), name).get(null);
		}
		// getDeclaredField finds only fields declared in the object's own class, not inherited
		// ones.
		return field(target.getClass(), name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception
	{
		if (target instanceof String)
		{
			field(type((String) target), name).set(null, value);
		}
		else
		{
			field(target.getClass(), name).set(target, value);
		}
	}

	static int num(Object target, String name) throws Exception
	{
		// Number lets byte, short, int and long fields all be read this way.
		return ((Number) get(target, name)).intValue();
	}

	static boolean flag(Object target, String name) throws Exception
	{
		return ((Boolean) get(target, name)).booleanValue();
	}

	static int pageId() throws Exception
	{
		return num("GameMenuScreen", "pageId");
	}

	static Object screen() throws Exception
	{
		return get(get(midlet, "canvas"), "screen");
	}

	// screenId of GameCanvas: 0 the menu pages, 1 the game, 1000 the Demo Version screen
	static int screenId() throws Exception
	{
		return num("GameCanvas", "screenId");
	}

	static boolean destroyed()
	{
		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	static BufferedImage display()
	{
		return (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
	}
}
