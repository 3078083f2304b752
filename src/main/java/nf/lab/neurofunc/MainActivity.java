/*
 * Builds the home screen at run time: a highlighted intro text, one 72dp button per activity type
 * parsed from a bundled JSON string resource, and rows of placeholder buttons that only announce
 * upcoming content. Choosing an activity type starts LevelActivity with that type's id, name and
 * levels JSON as extras. The options menu opens dialogs or the website through Utils. Any
 * exception thrown while building the screen is logged, and the rest of the screen is left
 * unbuilt.
 */
package nf.lab.neurofunc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		getActionBar();
		
		try {
            {
                TextView textViewCenterLongText= (TextView)findViewById(R.id.textViewCenterLongText);
                int textViewCenterLongTextColor= getResources().getColor(R.color.orange_base);
                // Formatting the ARGB colour as hex and dropping its first two digits removes the
                // alpha byte, so 0xFFFF8800 becomes "FFFF8800" and then "FF8800", which is
                // inserted twice into the HTML of the info string.
                String textViewCenterLongTextColorHexa= String.format("%X", textViewCenterLongTextColor).substring(2);
                textViewCenterLongText.setText(Html.fromHtml(String.format(getString(R.string.neurofunc_info),textViewCenterLongTextColorHexa,textViewCenterLongTextColorHexa)));
            }
            final List<ActivityType> listAt= Utils.fromJSonToActivityTypeList(getBaseContext(),getString(R.string.jsonStr));
			{
				LinearLayout linear = (LinearLayout)findViewById(R.id.buttonlayout);
				// Dynamic buttons get ids counting up from 1, so the listener can be looked up
				// again by id once the button is attached.
				int numid=1;
				for(final ActivityType at: listAt){
					Button btn = new Button(this);
					btn.setId(numid);
					final int id_ = btn.getId();

					btn.setText(at.getName() );
					btn.setBackgroundColor(getResources().getColor(R.color.orange_base));
					btn.setBackgroundResource(R.drawable.sport_icon_blank);

					// The 72dp square is converted to pixels for the screen density; at density
					// 2.0 it is 144 px, while the margins below are raw pixels.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics())),
						    Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()))
						    );
					params.setMargins(5, 3, 5, 0);

					linear.addView(btn,params);
					// After addView the button is in the content hierarchy, so findViewById can
					// find it; it returns the first view that has this id.
					Button btn1 = ((Button) findViewById(id_));
					btn1.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View view) {
                              // The listener captures this loop's ActivityType, so each button
                              // opens the levels of its own type.
                              startLevelsActivity(at.getId(), at.getName(),at.getLevels());
			          }
			        });

					numid=numid+1;
				}
			}

			Resources res = getResources();
			String[] activitytype_fake_array = res.getStringArray(R.array.activitytype_fake_array);
			String[] activitytype_fake_array_icon = res.getStringArray(R.array.activitytype_fake_array_icon);
		
			LinearLayout mainLinearLayout =( LinearLayout )findViewById(R.id.mainLayout);

			// Placeholder buttons, four per row, that only announce upcoming content
			for(int j=0;j<Math.ceil(activitytype_fake_array.length / 4.0);j++) {
				// One horizontal row per four entries: with 10 entries, ceil(10 / 4.0) gives 3
				// rows, and the inner bound j*4+i < length leaves two buttons in the last row.
				LinearLayout linear = new LinearLayout(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT); 
				linear.setLayoutParams(layoutParams); 
				linear.setPadding(5,3,5,0);
				linear.setGravity(Gravity.CENTER_HORIZONTAL);
				linear.setOrientation(LinearLayout.HORIZONTAL);

                mainLinearLayout.addView(linear);

				for(int i=0;i<4  && j*4+i<activitytype_fake_array.length; i++) {

					Button btn = new Button(this);
					// Row j gets ids (j+1)*10 through (j+1)*10+3, so row 0 uses 10 to 13 and row 1
					// uses 20 to 23.
					btn.setId((j+1)*10+i);
					final int id_ = btn.getId();
					btn.setBackgroundColor(getResources().getColor(R.color.orange_base));
					// The icon array is read with the same index as the placeholder array, so it
					// needs at least as many entries.
					btn.setBackgroundResource(Utils.getResourceIdDrawable(getApplicationContext(), activitytype_fake_array_icon[j*4+i]));

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						    												Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics())),
						    												Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics()))
						    												);
					params.setMargins(5, 3, 5, 0);

					linear.addView(btn,params);
					Button btn1 = ((Button) findViewById(id_));
					btn1.setOnClickListener(new View.OnClickListener() {
			          @Override
			          public void onClick(View view) {
			        	    Utils.simpleAlertDialog(MainActivity.this, getString(R.string.app_name), getString(R.string.coming_soon), true,  getString(R.string.ok), Utils.NOACTION, false, "", Utils.NOACTION, true);
			          }
			        });
				}
			}
		} catch(Exception  e) { Log.e(getString(R.string.app_name),"Exception:\n\n" +e.toString()); }
	}

	/**
	 * These extra keys are the same strings LevelActivity reads from its intent; renaming one side
	 * alone leaves LevelActivity with null values.
	 */
	public  void startLevelsActivity(String activityTypeId,String activityTypeName, String activityTypeLevels)
	{
		Intent levelsIntent = new Intent(this, LevelActivity.class);
		levelsIntent.putExtra("activityTypeId", activityTypeId); 
		levelsIntent.putExtra("activityTypeName", activityTypeName); 
		levelsIntent.putExtra("activityTypeLevels", activityTypeLevels); 
		this.startActivity(levelsIntent);
	}
	
	/**
	 * Starts VideoActivity with the two parameters under the VIDEO_INFO and VIDEO_INFO_2 keys.
	 */
	public  void startVideoActivityLoop(String video_param,String video_param2)
	{
		Intent videoIntent = new Intent(this, VideoActivity.class);
		videoIntent.putExtra("VIDEO_INFO", video_param); 
		videoIntent.putExtra("VIDEO_INFO_2", video_param2);
		startActivity(videoIntent);
	}

	/**
	 * Menu item ids; onOptionsItemSelected branches on them, so each must be distinct, and only
	 * ABOUT is shown as an action icon.
	 */
	private static final int ABOUT=0;
	private static final int CONTACT_US=1;
	private static final int WEBSITE=5;
	private static final int TELLTOFRIEND=2;
	private static final int CREDITS=3;
	private static final int LANGUAGE=4;
	private static final int NEUROFUNCINACTION=6;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.clear();
	    menu.add(0, ABOUT, 0, getString(R.string.about))
	    	.setIcon(R.drawable.ic_info)
	    	.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    menu.add(0, CONTACT_US, 0, getString(R.string.contacts));
	    menu.add(0, WEBSITE, 0, getString(R.string.website));
	    menu.add(0, TELLTOFRIEND, 0, getString(R.string.tell_to_friend));
	    menu.add(0, CREDITS, 0, getString(R.string.credits));
	    menu.add(0, LANGUAGE, 0, getString(R.string.language));
	    menu.add(0, NEUROFUNCINACTION, 0, getString(R.string.neurofunc_in_action));
	    return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  // Every item, including unknown ones, is reported as handled by returning true, so none is
	  // passed on to the superclass.
	  switch (item.getItemId()) {
	    case ABOUT:
	    	  Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.neurofunc_about_dialog),true,getString(R.string.ok),Utils.NOACTION,false,"",Utils.NOACTION,true);
	      break;
	    case CONTACT_US:
	    	Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.contacts_dialog),true,getString(R.string.ok),Utils.NOACTION,false,"",Utils.NOACTION,true);
	      break;
	    case WEBSITE:
	    	// Opens the website URL from the string resources through Utils.startWebLinkInBrowser.
	    	Utils.startWebLinkInBrowser(this,getString(R.string.neuro_func_website));
	      	break;
	    case CREDITS:
	    	Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.credits_dialog),true,getString(R.string.ok),Utils.NOACTION,false,"",Utils.NOACTION,true);
	      	break;
	    case LANGUAGE:
	    	Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.language_dialog),true,getString(R.string.ok),Utils.SENDMAILTODEV,true,getString(R.string.no),Utils.NOACTION,true);
	      break;
	    case TELLTOFRIEND:
	    	Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.tell_to_friend_dialog),true,getString(R.string.yes),Utils.TELLTOFRIEND,true,getString(R.string.no),Utils.NOACTION,true);
	      break;
	    case NEUROFUNCINACTION:
	    	Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.neurofunc_in_action_dialog),true,getString(R.string.ok),Utils.NOACTION,false,"",Utils.NOACTION,true);
	      break;
	    default:
	      break;
      }

	 return true;
	}
}
