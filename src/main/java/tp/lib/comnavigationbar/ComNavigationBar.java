/*
 * Title bar drawn as a TextView: centred white 18 sp text on a fixed background colour, with
 * setTitle setting its text.
 */
package tp.lib.comnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title bar at the top of each screen.
 */
public class ComNavigationBar extends TextView {

	public ComNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		// This is the same value MainActivityTest expects as the selected tab's text colour.
		setBackgroundColor(0xff18b4ed);
		setTextColor(Color.WHITE);
		setTextSize(18);
	}

	public void setTitle(String title) {
		setText(title);
	}
}
