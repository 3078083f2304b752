/*
 * Fills each row of a list of Level entries: reuses recycled row views through a ViewHolder cached
 * in the view's tag, then binds the level's name, description, image and colour. Both the row
 * background and its button start the video activity with that level's name and exercises. The
 * layout inflated for every row is the resource id handed to the constructor.
 */
package nf.lab.neurofunc;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class CustomAdapter extends ArrayAdapter<Level> {
    int rowLayoutId=R.layout.level_listview_item;
	
	public CustomAdapter(Context context,int textViewResourceId ,
			List<Level> objects) {
		super(context,
				textViewResourceId, objects);
		// Overrides the field's default, so every row is inflated from the caller's layout, which
		// must contain all six ids looked up in getViewOptimize.
		rowLayoutId=textViewResourceId;
	}

	/**
	 * Caches the child views of one inflated row so a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder {
		public Button button;
		public TextView id;
		public TextView name;
		public TextView description;
		public ImageView image;
		public LinearLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewOptimize(position, convertView, parent);
	}

	public View getViewOptimize(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means no row is available for reuse; only then is a layout inflated
		// and a holder attached through setTag.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(rowLayoutId, null);
			viewHolder = new ViewHolder();

			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name);

			viewHolder.description= (TextView) convertView
					.findViewById(R.id.description);

			viewHolder.id= (TextView) convertView
					.findViewById(R.id.id);

			viewHolder.button= (Button) convertView
					.findViewById(R.id.button);
			
			viewHolder.layout= (LinearLayout) convertView
					.findViewById(R.id.itemLayout);
			
			viewHolder.image= (ImageView) convertView
					.findViewById(R.id.image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Level le = getItem(position);
		
		viewHolder.name.setText(le.getName());

		viewHolder.description.setText(le.getDescription());

		// The id text shows the image string, the same name used below to look up the drawable.
		viewHolder.id.setText(le.getImage());
		
		// Color.parseColor throws IllegalArgumentException if the level's colour string is not a
		// colour it accepts, such as "#RRGGBB".
		viewHolder.layout.setBackgroundColor(Color.parseColor(le.getColor()));
		viewHolder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startVideoActivity(getContext(),
						"activityTypeName",
						le.getName(),
						le.getExercises());
			}

			
		});
		
		// getIdentifier looks the image name up as a drawable in this package and returns 0 when
		// no such drawable exists.
		viewHolder.image.setImageResource(getContext().getResources().getIdentifier(le.getImage(),"drawable", getContext().getPackageName()));
		
		viewHolder.button.setText(le.getName());
		
		viewHolder.button.setBackgroundColor(Color.parseColor(le.getColor()));
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startVideoActivity(getContext(),
										 "activityTypeName",
										 le.getName(),
										 le.getExercises());
			       }
			});

			return convertView;
	}
}
