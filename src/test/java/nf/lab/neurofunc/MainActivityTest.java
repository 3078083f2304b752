/*
 * Checks the MainActivity home screen under Robolectric: the intro text and its coloured spans,
 * the activity-type buttons, the rows of placeholder buttons, and each options-menu action. Dialog
 * actions are tested by taking the latest AlertDialog, pressing one of its buttons and running the
 * main looper so the button's listener has acted before the started intent or toast is read.
 * launch, clickMenu, message and click are static so that LevelActivityTest and VideoActivityTest
 * can start from the same home screen and drive dialogs and menus the same way.
 */
package nf.lab.neurofunc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity launch() {
        // The launcher intent comes from the package manager, so the activity that the manifest
        // marks for launch is the one built; for an unknown package name the lookup returns null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("nf.lab.neurofunc");
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void homeScreenShowsIntroActivityTypesPlaceholdersAndAbout() {
        MainActivity activity = launch();

        TextView intro = activity.findViewById(R.id.textViewCenterLongText);
        Spanned text = (Spanned) intro.getText();
        assertTrue(text.toString().startsWith("NeuroFunc guides you"));
        // Exactly two spans are expected, both in the orange colour resource; getColor resolves
        // the resource so each span's colour can be compared with it.
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        int orange = activity.getResources().getColor(R.color.orange_base);
        assertEquals(orange, colours[0].getForegroundColor());
        assertEquals(orange, colours[1].getForegroundColor());

        LinearLayout types = activity.findViewById(R.id.buttonlayout);
        assertEquals(1, types.getChildCount());
        Button start = (Button) types.getChildAt(0);
        assertEquals("Start", start.getText().toString());
        // The button size is set in dp, so the expected pixel count follows the density: at 1.5 it
        // is 72 × 1.5 = 108 px, at 1.0 it is 72.
        int px72dp = Math.round(72 * activity.getResources().getDisplayMetrics().density);
        assertEquals(px72dp, start.getLayoutParams().width);
        assertEquals(px72dp, start.getLayoutParams().height);

        // six placeholders in rows of four: intro, type buttons, then 4 + 2
        LinearLayout main = activity.findViewById(R.id.mainLayout);
        assertEquals(4, main.getChildCount());
        assertEquals(4, ((LinearLayout) main.getChildAt(2)).getChildCount());
        assertEquals(2, ((LinearLayout) main.getChildAt(3)).getChildCount());
        // The placeholder icon is a background, not an image, so its source resource id is read
        // from getBackground.
        assertEquals(R.drawable.sport_icon_tennis,
                shadowOf(((LinearLayout) main.getChildAt(3)).getChildAt(1).getBackground()).getCreatedFromResId());

        assertTrue(activity.getActionBar().isShowing());
        ArrayList<View> about = new ArrayList<>();
        // Searching the whole decor view by content description finds the About item wherever the
        // action bar puts it; exactly one match, and it must be shown.
        activity.getWindow().getDecorView().findViewsWithText(about, "About", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, about.size());
        assertTrue(about.get(0).isShown());
    }

    /** Picks the item of that title from the menu that the activity builds, as a tap on it does. */
    static void clickMenu(Activity activity, String title) {
        // RoboMenu is filled by the activity's own onCreateOptionsMenu; every item whose title
        // matches is then selected in menu order, and a title that matches nothing selects nothing
        // and raises no error.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) activity.onOptionsItemSelected(item);
        }
    }

    static String message(AlertDialog dialog) {
        // The dialog's message view may hold Spanned text; toString drops the spans so plain
        // strings can be compared.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(AlertDialog dialog, int which) {
        // The button's listener does its work through the main looper, so idle runs those queued
        // steps before the caller checks dismissal, started intents or toasts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeholderButtonSaysComingSoon() {
        MainActivity activity = launch();
        // The placeholder is found by a plain numeric id, not an R id.
        activity.findViewById(10).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Coming soon.", message(dialog));
    }

    @Test
    public void aboutContactsCreditsAndInActionOpenTheirDialogsWithClickableLinks() {
        MainActivity activity = launch();
        // Each pair is a menu title and the start of its dialog's message; each dialog is
        // dismissed before the next title is clicked, so only one is open at a time.
        String[][] dialogs = {{"About", "NeuroFunc plays guided"}, {"Contacts", "Write to us at info@example.org."},
                {"Credits", "Exercises, clips and app"}, {"NeuroFunc in action", "See the exercises in action"}};
        for (String[] expected : dialogs) {
            clickMenu(activity, expected[0]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(expected[0], dialog.isShowing());
            assertTrue(expected[0], message(dialog).startsWith(expected[1]));
            TextView text = dialog.findViewById(android.R.id.message);
            // LinkMovementMethod is what makes the link spans tappable; each message has exactly
            // one URLSpan, and only the Contacts link is checked for its mailto scheme.
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
            assertEquals(expected[0], 1, links.length);
            if (expected[0].equals("Contacts")) assertEquals("mailto:info@example.org", links[0].getURL());
            dialog.dismiss();
        }
    }

    @Test
    public void websiteOpensTheBrowserWithSchemePutInFront() {
        MainActivity activity = launch();
        clickMenu(activity, "Website");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.org", browser.getDataString());
    }

    @Test
    public void tellAFriendYesSharesTheMessageAndNoCloses() {
        MainActivity activity = launch();
        clickMenu(activity, "Tell a friend");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to tell a friend about this app?", message(dialog));
        // Yes starts a plain-text ACTION_SEND share whose subject is the app name and whose body
        // carries the app's store link.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("NeuroFunc", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Try this app: NeuroFunc https://play.google.com/store/apps/details?id=nf.lab.neurofunc",
                share.getStringExtra(Intent.EXTRA_TEXT));

        clickMenu(activity, "Tell a friend");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // No only dismisses the dialog, so no intent is queued and getNextStartedActivity returns
        // null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void languageOkWritesToTheDeveloperOrToastsWithoutAnEmailApp() {
        MainActivity activity = launch();
        clickMenu(activity, "Language");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // This MIME type is the one email apps handle; the recipient goes in as a one-element
        // array and the subject marks a translation request.
        assertEquals("vnd.android.cursor.dir/email", email.getType());
        assertArrayEquals(new String[]{"dev@example.org"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("NeuroFunc - translate", email.getStringExtra(Intent.EXTRA_SUBJECT));

        clickMenu(activity, "Language");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // no app takes the email: the toast tells so
        shadowOf(activity.getApplication()).checkActivities(true);
        clickMenu(activity, "Language");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Gmail is not available on this device.", ShadowToast.getTextOfLatestToast());
    }
}
