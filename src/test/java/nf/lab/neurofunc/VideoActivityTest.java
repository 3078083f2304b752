/*
 * Runs VideoActivity as the first level's row starts it and steps through the level by calling the
 * VideoView's completion listener by hand, as Robolectric plays no video. shown folds the centre
 * title, the upper-left repeat counter and the progress bar into one string, so each step is one
 * comparison. The looping background track is read from VideoActivity's private mediaPlayer field,
 * and its source has to be registered with ShadowMediaPlayer before the activity creates it, which
 * the @Before method does for every test.
 */
package nf.lab.neurofunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Before
    public void registerBackgroundTrack() {
        // the host's set-up: Robolectric's MediaPlayer.create needs to know the source
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://nf.lab.neurofunc/" + R.raw.ic_a0005_trim),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The player as the first level's row on the levels screen starts it. */
    static ActivityController<VideoActivity> playFirstLevel() {
        LevelActivity levels = LevelActivityTest.open(LevelActivityTest.startTypeIntent());
        ((ListView) levels.findViewById(R.id.list)).getChildAt(0).findViewById(R.id.itemLayout).performClick();
        Intent intent = shadowOf(levels).getNextStartedActivity();
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    static String shown(VideoActivity player) {
        ProgressBar progress = player.findViewById(R.id.progressBar1);
        // The format is "title | counter | progress/max": an exercise played once shows a blank
        // counter, and progress counts exercises, so 2/3 is the second of three.
        return ((TextView) player.findViewById(R.id.textViewCenter)).getText() + " | "
                + ((TextView) player.findViewById(R.id.textViewUpperLeft)).getText() + " | "
                + progress.getProgress() + "/" + progress.getMax();
    }

    static void clipEnds(VideoActivity player) {
        // This calls the listener the activity registered, as the end of a clip would; the
        // finished MediaPlayer is passed as null.
        shadowOf((VideoView) player.findViewById(R.id.VideoView)).getOnCompletionListener().onCompletion(null);
    }

    static MediaPlayer backgroundTrack(VideoActivity player) {
        // The field is read by reflection, so renaming mediaPlayer in VideoActivity breaks these
        // tests.
        return ReflectionHelpers.getField(player, "mediaPlayer");
    }

    @Test
    public void playsEachExerciseItsRepeatCountOverTheBackgroundTrackThenCloses() {
        VideoActivity player = playFirstLevel().get();
        VideoView video = player.findViewById(R.id.VideoView);
        assertTrue(backgroundTrack(player).isLooping());
        assertTrue(backgroundTrack(player).isPlaying());
        assertTrue(video.isPlaying());
        assertEquals("android.resource://nf.lab.neurofunc/" + R.raw.v1heelrocking,
                shadowOf(video).getVideoURIString());
        MediaPlayer clip = new MediaPlayer();
        // The prepared callback gets a new MediaPlayer standing for the clip, and the activity
        // sets both of its volumes to 0 so only the background track is heard.
        shadowOf(video).getOnPreparedListener().onPrepared(clip);
        assertEquals(0f, shadowOf(clip).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(clip).getRightVolume(), 0f);

        // Level 1 traced: heel rocking once, toe rocking three times with the counter going 1/3 to
        // 3/3 while progress stays 2/3, then the break once; the fifth completion finishes the
        // activity and stops both video and track.
        String[] plays = {"Heel rocking |   | 1/3", "Toe rocking | 1/3 | 2/3", "Toe rocking | 2/3 | 2/3",
                "Toe rocking | 3/3 | 2/3", "Break: standing relax |   | 3/3"};
        for (String play : plays) {
            assertEquals(play, shown(player));
            assertFalse(player.isFinishing());
            clipEnds(player);
        }
        assertTrue(player.isFinishing());
        assertFalse(video.isPlaying());
        assertFalse(backgroundTrack(player).isPlaying());
    }

    @Test
    public void pauseBackForwardAndDoneControlThePlayer() {
        ActivityController<VideoActivity> controller = playFirstLevel();
        VideoActivity player = controller.get();
        View pause = player.findViewById(R.id.imageButtonPause);
        View back = player.findViewById(R.id.imageButtonBack);
        View forward = player.findViewById(R.id.imageButtonForward);

        // Pausing swaps the icon to play, hides back and forward, and pauses the track; a touch on
        // the video resumes everything and brings the controls back.
        pause.performClick();
        assertEquals(R.drawable.ic_play, shadowOf(pause.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, back.getVisibility());
        assertEquals(View.GONE, forward.getVisibility());
        assertFalse(backgroundTrack(player).isPlaying());
        long now = SystemClock.uptimeMillis();
        player.findViewById(R.id.VideoView).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(R.drawable.ic_pause, shadowOf(pause.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, back.getVisibility());
        assertTrue(backgroundTrack(player).isPlaying());

        // Back on the first exercise and forward on the last do nothing; forward always restarts
        // the repeat counter, so after toe rocking reached 2/3, back then forward shows 1/3 again.
        back.performClick(); // already at the first exercise
        assertEquals("Heel rocking |   | 1/3", shown(player));
        forward.performClick();
        assertEquals("Toe rocking | 1/3 | 2/3", shown(player));
        clipEnds(player);
        back.performClick();
        forward.performClick();
        assertEquals("Toe rocking | 1/3 | 2/3", shown(player));
        clipEnds(player);
        clipEnds(player);
        assertEquals("Toe rocking | 3/3 | 2/3", shown(player));
        forward.performClick();
        forward.performClick(); // already at the last exercise
        assertEquals("Break: standing relax |   | 3/3", shown(player));

        // Pausing the activity through its lifecycle also sets the player's button to the play
        // icon; Done finishes the activity.
        controller.pause();
        assertEquals(R.drawable.ic_play, shadowOf(pause.getBackground()).getCreatedFromResId());
        player.findViewById(R.id.imageButtonDone).performClick();
        assertTrue(player.isFinishing());
    }
}
