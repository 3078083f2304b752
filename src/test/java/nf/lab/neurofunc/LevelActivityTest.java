/*
 * Drives LevelActivity under Robolectric, opening it either from the intent that the home screen's
 * first activity-type button fires or from a hand-built intent with a type name and a levels JSON
 * string. The checks cover the level rows (texts, drawable and colours), the empty view, the
 * disclaimer whose OK answer is stored so later opens skip it, the About and Up menu items, and
 * the hand-off to VideoActivity. The static helpers here are reused by VideoActivityTest, and the
 * dialog and menu helpers come from MainActivityTest.
 */
package nf.lab.neurofunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {
    /** The intent that the activity type's button on the home screen starts. */
    static Intent startTypeIntent() {
        // Home is launched from the launcher intent, so its buttons are the ones real startup
        // builds; child 0 is the only type button, as MainActivityTest counts exactly one.
        MainActivity main = MainActivityTest.launch();
        ((LinearLayout) main.findViewById(R.id.buttonlayout)).getChildAt(0).performClick();
        // The recorded intent is only popped here, not run, so each caller decides when to build
        // LevelActivity from it.
        return shadowOf(main).getNextStartedActivity();
    }

    static LevelActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so rows are laid
        // out and any disclaimer dialog is already showing when this returns.
        return Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
    }

    static int colour(View view) {
        // The cast holds only when the background is a plain ColorDrawable; any other drawable
        // makes the test fail with ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void typeButtonListsItsLevelsWithNameDescriptionImageAndColour() {
        Intent intent = startTypeIntent();
        assertEquals(LevelActivity.class.getName(), intent.getComponent().getClassName());
        ListView list = open(intent).findViewById(R.id.list);
        // getChildAt indexes the row views that are laid out, so these checks rely on all three
        // levels fitting on screen; row 1 is Level 2.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        assertEquals("Level 2", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("The front line", ((TextView) row.findViewById(R.id.description)).getText().toString());
        // The id text shows the level's image name, the same name that resolves to the row's
        // drawable below.
        assertEquals("human_ss", ((TextView) row.findViewById(R.id.id)).getText().toString());
        assertEquals(R.drawable.human_ss,
                shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor("#1565C0"), colour(row.findViewById(R.id.itemLayout)));
        assertEquals(Color.parseColor("#1565C0"), colour(row.findViewById(R.id.button)));
        assertEquals("Level 2", ((TextView) row.findViewById(R.id.button)).getText().toString());
        // Row 0 is checked too, with a different colour, so one colour copied to every row would
        // fail here.
        assertEquals(Color.parseColor("#2E7D32"), colour(list.getChildAt(0).findViewById(R.id.itemLayout)));
    }

    @Test
    public void typeWithoutLevelsShowsTheEmptyView() {
        // An empty JSON array parses to zero levels, which hides the list and shows the empty
        // view.
        LevelActivity activity = open(new Intent().putExtra("activityTypeName", "Start").putExtra("activityTypeLevels", "[]"));
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
    }

    @Test
    public void disclaimerOkIsRememberedAndNoClosesTheLevels() {
        Intent intent = startTypeIntent();
        LevelActivity first = open(intent);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        assertTrue(MainActivityTest.message(disclaimer).startsWith("These exercises do not replace"));
        // Answering no on the disclaimer finishes the activity at once.
        MainActivityTest.click(disclaimer, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());

        open(intent);
        // OK on the second open stores the answer; reset clears Robolectric's record of the latest
        // dialog, so the null below can only mean the third open showed none.
        MainActivityTest.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        ShadowAlertDialog.reset();
        LevelActivity again = open(intent);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(again.isFinishing());
    }

    @Test
    public void menuAboutDescribesTheTypeAndUpReturnsHome() {
        LevelActivity activity = open(startTypeIntent());
        MainActivityTest.clickMenu(activity, "About");
        // The About text is the opened type's own description.
        assertTrue(MainActivityTest.message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("Start: three levels"));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes the home screen come back to the top of the stack with the level screen
        // removed above it, instead of a second home being stacked.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void levelRowAndItsButtonOpenThePlayerOnThatLevel() {
        LevelActivity activity = open(startTypeIntent());
        View row = ((ListView) activity.findViewById(R.id.list)).getChildAt(2);
        // Row 2 is Level 3; the player intent carries its name and its exercises JSON string,
        // which names that level's clips.
        row.findViewById(R.id.itemLayout).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Level 3", player.getStringExtra("levelName"));
        assertTrue(player.getStringExtra("levelExercises").contains("v6morobasic"));

        // The row's button starts the same player intent as a tap on the row layout.
        row.findViewById(R.id.button).performClick();
        assertEquals("Level 3", shadowOf(activity).getNextStartedActivity().getStringExtra("levelName"));
    }

    @Test
    public void logViewerShowsTheEmptyLevelsList() {
        // Started bare, with no extras, the log viewer shows the empty view over an adapter of
        // zero items.
        Utils.logViewerActivity viewer = Robolectric.buildActivity(Utils.logViewerActivity.class).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, ((ListView) viewer.findViewById(R.id.list)).getAdapter().getCount());
    }
}
