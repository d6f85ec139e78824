/*
 * Checks the rules the quiz rests on through GameDriver. These are a timeout, the score a game
 * over needs for name entry, a pool that runs out, not asking questions twice, and helpers that
 * work once. Play's private fields are read, and some are overwritten by reflection, to set up
 * each case.
 */
package com.gmail.ramosmarbella.squizme;

import static com.gmail.ramosmarbella.squizme.GameDriver.field;
import static com.gmail.ramosmarbella.squizme.GameDriver.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.gmail.ramosmarbella.squizme.States.State;

import org.junit.After;
import org.junit.Test;

/** The rules the quiz rests on: time, hearts, game over, the question pool and the helpers. */
public class QuizRulesTest {

	private final GameDriver driver = new GameDriver().start();

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void aTimeoutCostsAHeartShowsTheRightAnswerAndMovesOn() {
		State play = driver.toMenu().toQuiz();
		String[] question = field(play, "actual_question");
		// Half a second past reset_time the clock has run out. A heart is lost, the right answer
		// turns green, and two seconds later a new question is drawn.
		driver.run(MyGdxGame.reset_time + 0.5f);
		assertEquals(1, (int) field(play, "lives"));
		// question[4] holds the right answer's text, so the right slot is whichever of 1 to 3
		// matches it.
		int right = question[1].equals(question[4]) ? 1 : question[2].equals(question[4]) ? 2 : 3;
		assertTrue((Boolean) field(play, "answer" + right + "_green"));
		driver.run(2);
		assertNotSame(question, field(play, "actual_question"));
	}

	@Test
	public void gameOverAsksForANameOnlyAboveTheTenthTopScore() {
		State play = driver.toMenu().toQuiz();
		driver.answer(true);
		driver.run(2.1f);
		String[][] scores = new String[10][2];
		// With the tenth row one below the player's score, the game over leads to GetUserName. In
		// the second game the tenth row equals the score and it leads to EndScreen, so the score
		// must beat the tenth row.
		scores[9][1] = String.valueOf((int) field(play, "score") - 1);
		set(play, "scores", scores);
		assertEquals("GetUserName", driver.loseQuiz());

		// A second driver gives a fresh game and preferences folder for the equal-score case.
		GameDriver other = new GameDriver().start();
		play = other.toMenu().toQuiz();
		other.answer(true);
		other.run(2.1f);
		scores[9][1] = String.valueOf((int) field(play, "score"));
		set(play, "scores", scores);
		assertEquals("EndScreen", other.loseQuiz());
		other.stop();
	}

	@Test
	public void anExhaustedPoolCompletesTheGameAndClearsTheRecord() {
		State play = driver.toMenu().toQuiz();
		set(play, "size", 0);
		String[][] scores = new String[10][2];
		scores[9][1] = "";
		set(play, "scores", scores);
		driver.answer(true);
		driver.run(2.1f);
		assertEquals("EndScreen", driver.next());
		assertTrue(Gdx.app.getPreferences("questionsPrefs").get().isEmpty());
	}

	@Test
	public void askedQuestionsAreNotAskedAgainUntilAllWereAsked() {
		State play = driver.toMenu().toQuiz();
		String[][] english = field(play, "english");
		Preferences record = Gdx.app.getPreferences("questionsPrefs");
		String left = null;
		// Every question up to the first null entry is marked asked, except the first one not yet
		// recorded, which is left as the only unasked question.
		for (String[] question : english) {
			if (question[0] == null) break;
			if (left == null && !record.contains(question[0])) left = question[0];
			else record.putString(question[0], "");
		}
		record.flush();
		driver.loseQuiz();
		driver.tap(330, 160);
		driver.next();
		// The next game must open on that one unasked question.
		play = replay();
		assertEquals(left, ((String[]) field(play, "actual_question"))[0]);

		driver.loseQuiz();
		driver.tap(330, 160);
		driver.next();
		// Once that question has been asked too, a new game still starts, and the full record has
		// dropped to a single entry.
		play = replay();
		assertEquals("Play", driver.screenName());
		assertEquals(1, record.get().size());
	}

	/** From the menu after a game, past the rate and helpers panels, into the quiz. */
	private State replay() {
		driver.run(1);
		driver.tap(435, 660);
		driver.tap(240, 120);
		driver.tap(435, 660);
		driver.run(0.3f);
		driver.next();
		return driver.screen();
	}

	@Test
	public void helpersAreUsedOnceAndNeedTwoAnswersLeft() {
		driver.toMenu();
		MyGdxGame.show_helpers = true;
		State play = driver.toQuiz();
		// With one answer already marked wrong, tapping the wrong and pause helpers leaves the
		// clock running and the pause button shown, and the wrong-answer button is hidden.
		driver.answer(false);
		driver.tap(240, 35);
		driver.tap(90, 35);
		assertFalse((Boolean) field(play, "pause_game"));
		assertTrue((Boolean) field(play, "show_pause_bt"));
		assertFalse((Boolean) field(play, "show_wrong_bt"));
		driver.run(2);
		// A skip tapped while the answer is still being shown is not spent. On the next question
		// it is spent, and its button goes away.
		driver.tap(390, 35);
		assertTrue((Boolean) field(play, "show_next_bt"));
		driver.answer(true);
		driver.run(2.1f);
		driver.tap(90, 35);
		driver.tap(390, 35);
		assertFalse((Boolean) field(play, "show_next_bt"));
		// hideBanner(false) is called exactly once over the whole run.
		verify(driver.ui, times(1)).hideBanner(false);
	}
}
