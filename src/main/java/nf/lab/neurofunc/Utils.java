/*
 * Static helpers shared by the app's screens: launching VideoActivity with a level's exercise
 * JSON, building alert dialogs whose buttons carry an integer action code, and running those codes
 * through doAction. The actions send mail, share the app, store the disclaimer flag or close the
 * calling activity. Preferences go through saveData and loadData on a named private preferences
 * file. The JSON converters turn arrays into ActivityType, Level and Exercise lists, taking
 * display names from string resources keyed by each item's id, while the other helpers resolve
 * resources by name, open links, compare today with a fixed date and match the device id against a
 * fixed list.
 */
package nf.lab.neurofunc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    /**
     * Action codes read by doAction, passed either directly or through the button listeners of
     * simpleAlertDialog; NOACTION matches no case, so a button given it only closes the dialog.
     */
    static final int SENDMAILTOINFO = 1;
    static final int TELLTOFRIEND = 2;
    static final int SENDMAILTODEV = 3;
    static final int SAVEDISCLAMEROK = 4;
    static final int EXIT = 5;
    static final int NOACTION = 0;
    /**
     * Tag for the Log calls in the JSON converters.
     */
    static final String TAG = "Logga";
    static final boolean DEBUG = false;

    /**
     * VideoActivity.onCreate reads these three extras by the same keys; levelExercises must be a
     * JSON array that fromJSonToExerciseList can parse, or the activity gets an empty list.
     */
    public static void startVideoActivity(Context c, String activityTypeName, String levelName, String levelExercises) {
        Intent intent = new Intent(c, VideoActivity.class);
        intent.putExtra("activityTypeName", activityTypeName);
        intent.putExtra("levelName", levelName);
        intent.putExtra("levelExercises", levelExercises);
        c.startActivity(intent);
    }

    public static void startVideoActivityLoop(Context c, String video_param, String video_param2) {
        Intent intent = new Intent(c, VideoActivity.class);
        intent.putExtra("VIDEO_INFO", video_param);
        intent.putExtra("VIDEO_INFO_2", video_param2);
        // The new-task flag lets a Context that is not an Activity, such as an application
        // context, start the activity without the framework rejecting the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }


    public static void startActivity(Context c) {
        // Do nothing

    }

    public static void startSimpleExercizeActivity(Context c) {
        // Do nothing

    }

    /*
     * alert Dialog
     */
    public static AlertDialog simpleAlertDialog(final Context context, String setTitle, String setText, boolean setOkButton,
                                                String setOkButtonLabel, final int setOkButtonAction,
                                                boolean setNoButton,
                                                String setNoButtonLabel, final int setNoButtonAction, boolean showDialog) {
        // The dialog is created before buttons are added so each listener can capture its own
        // action code; the context is final because both anonymous listeners use it.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setTitle(setTitle);
        // The message is parsed as HTML, so setText may hold markup and anchors, which the
        // movement method set below makes tappable.
        alertDialog.setMessage(Html.fromHtml(setText));

        if (setOkButton) {
            // The positive button runs doAction with setOkButtonAction when tapped; the framework
            // closes the dialog after the listener returns.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, setOkButtonLabel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            doAction(context, setOkButtonAction);
                        }
                    });
        }

        if (setNoButton) {
            // Built the same way as the positive button, using the negative slot and its own
            // action code, so the two buttons can trigger different actions.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, setNoButtonLabel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            doAction(context, setNoButtonAction);
                        }
                    });
        }

        // With showDialog false the caller must call show() on the returned dialog; the styling
        // below then finds no views and falls into the catch.
        if (showDialog)
            alertDialog.show();

        // The title and divider ids are internal framework ids, so they are resolved by name. If a
        // lookup fails, or the dialog is not shown yet and has no views, the catch leaves the
        // dialog usable with its default colors.
        try {
            ((TextView) alertDialog.findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) alertDialog.findViewById(android.R.id.message))
                    .setLinkTextColor(context.getResources().getColor(R.color.orange_base));

            // getIdentifier returns 0 when the name is unknown on the running platform;
            // findViewById(0) then yields null and the cast call throws, which the catch absorbs.
            int dividerId = alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            int alertTitle = alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null);

            ((TextView) alertDialog.findViewById(alertTitle)).setTextColor(context.getResources().getColor(R.color.orange_base));
            alertDialog.findViewById(dividerId).setBackgroundColor(context.getResources().getColor(R.color.orange_base));
        } catch (Exception e) {
            Log.e("Neuro-FunC", "Exception set graphic to AlertDialog");
        }

        // The dialog is returned whether or not it was shown or styled, so callers can show,
        // dismiss or change it later.
        return alertDialog;
    }

    /*
  Action
   */
    public static void doAction(Context context, int action) {

        // Shorthand for the four-argument form with both extra parameters null; that form never
        // reads them.
        doAction(context, action, null, null);
    }

    /*
    Action
     */
    public static void doAction(Context context, int action, Object param1, Object param2) {

        // Codes with no case, including NOACTION, do nothing.
        switch (action) {
            case SENDMAILTOINFO:
                sendEmailToInfo(context);
                break;
            case TELLTOFRIEND:
                // The share intent has no catch around it, unlike the two mail actions, so a
                // device with no app for text/plain would raise ActivityNotFoundException here.
                // The recipient array holds one empty string and the body joins the share message,
                // app name and store address with spaces.
                context.startActivity(getSendEmailIntent(context
                        , ""
                        , context.getString(R.string.app_name)
                        , context.getString(R.string.tell_to_friend_message) + " " + context.getString(R.string.app_name) + " " + context.getString(R.string.play_store_url)
                        , "text"));
                break;
            case SENDMAILTODEV:
                sendEmailToDev(context);
                break;
            case SAVEDISCLAMEROK:
                // Stores true under disclamerOk in the preferences file named by settingsFile;
                // loadData with the same file and key returns it as a Boolean.
                saveData(context, context.getString(R.string.settingsFile), "disclamerOk", true);
                break;

            case EXIT:
                ((Activity) context).finish();
                break;
        }
    }

    /*
     * send Email
     */
    public static void sendEmailToInfo(Context context) {
        try {
            // Uses the email MIME type, so the system chooser lists apps that handle that type;
            // the subject is the app name with a fixed suffix and the body is empty.
            context.startActivity(getSendEmailIntent(context
                    , context.getString(R.string.email_info)
                    , context.getString(R.string.app_name) + " - translate"
                    , ""
                    , "email"));

        } catch (android.content.ActivityNotFoundException ex) {
            // Any other exception is caught and dropped without a message.
            Toast.makeText(context, "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }

    }

    /*
     * send Email
     */
    public static void sendEmailToDev(Context context) {
        try {
            // Same as sendEmailToInfo except the recipient comes from the email_dev string.
            context.startActivity(getSendEmailIntent(context
                    , context.getString(R.string.email_dev)
                    , context.getString(R.string.app_name) + " - translate"
                    , ""
                    , "email"));

        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Gmail is not available on this device.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /*
     * getSendEmailIntent ...
     */
    public static Intent getSendEmailIntent(Context context, String email, String subject, String body, String fileType) {
        // ACTION_SEND with the recipient, subject and body extras added below; the type is chosen
        // from the fileType tag.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        if (fileType == "gmail") {
            // The gmail branch names the Gmail compose component directly, so starting the intent
            // fails with ActivityNotFoundException where that app is absent.
            emailIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
            emailIntent.setType("text/plain");
        } else if (fileType == "email") {
            emailIntent.setType("vnd.android.cursor.dir/email");
        } else if (fileType == "text") {
            emailIntent.setType("text/plain");
        }
        // A tag that matches none of the three branches leaves the type null, which this line
        // prints.
        System.out.println("type: " + emailIntent.getType());
        // EXTRA_EMAIL takes an array, so the single address is wrapped; an empty address still
        // yields a one-element array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        return emailIntent;
    }

    /*
     * startWebLinkInBrowser ...
     */
    public static void startWebLinkInBrowser(Context context, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /*
     * getResourceId ...
     */
    static public int getResourceId(Context context, String filename, String type, String packageName) {
        // getIdentifier itself returns 0 for a name it cannot find, so -1 comes back only when the
        // lookup throws.
        int retId = -1;
        try {
            retId = context.getResources().getIdentifier(filename, type, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retId;
    }

    static public int getResourceIdDrawable(Context context, String filename) {
        // Resolves within the app's own package, so a drawable name such as one read from JSON
        // maps to its R.drawable id.
        return getResourceId(context, filename, "drawable", context.getPackageName());
    }

    static public int getResourceIdString(Context context, String filename) {
        return getResourceId(context, filename, "string", context.getPackageName());
    }

    /*
 * isDateValid ...
 */
    public static boolean isDateValid() {
        // Today's value is this instant with the time fields above reset; the fixed date then
        // replaces year, month and day on the same Calendar, keeping those time fields.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date today = c.getTime();
        long todayMils = c.getTimeInMillis();

        // Set the date to check
        int year = 2015;
        int month = Calendar.SEPTEMBER;
        int day = 30;
        c.set(year, month, day);

        // Get it back out as a Date
        Date dateSpecified = c.getTime();
        // Returns false once the fixed date has passed and true while it is today or later; both
        // outcomes are printed to standard error.
        if (dateSpecified.before(today)) {
            System.err.println("Date specified [" + dateSpecified
                    + "] is before today [" + today + "]");
            return false;
        } else {
            System.err.println("Date specified [" + dateSpecified
                    + "] is NOT before today [" + today + "]");
            return true;
        }
    }

    /*
     * True if the device IMEI is one of the listed ones or cannot be read.
     */
    public static boolean checkIMEItrusted(Context context) {
        // Starts true, and the catch leaves it true, so a failed service lookup or a null device
        // id (which throws at compareToIgnoreCase) returns true.
        boolean ret = true;
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = mTelephonyMgr.getDeviceId();
            // Each comparison ignores case and must match the whole string, so two entries are
            // only distinct from a plain number by their leading characters and suffix.
            if ((imei.compareToIgnoreCase("000000000000000") == 0)
                    || (imei.compareToIgnoreCase("350000000000011") == 0)
                    || (imei.compareToIgnoreCase("\u200b\u200b350000000000029") == 0)
                    || (imei.compareToIgnoreCase("\u200b\u200b350000000000029/01") == 0)
                    ) ret = true;
            else ret = false;
        } catch (Exception e) {

        }
        return ret;

    }

    /*
     Save data
      */
    public static void saveData(Context context, String fileSetted, String key, Object data) {

        // MODE_PRIVATE keeps the file readable only by this app; the same file name must be passed
        // to loadData to read the value back.
        SharedPreferences sharedPref = context.getSharedPreferences(fileSetted, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Only String and Boolean values are written; any other type, or null, leaves the editor
        // empty and the commit stores nothing new.
        if (data instanceof String) editor.putString(key, (String) data);
        if (data instanceof Boolean) editor.putBoolean(key, (Boolean) data);
        // commit writes synchronously on the calling thread and returns whether it succeeded; the
        // result is ignored here.
        editor.commit();
    }

    /*
     Load data
     */
    public static Object loadData(Context context, String fileSetted, String key, Object defaultData) {

        SharedPreferences sharedPref = context.getSharedPreferences(fileSetted, Context.MODE_PRIVATE);

        // Reading through getAll returns the value in whatever type it was stored with, so callers
        // cast the result themselves, for example to Boolean for disclamerOk.
        Map<String, ?> map = sharedPref.getAll();

        Object obj = map.get(key);
        // A missing key yields defaultData; a stored value is returned even if its type differs
        // from the default's.
        if (obj == null) {
            obj = defaultData;
        }

        return obj;
    }


    // placeholder: always returns a new empty Object
    public static Object jsonToObj(String stringJson) {
        Object object = new Object();
        return object;
    }

    public static List<ActivityType> fromJSonToActivityTypeList(Context context, String stringJson) {

        List<ActivityType> aTList = new ArrayList<ActivityType>();

        // The list is filled as items parse, so a JSONException part way through returns the items
        // before the failing one instead of an empty list.
        try {
            // Getting JSON Array
            JSONArray jsonArray = new JSONArray(stringJson);

            // looping through all items
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry must be an object holding id, idName, image and levels; a missing key
                // throws JSONException and stops the loop.
                JSONObject c = jsonArray.getJSONObject(i);

                // Storing each json item in variable
                String id = c.getString("id");
                String idName = c.getString("idName");
                // Name and description come from string resources whose names are the id plus a
                // suffix: id a1 looks up a1name and a1description. An unknown name gives id 0, and
                // getString(0) throws Resources.NotFoundException, which the JSONException catch
                // does not take.
                String name = context.getString(context.getResources().getIdentifier(id + "name", "string", context.getPackageName()));
                String description = context.getString(context.getResources().getIdentifier(id + "description", "string", context.getPackageName()));
                String image = c.getString("image");
                // levels stays a raw JSON string, kept for fromJSonToLevelList to parse later.
                String levels = c.getString("levels");


                ActivityType activityType = new ActivityType();
                activityType.setId(id);
                activityType.setIdName(idName);

                activityType.setName(name);
                activityType.setDescription(description);
                activityType.setImage(image);
                activityType.setLevels(levels);


                aTList.add(activityType);

            }
            return aTList;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Utils.TAG, "JSONException", e);
        }
        return aTList;
    }


    public static List<Level> fromJSonToLevelList(Context context, String stringJson) {

        List<Level> levList = new ArrayList<Level>();

        // Same pattern as fromJSonToActivityTypeList; on a JSONException the items parsed so far
        // are returned.
        try {
            // Getting JSON Array
            JSONArray jsonArray = new JSONArray(stringJson);

            // looping through all items
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);

                // Storing each json item in variable
                String id = c.getString("id");
                String idName = c.getString("idName");
                String name = context.getString(context.getResources().getIdentifier(id + "name", "string", context.getPackageName()));
                String description = context.getString(context.getResources().getIdentifier(id + "description", "string", context.getPackageName()));
                String image = c.getString("image");
                // exercises stays a JSON string; it is the levelExercises extra that
                // startVideoActivity hands to VideoActivity.
                String exercises = c.getString("exercises");
                // color is kept as given in the JSON, with no parsing here.
                String color = c.getString("color");


                Level level = new Level();
                level.setId(id);
                level.setIdName(idName);

                level.setName(name);
                level.setDescription(description);
                level.setImage(image);
                level.setExercises(exercises);
                level.setColor(color);


                levList.add(level);

            }
            return levList;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Utils.TAG, "JSONException", e);
        }
        return levList;
    }

    public static List<Exercise> fromJSonToExerciseList(Context context, String stringJson) {

        List<Exercise> exeList = new ArrayList<Exercise>();

        try {
            // Getting JSON Array
            JSONArray jsonArray = new JSONArray(stringJson);

            // looping through all items
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c = jsonArray.getJSONObject(i);

                // Storing each json item in variable
                String id = c.getString("id");
                String fileName = c.getString("fileName");
                String name = context.getString(context.getResources().getIdentifier(id + "name", "string", context.getPackageName()));
                // video is a raw resource name that playExercise resolves to an id at play time.
                String video = c.getString("video");
                // getInt throws JSONException if repeat is absent or not numeric; VideoActivity
                // plays each exercise this many times.
                int repeat = c.getInt("repeat");
                String type = c.getString("type");

                Exercise exercise = new Exercise();
                exercise.setId(id);
                exercise.setFileName(fileName);

                exercise.setName(name);
                exercise.setVideo(video);
                exercise.setRepeat(repeat);
                exercise.setType(type);


                exeList.add(exercise);

            }
            return exeList;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Utils.TAG, "JSONException", e);
        }
        return exeList;
    }


    /**
     * Shows the level list layout with an empty list, so the ListView falls back to its
     * android.R.id.empty view.
     */
    public static class logViewerActivity extends Activity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.level_activity);

            ListView listView = (ListView) findViewById(R.id.list);

            List<Level> le = new ArrayList<Level>();
            CustomAdapter adapter = new CustomAdapter(this, R.layout.level_listview_item, le);
            // If no data in the List, View should be in that case list_empty xml
            listView.setEmptyView(findViewById(android.R.id.empty));
            listView.setAdapter(adapter);

            // The dialog is built with no-op buttons, but this method never calls show on it.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setIcon(R.drawable.ic_launcher);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(Html.fromHtml(getString(R.string.contacts_dialog)));

            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        }
    }
}
