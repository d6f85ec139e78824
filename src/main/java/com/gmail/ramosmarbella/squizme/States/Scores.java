/*
 * Shows an online top-ten table. The constructor fetches rows through GetData, and a 3-second
 * timeline later marks them valid only if row ten's score parses as an integer. render draws the
 * table when the Wi-Fi check made at construction succeeded, otherwise an error animation, and
 * always draws the back arrow. Taps and the back key count only after a 1-second timeline sets
 * ready, and both lead to the menu through an Interstitial.
 */
package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.WebServer.GetData;

public class Scores extends State {

    private Button arrow_back;
    private Vector2 touch;
    private Vector3 temp;
    private boolean ready, connection, valid_score;
    private int x;
    /**
     * Rows of strings; row i holds the name at index 0 and the score at index 1.
     */
    private String [][] scores;
    private GlyphLayout glyphLayout;
    private Animation error;
    private TweenManager manager;

    Scores(GameStateManager gsm, AssetsManager am, Interface ii) {
        super(gsm, am, ii);
        ii.firebaseEvent("SCORES");
        cam.setToOrtho(false, MyGdxGame.WIDTH, MyGdxGame.HEIGHT);
        try {
            // The fetch runs on this thread during construction; on any exception scores stays
            // null and the table is never marked valid.
            scores = new GetData().getScores();
        } catch (Exception e){
            valid_score = false;
        }
        glyphLayout = new GlyphLayout();
        // Read once; the screen does not recheck the connection later.
        connection = ii.isWifiConnected();
        error = new Animation(am.error, 2, 0.5f);
        // 240 minus a quarter of the error texture's width: a 400-pixel texture gives x=140.
        x = 240 - (am.error.getWidth()/2)/2;
        touch = new Vector2();
        temp = new Vector3();
        arrow_back = new Button(am.arrow_back, 240 - (am.arrow_back.getWidth() >> 1), 80);
        manager = new TweenManager();

        // the score table is only shown once its last row holds a number
        Timeline.createSequence().pushPause(3f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                try {
                    // A successful parse also proves scores has at least ten rows, which
                    // draw_scores reads. A null array, a short array or a non-numeric score all
                    // land in the catch.
                    Integer.parseInt(scores[9][1]);
                    valid_score = true;
                } catch (Exception e){
                    valid_score = false;
                }
            }
        }).start(manager);

        Timeline.createSequence().pushPause(1f).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                ready = true;
            }
        }).start(manager);

        if (MyGdxGame.music_boolean)
            am.background.play();
    }

    @Override
    public void handleinput() {
        // Clearing ready keeps this branch and the arrow from firing again while the key is held.
        if (ready && (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) {
            ready = false;
            if (MyGdxGame.fx_boolean)
                assetsManager.knock.play();
            gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
        }

        if(Gdx.input.justTouched()){
            touch.set(Gdx.input.getX(), Gdx.input.getY());
            temp.set(touch.x, touch.y, 0);
            cam.unproject(temp);
            touch.set(temp.x, temp.y);
            if (ready && press_on_button(touch, arrow_back)) {
                if (MyGdxGame.fx_boolean)
                    assetsManager.knock.play();
                gsm.set(new Interstitial(gsm, assetsManager, myInterface, "MENU"));
            }
        }
    }

    @Override
    public void update(float dt) {
        handleinput();
        error.update(dt);
        manager.update(dt);
    }

    @Override
    public void render(SpriteBatch sb) {
        sb.setProjectionMatrix(cam.combined);
        sb.begin();
        sb.draw(assetsManager.chalkboard, 0, 0);
        if (connection)
            draw_scores(sb);
        else
            sb.draw(error.getFrame(), x, 400);
        sb.draw(arrow_back.getTexture(), arrow_back.getPosition().x, arrow_back.getPosition().y);
        sb.end();
    }

    private void draw_scores(SpriteBatch sb){
        // The font is shared through assetsManager, so this scale stays in effect for its later
        // users; it is set again each frame.
        assetsManager.font.getData().setScale(0.3f);
        // While valid_score is false, including the first 3 seconds, only the background and the
        // back arrow show.
        if (valid_score) {
            if (MyGdxGame.locale.equals("en"))
                assetsManager.font.draw(sb, "  NAME                        SCORE", 0, 790);
            else if (MyGdxGame.locale.equals("es"))
                assetsManager.font.draw(sb, "  NOMBRE                PUNTOS", 0, 790);
            // Rows step down 57 units from y=740, so the tenth row is at 740 - 9*57 = 227.
            int y = 740;
            for (int i = 0; i < 10; i++) {
                assetsManager.font.draw(sb, (i+1)+". " + scores[i][0], 20, y);
                glyphLayout.setText(assetsManager.font, scores[i][1]);
                // Scores are right-aligned to x=460: a 60-unit-wide string starts at 400.
                assetsManager.font.draw(sb, scores[i][1], 460 - glyphLayout.width, y);
                y = y - 57;
            }
        }
    }

    private boolean press_on_button(Vector2 touch, Button button){
        return touch.x > button.getRectangle().x && touch.x < button.getRectangle().x + button.getTexture().getWidth()
                && touch.y > button.getRectangle().y && touch.y < button.getRectangle().y + button.getTexture().getHeight();
    }
}
