package nf.lab.neurofunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity launch() {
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
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        int orange = activity.getResources().getColor(R.color.orange_base);
        assertEquals(orange, colours[0].getForegroundColor());
        assertEquals(orange, colours[1].getForegroundColor());

        LinearLayout types = activity.findViewById(R.id.buttonlayout);
        assertEquals(1, types.getChildCount());
        Button start = (Button) types.getChildAt(0);
        assertEquals("Start", start.getText().toString());
        int px72dp = Math.round(72 * activity.getResources().getDisplayMetrics().density);
        assertEquals(px72dp, start.getLayoutParams().width);
        assertEquals(px72dp, start.getLayoutParams().height);

        // six placeholders in rows of four: intro, type buttons, then 4 + 2
        LinearLayout main = activity.findViewById(R.id.mainLayout);
        assertEquals(4, main.getChildCount());
        assertEquals(4, ((LinearLayout) main.getChildAt(2)).getChildCount());
        assertEquals(2, ((LinearLayout) main.getChildAt(3)).getChildCount());
        assertEquals(R.drawable.sport_icon_tennis,
                shadowOf(((LinearLayout) main.getChildAt(3)).getChildAt(1).getBackground()).getCreatedFromResId());

        assertTrue(activity.getActionBar().isShowing());
        ArrayList<View> about = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(about, "About", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, about.size());
        assertTrue(about.get(0).isShown());
    }
}
