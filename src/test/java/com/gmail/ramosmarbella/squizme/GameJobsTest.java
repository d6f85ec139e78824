/*
 * Plays the game end to end through GameDriver, one test for each job of a screen. Taps are given
 * in world coordinates. run() lets frames pass so that fades and transitions finish before the
 * next tap. Each test checks screen names, private fields read by reflection, stored preferences,
 * and calls made on the spied interface.
 */
package com.gmail.ramosmarbella.squizme;

import static com.gmail.ramosmarbella.squizme.GameDriver.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gmail.ramosmarbella.squizme.States.State;

import org.junit.After;
import org.junit.Test;

/** One test a job of the game, played through MyGdxGame as a player would. */
public class GameJobsTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh game and its own
	 * preferences folder. stop() removes that folder afterwards.
	 */
	private final GameDriver driver = new GameDriver().start();

	@After
	public void stop() {
		driver.stop();
	}

	@Test
	public void introFadesAndLeadsThroughTheChalkTransitionToTheMenu() {
		assertEquals("Intro", driver.screenName());
		// After one second the black cover has faded fully out, with alpha near zero.
		driver.run(1);
		Sprite black = field(driver.screen(), "black");
		assertEquals(0f, black.getColor().a, 0.01f);
		// About five seconds in, the intro hands over to the Interstitial transition screen, and
		// next() waits that out into the menu.
		driver.run(4.1f);
		assertEquals("Interstitial", driver.screenName());
		assertEquals("Menu", driver.next());
	}

	@Test
	public void menuRatesSharesAndOpensTheSettings() {
		driver.toMenu();
		// Each tap is followed by a second for the button's animation before the call it triggers
		// is verified.
		driver.tap(120, 575);
		driver.run(1);
		verify(driver.ui).goToStore();
		driver.tap(117, 335);
		driver.run(1);
		verify(driver.ui).shareGame();
		// The settings button needs 0.7 s of animation before next() waits through the transition.
		driver.tap(370, 315);
		driver.run(0.7f);
		assertEquals("Settings", driver.next());
	}

	@Test
	public void menuAfterAGameOffersTheRatePanelThenTheHelpersPanel() {
		Preferences prefs = Gdx.app.getPreferences("prefs");
		// Flags stored before the menu opens make it show the rate panel after a game.
		prefs.putBoolean("ask_rate", true).putBoolean("show_helpers_panel", true).flush();
		driver.toMenu();
		// Accepting the rate panel opens the store and stores rate_done, and MyGdxGame.lives is 3
		// afterwards.
		driver.tap(240, 400);
		driver.run(0.6f);
		verify(driver.ui).goToStore();
		assertTrue(prefs.getBoolean("rate_done"));
		assertEquals(3, MyGdxGame.lives);
		// This tap leaves the menu on screen. The next tap, in the panel's middle, asks for the
		// helpers video and leads into the quiz.
		driver.tap(240, 120);
		assertEquals("Menu", driver.screenName());
		driver.tap(240, 400);
		verify(driver.ui).show_video_reward("helpers");
		driver.run(0.3f);
		assertEquals("Play", driver.next());
	}

	@Test
	public void quizScoresRightAnswersAndEndsWhenTheLastHeartIsLost() {
		State play = driver.toMenu().toQuiz();
		assertEquals("Play", driver.screenName());
		String[] first = field(play, "actual_question");
		// A right answer sets number_to_show at once. score only matches it after the 2 s reveal,
		// when a new question replaces the old one. The old question is then stored in
		// questionsPrefs under its first entry.
		driver.answer(true);
		int shown = field(play, "number_to_show");
		assertTrue(shown > 0);
		driver.run(2.1f);
		assertEquals(shown, (int) field(play, "score"));
		assertNotSame(first, field(play, "actual_question"));
		assertTrue(Gdx.app.getPreferences("questionsPrefs").contains(first[0]));
		// One wrong answer takes the quiz from 2 hearts to 1. After the reveal only the first of
		// the four heart slots is still shown.
		driver.answer(false);
		assertEquals(1, (int) field(play, "lives"));
		driver.run(2.1f);
		assertArrayEquals(new boolean[] {true, false, false, false}, field(play, "show_heart"));
		// loseQuiz answers wrongly until no hearts are left, and MyGdxGame.score ends up holding
		// the quiz's score.
		assertEquals("EndScreen", driver.loseQuiz());
		assertEquals(shown, MyGdxGame.score);
	}

	@Test
	public void helpersPauseTheClockMarkAWrongAnswerAndSkip() {
		driver.toMenu();
		MyGdxGame.show_helpers = true;
		State play = driver.toQuiz();
		// The top-left helper stops the clock: three seconds later the time hasn't moved.
		driver.tap(90, 35);
		int time = field(play, "time");
		driver.run(3);
		assertEquals(time, (int) field(play, "time"));
		// The middle helper marks exactly one answer red, and never the right one. question[4]
		// holds the right answer's text.
		driver.tap(240, 35);
		String[] question = field(play, "actual_question");
		int red = 0;
		for (int k = 1; k <= 3; k++) {
			if ((Boolean) field(play, "answer" + k + "_red")) {
				red++;
				assertFalse(question[k].equals(question[4]));
			}
		}
		assertEquals(1, red);
		// The right helper draws a new question.
		driver.tap(390, 35);
		assertNotSame(question, field(play, "actual_question"));
		verify(driver.ui).hideBanner(true);
	}

	@Test
	public void escapeInTheQuizPausesItNoResumesYesLeaves() {
		State play = driver.toMenu().toQuiz();
		driver.answer(true);
		driver.run(1);
		// Escape a second into the round opens PauseGame. After its 1.1 s fade-in, the no button
		// brings back the very same Play object, so the quiz's state carries on.
		driver.press(Input.Keys.ESCAPE);
		assertEquals("PauseGame", driver.screenName());
		driver.run(1.1f);
		driver.tap(360, 190);
		assertEquals(play, driver.screen());
		driver.run(1.1f);
		// A second Escape and then the yes button leave the quiz for the menu.
		driver.press(Input.Keys.ESCAPE);
		driver.run(1.1f);
		driver.tap(150, 210);
		assertEquals("Menu", driver.next());
	}

	@Test
	public void endScreenSavesTheRecordAndOffersRewardsThenTheShop() {
		driver.toMenu().toQuiz();
		// One right answer first, so the score is above zero and the end screen has a record to
		// save.
		driver.answer(true);
		driver.run(2.1f);
		driver.loseQuiz();
		State end = driver.screen();
		driver.run(1.1f);
		// After 1.1 s the record stamp shows, the best score is stored in the prefs, and an
		// interstitial has been asked for.
		assertTrue((Boolean) field(end, "show_stamp"));
		assertEquals(MyGdxGame.score, Gdx.app.getPreferences("prefs").getInteger("best_score"));
		verify(driver.ui).showInterstitial();
		// With IAP_frequency at 0, as the driver sets it, the left button opens the video offer,
		// and its button replays the quiz with the lives reward.
		driver.tap(150, 160);
		assertTrue((Boolean) field(end, "show_VIDEO"));
		driver.tap(240, 445);
		verify(driver.ui).show_video_reward("lives");
		driver.run(0.3f);
		assertEquals("Play", driver.next());
		// At frequency 2 the next end screen's left button offers the buy-all purchase.
		MyGdxGame.IAP_frequency = 2;
		driver.loseQuiz();
		end = driver.screen();
		driver.run(1.1f);
		driver.tap(150, 160);
		assertTrue((Boolean) field(end, "show_IAP"));
		driver.tap(240, 400);
		verify(driver.ui).start_billing_flow("buy_all");
		driver.run(0.3f);
		assertEquals("Play", driver.next());
		driver.loseQuiz();
		driver.run(1.1f);
		// The right button returns to the menu.
		driver.tap(330, 160);
		assertEquals("Menu", driver.next());
	}

	@Test
	public void settingsSwitchSoundAndLanguageAndOpenTheShopAndThePolicy() {
		driver.toMenu();
		driver.tap(370, 315);
		driver.run(0.7f);
		driver.next();
		State settings = driver.screen();
		// The background music is replaced by a mock, so its stop and play calls can be checked
		// without audio.
		AssetsManager assets = field(settings, "assetsManager");
		assets.background = mock(Music.class);
		driver.run(1);
		// These taps reach the sound switches. Afterwards effects and music are off in both the
		// statics and the prefs, and the music has stopped. Switching again plays it.
		driver.tap(130, 590);
		driver.run(2);
		driver.tap(240, 455);
		driver.tap(240, 215);
		Preferences prefs = Gdx.app.getPreferences("prefs");
		assertFalse(MyGdxGame.fx_boolean || prefs.getBoolean("fx"));
		assertFalse(MyGdxGame.music_boolean || prefs.getBoolean("music"));
		verify(assets.background).stop();
		driver.tap(240, 215);
		verify(assets.background).play();
		// The language panel stores es in the prefs and in MyGdxGame.locale. The shop then offers
		// buy-all, the policy opens, and Escape leads back to the menu.
		driver.tap(435, 660);
		driver.tap(350, 570);
		driver.run(0.7f);
		assertEquals("es", prefs.getString("locale"));
		assertEquals("es", MyGdxGame.locale);
		driver.run(1);
		driver.tap(115, 360);
		driver.run(2);
		driver.tap(240, 400);
		verify(driver.ui).start_billing_flow("buy_all");
		driver.tap(435, 660);
		driver.tap(340, 330);
		driver.run(0.7f);
		verify(driver.ui).showPolicy();
		driver.run(2);
		driver.press(Input.Keys.ESCAPE);
		assertEquals("Menu", driver.next());
	}

	@Test
	public void exitNoReturnsToTheMenuYesDisposesAndQuits() {
		driver.toMenu();
		// Escape on the menu opens Exit. After its fade-in, no returns to the menu. Yes deletes
		// textures through GL and calls exit on the spied application.
		driver.press(Input.Keys.ESCAPE);
		assertEquals("Exit", driver.screenName());
		driver.run(1.1f);
		driver.tap(360, 210);
		assertEquals("Menu", driver.screenName());
		driver.run(1.1f);
		driver.press(Input.Keys.ESCAPE);
		driver.run(1.1f);
		driver.tap(160, 230);
		verify(driver.gl, atLeastOnce()).glDeleteTexture(anyInt());
		verify(driver.app).exit();
	}
}
