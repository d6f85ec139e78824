package com.gmail.ramosmarbella.squizme.States;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gmail.ramosmarbella.squizme.AssetsManager;
import com.gmail.ramosmarbella.squizme.Graphics.Animation;
import com.gmail.ramosmarbella.squizme.Graphics.Button;
import com.gmail.ramosmarbella.squizme.Interface;
import com.gmail.ramosmarbella.squizme.MyGdxGame;
import com.gmail.ramosmarbella.squizme.Position;
import com.gmail.ramosmarbella.squizme.Scale;
import com.gmail.ramosmarbella.squizme.Tweens.PositionAccessor;
import com.gmail.ramosmarbella.squizme.Tweens.ScaleAccessor;
import com.gmail.ramosmarbella.squizme.Tweens.SpriteAccessor;
import com.gmail.ramosmarbella.squizme.WebServer.GetData;

import java.util.Random;

@SuppressWarnings("all")
public class Play extends State {

    private static final float question_size = 0.28f;
    private static final float answer_size = 0.29f;

    private boolean stop_countdown;
    private int size;
    private boolean[] show_heart;
    private int score = 0;
    private int temp_score;
    private boolean pause_game;
    private int temp_pause;

    private String[][] questions;
    private String[] actual_question;
    private TweenManager manager;
    private Vector2 touch;
    private Vector3 temp;
    private int time;
    private int[] heights = {185, 265, 345};
    private int rand_num;
    private int number_to_show;
    private boolean ready;

    private boolean answer1_green;
    private boolean answer2_green;
    private boolean answer3_green;

    private boolean answer1_red;
    private boolean answer2_red;
    private boolean answer3_red;

    private int answer1_height;
    private int answer2_height;
    private int answer3_height;

    private boolean correct_answer;
    private boolean wrong_answer;
    private boolean game_over;
    private boolean valid_score;
    private boolean play_boo = true;
    private boolean show_pause_bt = true;
    private boolean show_wrong_bt = true;
    private boolean show_next_bt = true;

    private boolean first_time_1 = true;
    private boolean first_time_2 = true;
    private boolean show_number;

    private Animation metronome;

    private Position number_to_show_pos;
    private Scale number_to_show_scale;

    private Random random;

    private GlyphLayout glyphLayout1;
    private GlyphLayout glyphLayout2;

    private Button answer1;
    private Button answer2;
    private Button answer3;
    private Button pause_button;
    private Button wrong_button;
    private Button next_button;

    private int pos_x_metronome;
    private Sprite[] hearts_sprite;
    private Position[] hearts_pos;
    private Scale hearts_scale;
    private Scale big_time_number_scale;
    private TweenManager manager2;
    private TweenManager manager3;

    private String[][] english = new String[772][5];
    private String[][] spanish = new String[772][5];

    private int lives;

    private String[][] scores;
    private Preferences questionsPrefs;

    Play(GameStateManager gsm, AssetsManager assetsManager, Interface interf) {
        super(gsm, assetsManager, interf);
        interf.firebaseEvent("GAME_PLAYED");
        // Every coordinate below assumes this fixed 480 x 800 view with its origin at the bottom
        // left.
        cam.setToOrtho(false, 480.0f, 800.0f);
        manager = new TweenManager();
        manager2 = new TweenManager();
        manager3 = new TweenManager();
        // The accessors are registered before startTimeline and the other tweens, which need them
        // to animate Position, Sprite and Scale.
        Tween.registerAccessor(Position.class, new PositionAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        Tween.registerAccessor(Scale.class, new ScaleAccessor());
        touch = new Vector2();
        temp = new Vector3();
        glyphLayout1 = new GlyphLayout();
        glyphLayout2 = new GlyphLayout();
        // The metronome texture holds four frames side by side, so width / 8 is half of one frame,
        // which centres a frame on x = 240. For example, a 400-pixel-wide strip gives 100-pixel
        // frames and x = 190.
        pos_x_metronome = 240 - (assetsManager.metronome.getWidth() / 8);

        hearts_sprite = new Sprite[]{
                new Sprite(assetsManager.heart),
                new Sprite(assetsManager.heart),
                new Sprite(assetsManager.heart),
                new Sprite(assetsManager.heart)
        };

        hearts_pos = new Position[]{
                new Position(55, 390, 0),
                new Position(155, 390, 0),
                new Position(255, 390, 0),
                new Position(355, 390, 0)
        };

        hearts_sprite[0].setPosition(55, 410);
        hearts_sprite[1].setPosition(155, 410);
        hearts_sprite[2].setPosition(255, 410);
        hearts_sprite[3].setPosition(355, 410);

        hearts_scale = new Scale(1, 1);
        big_time_number_scale = new Scale(0.4f, 0.4f);
        lives = MyGdxGame.lives;

        // The first `lives` hearts are shown, so 3 lives gives true, true, true, false across the
        // four heart slots.
        if (lives == 2) {
            show_heart = new boolean[]{true, true, false, false};
        } else if (lives == 3) {
            show_heart = new boolean[]{true, true, true, false};
        } else if (lives == 4) {
            show_heart = new boolean[]{true, true, true, true};
        }

        metronome = new Animation(assetsManager.metronome, 4, 0.8f);

        number_to_show_pos = new Position(0, 0, 0);
        number_to_show_scale = new Scale(0.1f, 0.1f);

        random = new Random();

        // The answer buttons are stacked 80 units apart, with the first answer at the top.
        answer1 = new Button(assetsManager.answer_button_shape, 40, 300);
        answer2 = new Button(assetsManager.answer_button_shape, 40, 220);
        answer3 = new Button(assetsManager.answer_button_shape, 40, 140);

        pause_button = new Button(assetsManager.pause_help, 40, 5);
        // 240 - width / 2 centres the wrong button horizontally in the 480-wide view.
        wrong_button = new Button(assetsManager.wrong_help, 240 - (assetsManager.wrong_help.getWidth() / 2), 5);
        // The next button's right edge sits at 440, a 40-pixel margin that mirrors the pause
        // button at x = 40.
        next_button = new Button(assetsManager.next_help, 440 - assetsManager.next_help.getWidth(), 5);

        // create_questions must run first because it fills questions, which both size and
        // get_next_question read.
        create_questions();
        size = questions.length;
        get_next_question();

        startTimeline();

        // If fetching fails for any reason, scores is left null, so code that reads it has to
        // handle null.
        try {
            scores = new GetData().getScores();
        } catch (Exception e) {
            scores = null;
        }

        // Clock and background sounds start only when music is enabled.
        if (MyGdxGame.music_boolean) {
            assetsManager.clock.setVolume(0.4f);
            assetsManager.clock.play();
            assetsManager.quiz_background.play();
        }

        // Input is accepted only after a one second delay
        Timeline.createSequence()
                .pushPause(1).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> tween) {
                ready = true;
            }
        }).start(manager);

        // These shared counters are reset so each game starts its tally from zero.
        MyGdxGame.correct_answers = 0;
        MyGdxGame.total_time = 0;

        interf.send_ads_request();
    }
}
