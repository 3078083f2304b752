/*
 * Shows the levels of one activity type: it reads the name and the levels JSON from the launching
 * intent, parses the JSON into Level objects and lists them through CustomAdapter. On every
 * creation it asks for the disclaimer until the stored "disclamerOk" setting is true. The action
 * bar offers an About dialog and an Up button that returns to MainActivity.
 */
package nf.lab.neurofunc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.List;

public class LevelActivity extends Activity {
	String activityTypeName;
	String activityTypeLevels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		// With no extras the list never gets an adapter, and only the disclaimer check below runs.
		if (extras != null) {
            activityTypeName= extras.getString("activityTypeName");
            activityTypeLevels= extras.getString("activityTypeLevels");
			List<Level> listLe= Utils.fromJSonToLevelList(getBaseContext(),activityTypeLevels);

			ListView listView= (ListView)findViewById(R.id.list);
			CustomAdapter adapter = new CustomAdapter(this,R.layout.level_listview_item,listLe);

			View emptyView = findViewById(android.R.id.empty);
			// The empty view is shown instead of the list whenever the parsed level list is empty.
			listView.setEmptyView(emptyView);

			listView.setAdapter(adapter);
		}
		// loadData returns false when the setting has never been saved, so the disclaimer dialog
		// appears on the first visit.
		Boolean disclamerOk=(Boolean)Utils.loadData(this, getString(R.string.settingsFile), "disclamerOk", false);
		if (!disclamerOk){
			Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.disclamer_dialog),true,getString(R.string.ok),Utils.SAVEDISCLAMEROK,true,getString(R.string.no),Utils.EXIT,true);
		}
	}

	private static final int ABOUT=0;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    menu.clear();
	    menu.add(0, ABOUT, 0, getString(R.string.about))
	    	.setIcon(R.drawable.ic_info)
	    	.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  boolean result = true;      
	  switch (item.getItemId()) {
	  case android.R.id.home:
	      Intent intent = new Intent(this, MainActivity.class);
	      // CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking a
	      // new copy on top of this one.
	      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      startActivity(intent);
		      break;
	    case ABOUT:
	    	  Utils.simpleAlertDialog(this, getString(R.string.app_name), getString(R.string.startdescription),true,getString(R.string.ok),Utils.NOACTION,false,"",Utils.NOACTION,true);
	      break;
	    default:
	      result = super.onOptionsItemSelected(item);
	  }
	  return result;    
	}
}
