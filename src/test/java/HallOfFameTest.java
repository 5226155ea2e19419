/*
 * Tests the Submit score and Hall of Fame pages by pressing the phone's keys and reading
 * GameMenuScreen's static fields. The game talks to a local HTTP server, either one from
 * Phone.serve or a raw ServerSocket that a test answers by hand. end() runs after each test and
 * stops that server and the game thread.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.After;
import org.junit.Test;

// Jobs 9 Submit score and 10 Hall of Fame, against the score server's stand-in.
public class HallOfFameTest
{
	@After
	public void end() throws Exception
	{
		Phone.stop();
	}

	/**
	 * Builds the JAD line that points the game at the local server. Phone.startRound and
	 * Phone.toMenu append it to the project's JAD.
	 */
	private static String setting(int port)
	{
		return "ScoreServer: http://127.0.0.1:" + port + "/wapsite/";
	}

	/**
	 * Queries the server directly over HTTP. Tests use it to seed scores and to check what the
	 * game submitted.
	 */
	private static String ask(int port, String page) throws Exception
	{
		InputStream in = new URL("http://127.0.0.1:" + port + "/wapsite/" + page).openStream();
		String answer = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return answer;
	}

	private static void openHallOfFame() throws Exception
	{
		Phone.choose(4);
		assertEquals("HALL OF FAME", 7, Phone.pageId());
	}

	@Test
	public void submitSendsTheLastGameAndHallOfFameShowsTheServersOrder() throws Exception
	{
		// Port 0 lets the server pick a free port, which serve returns.
		int port = Phone.serve(0);
		// Two scores are in place before the game starts, so the game's 57 must land between 300
		// and 20.
		ask(port, "SubmitScore.asp?game=TemplateNew&name=ann&score=300&series=60");
		ask(port, "SubmitScore.asp?game=TemplateNew&name=joe&score=20&series=60");
		Phone.startRound(setting(port));
		// The round is lost 57 to 200. Two SELECTs pass YOU LOOSE and GAME OVER. One press of '2'
		// types the name "a", and left soft saves it.
		Phone.endRound(57, 200);
		Phone.press(Phone.SELECT);
		Phone.press(Phone.SELECT);
		Phone.press('2');
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("TOP SCORE", 6, Phone.pageId());
		Phone.press(Phone.LEFT_SOFT);
		assertEquals("Submit score", 12, Phone.pageId());
		Phone.press(Phone.LEFT_SOFT);
		assertEquals(2, Phone.pageId());
		// A row appears as name~~score~~, so "a~~57~~" shows that the submission arrived.
		Phone.waitFor("the server to hold the score", () -> ask(port, "ShowScore.asp?top=10").contains("a~~57~~"));

		openHallOfFame();
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the scores", () -> Phone.flag("GameMenuScreen", "client_ready"));
		String[] names = (String[]) Phone.get("GameMenuScreen", "hallNames");
		String[] scores = (String[]) Phone.get("GameMenuScreen", "hallScores");
		// The fourth row has no server entry, so the game shows its own "empty" and "--".
		assertArrayEquals(new String[] {"ann", "a", "joe", "empty"}, new String[] {names[0], names[1], names[2], names[3]});
		assertArrayEquals(new String[] {"300", "57", "20", "--"}, new String[] {scores[0], scores[1], scores[2], scores[3]});
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals(2, Phone.pageId());
	}

	@Test
	public void aFailedDownloadCanBeTriedAgainAndBackClosesOne() throws Exception
	{
		// Binding and then closing a socket leaves a port with nothing listening, so the first
		// download cannot connect.
		ServerSocket silent = new ServerSocket(0);
		int port = silent.getLocalPort();
		silent.close();
		Phone.toMenu(setting(port));
		openHallOfFame();
		Phone.press(Phone.LEFT_SOFT);
		Object menu = Phone.get(Phone.get(Phone.midlet, "canvas"), "gameState");
		// Waits until clientTimeOut reads 5 and sync is false, the state the test takes as a
		// failed download back on the page's text.
		Phone.waitFor("the download to fail back to the page's text",
				() -> Phone.num(menu, "clientTimeOut") == 5 && !Phone.flag("GameMenuScreen", "sync"));
		assertFalse(Phone.flag("GameMenuScreen", "exec"));
		assertEquals(7, Phone.pageId());

		// a server that starts its answer and stalls
		silent = new ServerSocket(port);
		// This retry reaches a socket that sends only a header and half a row, so the game stays
		// blocked in its read.
		Phone.press(Phone.LEFT_SOFT);
		Socket request = silent.accept();
		request.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\nann~~".getBytes("UTF-8"));
		Phone.waitFor("the download to read", () -> Phone.get("ScoreSyncThread", "inputStream") != null);
		// Right soft during the stalled read must return to the menu. A -1 on the server side then
		// shows that the game closed the connection.
		Phone.press(Phone.RIGHT_SOFT);
		assertEquals("BACK: the menu", 2, Phone.pageId());
		request.setSoTimeout(5000);
		InputStream in = request.getInputStream();
		// Skips the request bytes still buffered, so the next read can only see the end of the
		// stream.
		in.skip(in.available());
		assertEquals("the connection closed", -1, in.read());
		request.close();
		silent.close();

		// A fresh server with no scores on the same port shows the page still works after the
		// cancelled download.
		Phone.serve(port);
		openHallOfFame();
		Phone.press(Phone.LEFT_SOFT);
		Phone.waitFor("the scores", () -> Phone.flag("GameMenuScreen", "client_ready"));
		assertEquals("the stand-in holds none", "empty", ((String[]) Phone.get("GameMenuScreen", "hallNames"))[0]);
	}

	@Test
	public void aReplyThatArrivesInPiecesIsReadWhole() throws Exception
	{
		ServerSocket server = new ServerSocket(0);
		Phone.toMenu(setting(server.getLocalPort()));
		openHallOfFame();
		Phone.press(Phone.LEFT_SOFT);
		Socket request = server.accept();
		OutputStream out = request.getOutputStream();
		// The reply declares 19 body bytes. It sends 10 ("ann~~300~~"), pauses 1.5 s, then sends
		// the other 9, so both rows appear only if the game keeps reading past the first chunk.
		out.write("HTTP/1.0 200 OK\r\nContent-Length: 19\r\n\r\nann~~300~~".getBytes("UTF-8"));
		out.flush();
		Thread.sleep(1500);
		out.write("joe~~20~~".getBytes("UTF-8"));
		out.flush();
		Phone.waitFor("the scores", () -> Phone.flag("GameMenuScreen", "client_ready"));
		String[] names = (String[]) Phone.get("GameMenuScreen", "hallNames");
		String[] scores = (String[]) Phone.get("GameMenuScreen", "hallScores");
		assertArrayEquals(new String[] {"ann", "300", "joe", "20"}, new String[] {names[0], scores[0], names[1], scores[1]});
		request.close();
		server.close();
	}
}
