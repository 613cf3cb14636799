/*
 * Clips drawing to a rounded rectangle the size of the view with a 6 dp radius, then lets
 * ImageView draw inside it.
 */
package tp.lib.circleImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners.
 */
public class RoundedImageView extends ImageView {

	private final Path mPath = new Path();
	private final float mRadius;

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6 dp in pixels; for example, density 2 gives 12 px.
		mRadius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw from the current width and height, so a resize is
		// followed.
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
		canvas.clipPath(mPath);
		super.onDraw(canvas);
	}
}
