/*
 * Tests run in name order and share static state: a_ picks the port and starts the emulator, b_
 * starts the stubs/ScoreServer.java server on that port, and c_ and d_ reuse both. First a_ points
 * a temporary jad's Score-Server-URL at a closed port, so the Hall of Fame must give up. Then b_
 * seeds the server through ask, and c_ submits through the game itself. Finally d_ stops the
 * server and lets answerOnce hand-serve one reply split into two writes.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The Hall of Fame and score submission against the score server stand-in on a local port. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnlineScoreTest {

	/**
	 * Set only by a_ and read by base, startServer and answerOnce, so a later test run without a_
	 * sees 0.
	 */
	static int port;
	/**
	 * Stays null until b_ starts it, which is why stopServer checks it.
	 */
	static Process server;

	static String base() {
		return "http://127.0.0.1:" + port + "/wapsite/";
	}

	static void startServer() throws Exception {
		// Launches the server source file with the JVM running the tests. The relative path needs
		// the project root as the working directory, and stderr is merged into the same stream.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/ScoreServer.java", "" + port).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Blocks until the server's first line, which it prints after server.start(), so the
		// requests that follow find it listening.
		assertTrue(out.readLine().startsWith("score server on"));
		// Keeps draining output, such as each "stored" line, so the child never stalls on a full
		// pipe.
		new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception e) {
			}
		}).start();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			// Does not wait for the exit; d_ calls waitFor itself before binding the port again.
			server.destroy();
		}
	}

	static String ask(String request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(base() + request).openConnection();
		// Any other status fails the test, for example the 400 the server gives a score that is
		// not a number.
		assertEquals(200, connection.getResponseCode());
		BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		// Only the first line is returned, which is enough for the server's one-line replies.
		String line = in.readLine();
		in.close();
		return line;
	}

	/** Answers the next request on the port with the body and its length, the body in two pieces. */
	static void answerOnce(String body) throws Exception {
		// Binds before returning, so the game's request cannot arrive before anything listens. The
		// try-with-resources closes it after one client.
		ServerSocket listener = new ServerSocket(port);
		new Thread(() -> {
			try (ServerSocket closing = listener; Socket client = listener.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				// Skips the request line and headers up to the blank line that ends them.
				while (!in.readLine().isEmpty()) {
				}
				OutputStream out = client.getOutputStream();
				// For a 15-character body, half is 7: the headers and 7 characters go first, then
				// the other 8 after 300 ms. A reader that stops after one read would see only
				// part.
				int half = body.length() / 2;
				out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body.substring(0, half)).getBytes("UTF-8"));
				out.flush();
				Thread.sleep(300);
				out.write(body.substring(half).getBytes("UTF-8"));
			} catch (Exception e) {
			}
		}).start();
	}

	static String[] hall(String name) throws Exception {
		// Reads a private static String[] of MenuScreen by reflection.
		return (String[]) Phone.get(MenuScreen.class, name);
	}

	/** Opens the Hall of Fame from the menu and asks for the scores. */
	static void openHallAndAsk() throws Exception {
		Phone.choose(4);
		// 7 is the screen state the Hall of Fame is expected to show.
		assertEquals(7, MenuScreen.screenState);
		assertFalse(MenuScreen.scoreRequested);
		Phone.tap(Phone.STAR);
		assertTrue(MenuScreen.scoreRequested);
		// Six frames are too few for the fetch to finish, so the fetch must still be pending.
		Phone.frames(6);
		assertFalse("getting score ...", MenuScreen.scoresLoaded);
		// Waits up to 200 × 25 ms = 5 s for the background fetch to load or to clear the request.
		// The next frame then draws the outcome.
		for (int i = 0; i < 200 && MenuScreen.scoreRequested && !MenuScreen.scoresLoaded; i++) {
			Thread.sleep(25);
		}
		Phone.frames(1);
	}

	@Test
	public void a_hallOfFameFallsBackWhileTheServerIsUnreachable() throws Exception {
		// Port 0 asks the system for a free port; closing it leaves nothing listening there, so
		// the server is unreachable in this test.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		// The regex replaces the whole Score-Server-URL line.
		String jad = new String(Files.readAllBytes(Paths.get("Area52.jad")), "UTF-8")
				.replaceAll("Score-Server-URL: .*", "Score-Server-URL: " + base());
		File jadFile = File.createTempFile("area52", ".jad");
		FileWriter writer = new FileWriter(jadFile);
		writer.write(jad);
		writer.close();
		Phone.start(new String[] {"--rms", "memory", "--propertiesjad", jadFile.getPath()});
		Phone.toMenu();
		openHallAndAsk();
		assertFalse("the request is cleared, so OK asks again", MenuScreen.scoreRequested);
		assertFalse(MenuScreen.scoresLoaded);
		Phone.tap(Phone.POUND);
		assertEquals(2, MenuScreen.screenState);
	}

	@Test
	public void b_hallOfFameListsTheServersBestFive() throws Exception {
		startServer();
		String[] names = {"ann", "bo", "cy", "di", "ed", "fay"};
		for (int i = 0; i < names.length; i++) {
			// The scores are 0, 10, … 50 for ann to fay, so ann's 0 falls out of the best five.
			ask("SubmitScore.asp?game=Area52&name=" + names[i] + "&score=" + (10 * i) + "&series=40");
		}
		// Sent for another game, so it must not show up in the Area52 list.
		ask("SubmitScore.asp?game=Other&name=zed&score=999&series=40");
		openHallAndAsk();
		assertTrue(MenuScreen.scoresLoaded);
		assertArrayEquals(new String[] {"fay", "ed", "di", "cy", "bo"}, hall("hallNames"));
		assertArrayEquals(new String[] {"50", "40", "30", "20", "10"}, hall("hallScores"));
		Phone.tap(Phone.RIGHT_SOFT);
		assertEquals(2, MenuScreen.screenState);
		assertFalse("Back clears the request", MenuScreen.scoreRequested || MenuScreen.scoresLoaded || MenuScreen.scoreFetchStarted);
	}

	@Test
	public void c_aNewEntryIsSubmittedOnlyOnYes() throws Exception {
		// The two 9 taps type the name the Hall of Fame later lists as x.
		HighScoreTest.loseWith(70);
		Phone.tap('9');
		Phone.tap('9');
		Phone.tap(Phone.STAR);
		assertEquals(6, MenuScreen.screenState);
		Phone.tap(Phone.STAR);
		assertEquals("Wanna Compete", 12, MenuScreen.screenState);
		Phone.tap(Phone.POUND);
		assertEquals(2, MenuScreen.screenState);
		// Asks the server directly: after No, no x with 70 is stored.
		assertFalse("No sends nothing", ask("ShowScore.asp?game=Area52&series=40&top=5").contains("x~~70"));

		// The Top Score page still offers the unsent entry, so LEFT_SOFT reaches state 12 again.
		Phone.choose(3);
		assertEquals(6, MenuScreen.screenState);
		Phone.tap(Phone.LEFT_SOFT);
		assertEquals(12, MenuScreen.screenState);
		Phone.tap(Phone.STAR);
		assertEquals(2, MenuScreen.screenState);
		// Waits up to 5 s for the background submission.
		for (int i = 0; i < 200 && !MenuScreen.scoreSubmitted; i++) {
			Thread.sleep(25);
		}
		assertTrue(MenuScreen.scoreSubmitted);
		assertEquals("the name is cleared", "", MenuScreen.playerName);
		Phone.choose(3);
		Phone.tap(Phone.STAR);
		assertEquals("no OK on the Top Score page now", 6, MenuScreen.screenState);
		Phone.tap(Phone.POUND);

		openHallAndAsk();
		// 70 beats the earlier best of 50, so x ranks first.
		assertEquals("x", hall("hallNames")[0]);
		assertEquals("70", hall("hallScores")[0]);
	}

	@Test
	public void d_aReplyInPiecesWithMoreThanFivePairsListsTheFirstFive() throws Exception {
		// Leaves the Hall of Fame opened in c_.
		Phone.tap(Phone.POUND);
		stopServer();
		// Waits for the exit so the port is free for answerOnce's ServerSocket.
		server.waitFor();
		StringBuilder ten = new StringBuilder();
		for (int i = 0; i < 10; i++) {
			// Builds p0~~100~~p1~~99~~ and so on, ten pairs in falling order.
			ten.append("p" + i + "~~" + (100 - i) + "~~");
		}
		answerOnce(ten.toString());
		openHallAndAsk();
		assertTrue(MenuScreen.scoresLoaded);
		assertArrayEquals(new String[] {"p0", "p1", "p2", "p3", "p4"}, hall("hallNames"));
		assertArrayEquals(new String[] {"100", "99", "98", "97", "96"}, hall("hallScores"));
		Phone.tap(Phone.POUND);

		// The last pair has no trailing ~~, yet the first pair must still load.
		answerOnce("ann~~50~~bo~~40");
		openHallAndAsk();
		assertTrue("a pair missing its separator ends the list", MenuScreen.scoresLoaded);
		assertEquals("ann", hall("hallNames")[0]);
		assertEquals("50", hall("hallScores")[0]);
		Phone.tap(Phone.POUND);
	}
}
