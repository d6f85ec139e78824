/*
 * Opens a desktop window at 60 frames per second, sized and titled from MyGdxGame's constants, and
 * runs the game with a null argument. The backend's input is replaced by one whose text prompt
 * opens a Swing dialog prefilled with the given text. The answer is handed back to the game's
 * listener: a null result, from a closed or cancelled dialog, becomes canceled(), and any other
 * string becomes input().
 */
package com.gmail.ramosmarbella.squizme.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.gmail.ramosmarbella.squizme.MyGdxGame;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Starts the game in a desktop window. Escape is the back key.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(MyGdxGame.TITLE);
		config.setWindowedMode(MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MyGdxGame(null), config) {
			// The backend's own text input only cancels, so the name entry asks in a dialog.
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public void getTextInput(final TextInputListener listener, final String title, final String text,
							String hint, Input.OnscreenKeyboardType type) {
						// The dialog blocks until answered, so it runs on Swing's event thread and
						// the render loop keeps going meanwhile.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								final String answer = (String) JOptionPane.showInputDialog(null, title, title,
										JOptionPane.PLAIN_MESSAGE, null, null, text);
								// The listener is called from a runnable posted to the
								// application, so it runs on the game's thread between frames, not
								// on Swing's thread.
								Gdx.app.postRunnable(new Runnable() {
									@Override
									public void run() {
										if (answer == null)
											listener.canceled();
										else
											listener.input(answer);
									}
								});
							}
						});
					}
				};
			}
		};
	}
}
