/*
 * Plays a level's exercises as a run of muted video clips over a looping background track.
 * onCreate parses the exercise JSON from the intent, sizes the progress bar to the list and calls
 * setExercise. Each clip's completion calls setExercise again, which replays the same exercise
 * until its repeat count is reached, then moves to the next, and after the last one stops both
 * players and finishes. Touch and the pause button toggle both players together, while back and
 * forward jump one exercise and restart its count. exerciseNumber and exerciseRep are the shared
 * position.
 */
package nf.lab.neurofunc;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.List;

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        View.OnTouchListener {
    TextView textViewDebug;
    TextView textViewCenter;
    TextView textViewUpperLeft;
    VideoView videoView;
    private MediaController mc;
    private MediaPlayer mediaPlayer;

    // Activity type parameter
    String activityTypeName;
    String levelName;
    String levelExercises;
    List<Exercise> exerciseList;

    // Exercises vars
    int exerciseNumber = 0;
    /**
     * Plays already started for the current exercise; 0 before the first so the first setExercise
     * call raises it to 1.
     */
    int exerciseRep = 0;

    // Current video to play identifier
    int videoId;

    // Progress bar state
    private int progressStatus = 0;
    /**
     * Replaced by the list size in onCreate, so the bar's last step is the last exercise.
     */
    private int progressMax = 12;
    private ProgressBar progressBar;
    ImageButton imageButtonPause;
    ImageButton imageButtonBack;
    ImageButton imageButtonForward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        textViewDebug = (TextView) findViewById(R.id.textViewDebug);
        textViewDebug.setText("");

        textViewCenter = (TextView) findViewById(R.id.textViewCenter);
        textViewUpperLeft = (TextView) findViewById(R.id.textViewUpperLeft);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        videoView = (VideoView) findViewById(R.id.VideoView);

        videoView.setOnCompletionListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnTouchListener(this);
        mc = new MediaController(this);
        videoView.setMediaController(mc);
        // The controller is attached and then hidden; the on-screen buttons and touch handling on
        // the video drive playback.
        mc.setMediaPlayer(videoView);
        videoView.requestFocus();
        mc.hide();
        mc.setVisibility(View.INVISIBLE);

        setButtonHandler();


        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            activityTypeName = extras.getString("activityTypeName");
            levelName = extras.getString("levelName");
            levelExercises = extras.getString("levelExercises");

            exerciseList = Utils.fromJSonToExerciseList(getBaseContext(), levelExercises);
            // The list must hold at least one exercise, since setExercise reads index 0 before any
            // check.
            progressMax = exerciseList.size();
            progressBar.setMax(progressMax);

            // background sound
            mediaPlayer = MediaPlayer.create(this, R.raw.ic_a0005_trim);
            // Looping keeps the background sound running across every clip until stopPlaying; the
            // clips themselves are muted in onPrepared.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

            setExercise(exerciseList);
        }

    } // end onCreate

    /**
     * setButtonHandler
     */
    public void setButtonHandler() {

        ImageButton exitButton = (ImageButton) findViewById(R.id.imageButtonDone);
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only the video is stopped here; the background track stops when onDestroy calls
                // stopPlaying.
                videoView.stopPlayback();
                finish();

            }
        });

        imageButtonPause = (ImageButton) findViewById(R.id.imageButtonPause);
        imageButtonPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                togglePauseResumePlaying();
            }
        });

        imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);
        imageButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                moveBackPlaying();
            }
        });

        imageButtonForward = (ImageButton) findViewById(R.id.imageButtonForward);
        imageButtonForward.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                moveForwardPlaying();
            }
        });
    }

    /**
     * setExercise
     */
    public void setExercise(List<Exercise> exerciseList) {

        Exercise ex = exerciseList.get(exerciseNumber);
        // Worked case: repeat 3 starts at rep 0, plays with rep 1, 2 and 3, and the third
        // completion fails this test, so the index moves on with rep set to 1, counting that first
        // play.
        if (exerciseRep < ex.getRepeat()) {
            System.out.println("aumenta rep");
            exerciseRep++;
            playExercise(ex);
        } else {
            // On the last exercise with every repeat done, the run ends and the activity finishes.
            if (exerciseNumber < exerciseList.size() - 1) {
                System.out.println("aumenta exe");
                exerciseRep = 1;
                exerciseNumber++;
                Exercise ex1 = exerciseList.get(exerciseNumber);
                playExercise(ex1);
            } else {
                stopPlaying();
            }
        }

    }

    /**
     * playExercise
     */
    public void playExercise(Exercise ex) {
        System.out.println("exerciseNumber >> " + exerciseNumber);
        System.out.println("exerciseRep >> " + exerciseRep);
        System.out.println("ex.getVideo() >> " + ex.getVideo());
        System.out.println("ex.getName() >> " + ex.getName());
        System.out.println("ex.getRepeat() >> " + ex.getRepeat());

        // The video name is resolved as a raw resource at play time; the URI then addresses it by
        // numeric id inside this package.
        videoId = this.getResources().getIdentifier(ex.getVideo(), "raw", this.getPackageName());
        System.out.println("videoId " + videoId);
        Uri uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + videoId);

        videoView.setVideoURI(uri);
        textViewCenter.setText(ex.getName());


        // One-based so the bar fills as exercises pass: with four exercises the bar reads 1
        // through 4 out of a maximum of 4.
        progressStatus = exerciseNumber + 1;

        // A counter like 2/3 is shown only for exercises that repeat; a single play shows a blank
        // label.
        if (ex.getRepeat() != 1) {
            textViewUpperLeft.setText(exerciseRep + "/" + ex.getRepeat());
        } else {
            textViewUpperLeft.setText(" ");
        }

        progressBar.setProgress(progressStatus);

        videoView.start();

    }

    /**
     * stopPlaying
     */
    public void stopPlaying() {

        videoView.stopPlayback();
        mediaPlayer.stop();
        finish();

    }

    /**
     * setPausePlaying
     */
    public void setPausePlaying() {
        // Pauses the background track along with the video so both resume together; the skip
        // buttons are hidden while paused so the position can't change then.
        videoView.pause();
        mediaPlayer.pause();
        Drawable d = getResources().getDrawable(R.drawable.ic_play);
        imageButtonPause.setBackgroundDrawable(d);

        imageButtonBack.setVisibility(View.GONE);
        imageButtonForward.setVisibility(View.GONE);
    }

    /**
     * setResumePlaying
     */
    public void setResumePlaying() {
        videoView.start();
        mediaPlayer.start();
        Drawable d = getResources().getDrawable(R.drawable.ic_pause);
        imageButtonPause.setBackgroundDrawable(d);

        imageButtonBack.setVisibility(View.VISIBLE);
        imageButtonForward.setVisibility(View.VISIBLE);

    }

    /**
     * togglePauseResumePlaying
     */
    public void togglePauseResumePlaying() {
        // The video's playing state alone decides the direction, and the background player follows
        // it.
        if (videoView.isPlaying()) {
            setPausePlaying();
        } else {
            setResumePlaying();
        }
    }

    /**
     * moveBackPlaying
     */
    public void moveBackPlaying() {
        if (exerciseNumber - 1 >= 0) {
            // Skipping restarts the rep counter at the first play. The bounds check keeps the index
            // inside the list.
            exerciseRep = 1;
            exerciseNumber--;
            playExercise(exerciseList.get(exerciseNumber));
        }

    }

    public void moveForwardPlaying() {
        // At the last exercise the tap does nothing; the run still ends through onCompletion.
        if (exerciseNumber + 1 < exerciseList.size()) {
            exerciseRep = 1;
            exerciseNumber++;
            playExercise(exerciseList.get(exerciseNumber));
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Mutes each clip as it is prepared, so the only sound is the looping background track.
        mp.setVolume(0, 0);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Each finished clip goes back through setExercise, which replays, advances or ends the
        // run.
        setExercise(exerciseList);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press is consumed, so a tap toggles once rather than again on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            togglePauseResumePlaying();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Pausing here keeps the video and the background track silent while the activity is not
        // in front.
        setPausePlaying();
        super.onPause();
    }

    @Override
    public void onStop() {
        setPausePlaying();
        super.onStop();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stops both players before destruction and releases the background track, so it does
        // not outlive the activity.
        stopPlaying();
        mediaPlayer.release();
        super.onDestroy();

    }

}
