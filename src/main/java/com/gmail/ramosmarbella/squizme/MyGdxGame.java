/*
 * Entry point of the libGDX game. Game-wide settings live in public statics that the states read
 * and that AndroidLauncher's reward callbacks change directly. create reads sound flags and locale
 * from preferences, picks lives and time from the purchase and rating status, and then pushes
 * Intro onto the GameStateManager. Each frame, render clears the screen and has the manager update
 * and draw the current state.
 */
package com.gmail.ramosmarbella.squizme;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.gmail.ramosmarbella.squizme.States.GameStateManager;
import com.gmail.ramosmarbella.squizme.States.Intro;

public class MyGdxGame extends ApplicationAdapter {
	public static boolean fx_boolean, music_boolean;
	public static final String TITLE = "Quiz 101";
	private SpriteBatch batch;
	public static int score;
	public static int total_time;
	public static int IAP_frequency;
	public static int correct_answers;
	public static String locale;
	public static int lives=2;
	public static int reset_time=20;
	public static boolean show_helpers=false;

	public static final int total_questions=772;
	
	private GameStateManager gsm;
	public static final int WIDTH = 480, HEIGHT = 800;
	private Interface myInterface;

	/**
	 * A null bridge is replaced with DummyInterface, so myInterface is never null in create.
	 */
	public MyGdxGame(Interface interfaz){
		if(interfaz==null)
			myInterface=new DummyInterface();
		else
			myInterface=interfaz;


	}
	
	@Override
	public void create () {
		// select color to clean the background
		Gdx.gl.glClearColor(0, 0, 0, 1);

		// The back key is caught so the states can handle it instead of the system closing the
		// app.
		Gdx.input.setCatchBackKey(true);

		//Create the AssetsManager
		AssetsManager manager=new AssetsManager();
		
		// create the SpriteBatch
		batch = new SpriteBatch();

		//create the State Manager
		gsm = new GameStateManager();
		Preferences prefs=Gdx.app.getPreferences("prefs");
		fx_boolean=prefs.getBoolean("fx",true);
		music_boolean=prefs.getBoolean("music",true);
		locale=prefs.getString("locale","none");

		// Only the first launch asks the platform; for example "fr" is saved as "en", and every
		// later launch reads the saved value.
		if(locale.equals("none"))
		{
			locale=myInterface.get_locale();
			if(!locale.equals("es")) locale="en";

			prefs.putString("locale",locale);
			prefs.flush();
		}

		// The order sets priority: a bought "buy_all" gives 4 lives, 40 reset time and helpers;
		// otherwise a finished rating gives 3 lives; otherwise 2.
		if(myInterface.IAP_buy_all())
		{
			lives=4;
			reset_time=40;
			show_helpers=true;
		}

		else if(prefs.getBoolean("rate_done",false))
		{
			lives=3;
			reset_time=20;

		}

		else
		{
			lives=2;
			reset_time=20;
		}

		gsm.push(new Intro(gsm, manager, myInterface));
	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		//update and draw the current state
		gsm.update(Gdx.graphics.getDeltaTime());
		gsm.render(batch);


	}
	@Override
	public void dispose(){
		batch.dispose();


	}
}
