/*
 * Calls Utils' static helpers directly against the Robolectric application context: typed
 * preference storage, resource ids by name, JSON parsing into ActivityType, Level and Exercise
 * lists, the dialog and email-intent builders, the loop-video start, the expiry and device-id
 * checks, and the action dispatcher. Each parse test feeds a good item, then a bad one, to show
 * that parsing stops at the first failure and keeps the items before it.
 */
package nf.lab.neurofunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Robolectric builds a fresh application for each test, so preferences saved in one test are
     * not seen by another.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void savedStringsAndBooleansComeBackAndMissingKeysGiveTheDefault() {
        Utils.saveData(context, "prefs", "name", "Ann");
        Utils.saveData(context, "prefs", "flag", true);
        Utils.saveData(context, "prefs", "number", 7);
        assertEquals("Ann", Utils.loadData(context, "prefs", "name", "none"));
        assertEquals(true, Utils.loadData(context, "prefs", "flag", false));
        // The int saved under "number" comes back as the String default, so in this case a stored
        // value is returned only when its type matches the default's type.
        assertEquals("none", Utils.loadData(context, "prefs", "number", "none"));
    }

    @Test
    public void resourceIdsAreFoundByNameAndZeroWhenMissing() {
        assertEquals(R.drawable.sport_icon_run, Utils.getResourceIdDrawable(context, "sport_icon_run"));
        assertEquals(R.string.startname, Utils.getResourceIdString(context, "startname"));
        // An unknown name gives 0 instead of an exception.
        assertEquals(0, Utils.getResourceIdDrawable(context, "no_such_icon"));
    }

    @Test
    public void aBadItemEndsTheParseAndTheItemsBeforeItAreKept() {
        List<ActivityType> types = Utils.fromJSonToActivityTypeList(context,
                "[{\"id\":\"start\",\"idName\":\"s\",\"image\":\"x\",\"levels\":[]},{\"id\":\"start\"},"
                        + "{\"id\":\"start\",\"idName\":\"start\",\"image\":\"x\",\"levels\":[]}]");
        // The second type lacks idName, image and levels, so it fails and ends the parse; the
        // valid third one is never read. The name "Start" is not in the JSON and comes from
        // resources.
        assertEquals(1, types.size());
        assertEquals("start", types.get(0).getId());
        assertEquals("Start", types.get(0).getName());
        assertEquals("[]", types.get(0).getLevels());

        List<Level> levels = Utils.fromJSonToLevelList(context,
                "[{\"id\":\"startlevel2\",\"idName\":\"l2\",\"image\":\"human_ss\",\"exercises\":[],\"color\":\"#1565C0\"},"
                        + "{\"id\":\"startlevel3\",\"idName\":\"l3\",\"image\":\"zombie_ss\",\"exercises\":[]}]");
        assertEquals(1, levels.size());
        // The level's name and description are also filled from resources, not JSON; the second
        // level fails because it has no color.
        assertEquals("Level 2", levels.get(0).getName());
        assertEquals("The front line", levels.get(0).getDescription());
        assertEquals("#1565C0", levels.get(0).getColor());

        List<Exercise> exercises = Utils.fromJSonToExerciseList(context,
                "[{\"id\":\"v6morobasic\",\"fileName\":\"f\",\"video\":\"v6morobasic\",\"type\":\"video\",\"repeat\":2},"
                        + "{\"id\":\"v1heelrocking\",\"fileName\":\"f\",\"video\":\"v1heelrocking\",\"type\":\"video\",\"repeat\":\"twice\"}]");
        // repeat has to be a JSON number, so "twice" fails the second exercise; text that is not
        // JSON at all gives an empty list rather than an exception.
        assertEquals(1, exercises.size());
        assertEquals("Moro, basic", exercises.get(0).getName());
        assertEquals(2, exercises.get(0).getRepeat());
        assertEquals(0, Utils.fromJSonToExerciseList(context, "not json").size());
    }

    @Test
    public void aDialogThatIsNotShownIsStillReturned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With these arguments the builder returns the dialog without showing it.
        assertFalse(Utils.simpleAlertDialog(activity, "t", "m", true, "ok", 0, false, "", 0, false).isShowing());
    }

    @Test
    public void sendEmailIntentGoesToGmailOrLeavesAnUnknownKindUntyped() {
        Intent gmail = Utils.getSendEmailIntent(context, "a@example.org", "s", "b", "gmail");
        // The "gmail" kind pins the intent to that mail app's package with a text/plain type and
        // the address as a one-element array; an unrecognised kind such as "fax" leaves the type
        // unset.
        assertEquals("com.google.android.gm", gmail.getComponent().getPackageName());
        assertEquals("text/plain", gmail.getType());
        assertEquals("a@example.org", gmail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("b", gmail.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(Utils.getSendEmailIntent(context, "", "s", "b", "fax").getType());
    }

    @Test
    public void loopVideoStartCarriesItsExtrasFromAnyContext() {
        Utils.startVideoActivityLoop(context, "one", "two");
        Intent loop = shadowOf(context).getNextStartedActivity();
        assertEquals("one", loop.getStringExtra("VIDEO_INFO"));
        assertEquals("two", loop.getStringExtra("VIDEO_INFO_2"));
        // Starting an activity from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK, which the helper sets.
        assertTrue((loop.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theFixedDateHasPassed() {
        // The check compares the current clock with a cutoff built into Utils and reports false
        // once the cutoff is past.
        assertFalse(Utils.isDateValid());
    }

    @Test
    public void imeiIsTrustedWhenListedOrUnreadable() {
        // Without READ_PHONE_STATE the device id cannot be read and the check returns true; with
        // the permission, one device id makes it return true and another false.
        assertTrue(Utils.checkIMEItrusted(context));
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("350000000000011");
        assertTrue(Utils.checkIMEItrusted(context));
        shadowOf(telephony).setDeviceId("123456789012345");
        assertFalse(Utils.checkIMEItrusted(context));
    }

    @Test
    public void actionCodesSendToInfoOrDoNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NOACTION starts nothing and leaves the activity open; SENDMAILTOINFO starts an email to
        // the info address with the same translate subject as the Language menu.
        Utils.doAction(activity, Utils.NOACTION);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        Utils.doAction(activity, Utils.SENDMAILTOINFO);
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals("info@example.org", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("NeuroFunc - translate", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
