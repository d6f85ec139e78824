/*
 * Runs the score table and the name entry against a scores server started as a separate Java
 * process on a free local port, with scores.server pointing the game at it. The class first waits
 * until the server answers with a table. Requests finish on another thread in real time, so the
 * helpers poll both the server and the screen's rows before checking.
 */
package com.gmail.ramosmarbella.squizme;

import static com.gmail.ramosmarbella.squizme.GameDriver.awaitRows;
import static com.gmail.ramosmarbella.squizme.GameDriver.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.doReturn;

import com.badlogic.gdx.Input;
import com.gmail.ramosmarbella.squizme.States.State;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The score table and the name entry, against the stand-in scores server on this machine. */
public class ScoresJobsTest {

	private static Process server;
	private static String address;
	private final GameDriver driver = new GameDriver().start();

	@BeforeClass
	public static void startServer() throws Exception {
		int port;
		// Port 0 picks a free port. The socket is closed before the server starts, so the server
		// can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		address = "http://localhost:" + port;
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// inheritIO sends the server's output into the test log.
		server = new ProcessBuilder(java, "stubs/ScoresServer.java", String.valueOf(port)).inheritIO().start();
		System.setProperty("scores.server", address);
		// Polls every 100 ms for up to 30 s until the table holds a # separator, which shows the
		// server is answering.
		for (int i = 0; i < 300 && !table().contains("#"); i++) {
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("scores.server");
		server.destroy();
	}

	@After
	public void stop() {
		driver.stop();
	}

	private static String table() {
		try (InputStream in = new URL(address + "/data/quiz101/get_scores.php").openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Any failure, such as the server not listening yet, reads as an empty table, so the
			// wait loops keep polling.
			return "";
		}
	}

	private State openTable() throws InterruptedException {
		// The table button needs 0.7 s of animation, then next() waits out the transition.
		driver.tap(330, 545);
		driver.run(0.7f);
		driver.next();
		return awaitTable();
	}

	/** Waits for the rows of the table on top, and for the table to check them. */
	private State awaitTable() throws InterruptedException {
		State scores = driver.screen();
		awaitRows(field(scores, "scores"));
		driver.run(3.1f);
		return scores;
	}

	@Test
	public void scoreTableShowsTheServersTenRowsAndEscapeLeads() throws Exception {
		driver.toMenu();
		State scores = openTable();
		assertTrue((Boolean) field(scores, "valid_score"));
		String[][] rows = field(scores, "scores");
		// The server process lives through the whole class, so a name entered by the other test
		// can push the expected row down from third to fourth.
		assertArrayEquals(new String[] {"Begoña", "8"}, rows[table().contains("Ana Li") ? 3 : 2]);
		driver.press(Input.Keys.ESCAPE);
		assertEquals("Menu", driver.next());
	}

	@Test
	public void withNoConnectionTheTableShowsTheErrorAndBackLeads() throws Exception {
		// The spied interface reports no connection, so the table shows its error and the back
		// button leads to the menu.
		doReturn(false).when(driver.ui).isWifiConnected();
		driver.toMenu();
		State scores = openTable();
		assertFalse((Boolean) field(scores, "connection"));
		driver.tap(240, 120);
		assertEquals("Menu", driver.next());
	}

	@Test
	public void aTopScoreTakesACleanedNameThatTheTableThenShows() throws Exception {
		State play = driver.toMenu().toQuiz();
		// The quiz loads the table when it starts. Waiting for it makes the game-over compare
		// against the server's real rows.
		awaitRows(field(play, "scores"));
		driver.answer(true);
		driver.run(2.1f);
		assertEquals("GetUserName", driver.loseQuiz());
		driver.run(1);
		driver.press(Input.Keys.ESCAPE);
		assertEquals("PauseGame", driver.screenName());
		driver.run(1.1f);
		driver.press(Input.Keys.ESCAPE);
		driver.tap(240, 140);
		// A name of punctuation alone is refused and the screen stays. In the next name, runs of
		// symbols become single spaces and the result is cut to ten characters before it is sent.
		driver.typed = "!!!";
		driver.tap(240, 280);
		driver.tap(240, 140);
		assertEquals("GetUserName", driver.screenName());
		driver.typed = "Ana!!Li-Lopez-Garcia";
		driver.tap(240, 280);
		driver.tap(240, 140);
		// Polls the server for up to 10 s until the cleaned name appears, then checks that the
		// table shows it in the first row.
		for (int i = 0; i < 100 && !table().contains("Ana Li Lop#"); i++) {
			Thread.sleep(100);
		}
		assertEquals("Scores", driver.next());
		State scores = awaitTable();
		assertArrayEquals(new String[] {"Ana Li Lop", String.valueOf(MyGdxGame.score)}, ((String[][]) field(scores, "scores"))[0]);
	}
}
