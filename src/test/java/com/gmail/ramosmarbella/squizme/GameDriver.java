package com.gmail.ramosmarbella.squizme;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.gmail.ramosmarbella.squizme.States.State;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;

/**
 * Runs MyGdxGame as the program joins it, on the headless backend: GL is a mock that compiles
 * and links every shader, frames take a fixed 1/60 s, and touches (in the 480x800 world) and keys
 * are scripted. Preferences go to a folder of their own, removed by stop().
 */
public class GameDriver {

	public static final float FRAME = 1 / 60f;

	public final Interface ui = spy(new DummyInterface());
	public final GL20 gl = mock(GL20.class);
	public HeadlessApplication app;
	public MyGdxGame game;

	private final String prefsDir = ".quiz-test-prefs-" + UUID.randomUUID() + "/";
	private final Set<Integer> keys = new HashSet<Integer>();
	/** What the player types when the game asks for text. */
	public String typed;
	private boolean touched;
	private int x, y;

	public GameDriver start() {
		MyGdxGame.show_helpers = false;
		MyGdxGame.IAP_frequency = 0;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		config.preferencesDirectory = prefsDir;
		app = new HeadlessApplication(new ApplicationAdapter() {
		}, config);
		Gdx.app = app = spy(app);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Graphics graphics = mock(Graphics.class);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		when(graphics.getWidth()).thenReturn(480);
		when(graphics.getHeight()).thenReturn(800);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		when(input.justTouched()).thenAnswer(i -> touched);
		when(input.getX()).thenAnswer(i -> x);
		when(input.getY()).thenAnswer(i -> y);
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> keys.contains(i.<Integer>getArgument(0)));
		doAnswer(i -> {
			i.<Input.TextInputListener>getArgument(0).input(typed);
			return null;
		}).when(input).getTextInput(any(), any(), any(), any());
		Gdx.input = input;
		game = new MyGdxGame(ui);
		game.create();
		return this;
	}

	public void stop() {
		File dir = new File(System.getProperty("user.home"), prefsDir);
		dir.listFiles(f -> f.delete());
		dir.delete();
	}

	/** From the start to the menu, ready for input. */
	public GameDriver toMenu() {
		run(8);
		return this;
	}

	/** Waits, in real time, for the score table that the game asked the server for. */
	public static void awaitRows(String[][] scores) throws InterruptedException {
		for (int i = 0; i < 100 && scores[9][1] == null; i++) {
			Thread.sleep(100);
		}
	}

	public void run(float seconds) {
		for (int i = 0; i < Math.round(seconds / FRAME); i++) {
			game.render();
		}
	}

	/** One frame with a touch at (worldX, worldY), then a tenth of a second. */
	public void tap(float worldX, float worldY) {
		x = (int) worldX;
		y = 800 - (int) worldY;
		touched = true;
		game.render();
		touched = false;
		run(0.1f);
	}

	/** One frame with the key held. */
	public void press(int key) {
		keys.add(key);
		game.render();
		keys.remove(key);
	}

	/** From the menu into the quiz. */
	public State toQuiz() {
		tap(240, 120);
		next();
		return screen();
	}

	/** Taps the right answer of the quiz on top, or a wrong one not yet marked. */
	public void answer(boolean right) {
		State play = screen();
		String[] question = field(play, "actual_question");
		for (int k = 1; k <= 3; k++) {
			if (question[k].equals(question[4]) == right && !(Boolean) field(play, "answer" + k + "_red")) {
				tap(240, (Integer) field(play, "answer" + k + "_height") - 30);
				return;
			}
		}
		throw new AssertionError("no such answer");
	}

	/** Loses every heart with wrong answers, then waits out the game over. */
	public String loseQuiz() {
		while ((Integer) field(screen(), "lives") > 0) {
			answer(false);
			run(2);
		}
		run(1);
		return next();
	}

	@SuppressWarnings("unchecked")
	public State screen() {
		Object gsm = field(game, "gsm");
		return ((Stack<State>) field(gsm, "states")).peek();
	}

	public String screenName() {
		return screen().getClass().getSimpleName();
	}

	/** Waits through the transition screen and returns the name of the screen after it. */
	public String next() {
		run(1.6f);
		return screenName();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		try {
			return (T) declared(target, name).get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object target, String name, Object value) {
		try {
			declared(target, name).set(target, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field declared(Object target, String name) throws NoSuchFieldException {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		throw new NoSuchFieldException(name);
	}
}
