/*
 * Grows its header TextView's height as the finger pulls down at the top, scaled down by
 * OFFSET_RATIO. On release it either starts a refresh or collapses the header. mPullRefreshing
 * holds the header open and blocks new pulls until stopRefresh is called. mPulledUp adds up upward
 * drag while the last row shows, for load-more.
 */
package tp.lib.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with one header of its own, its refresh header: pulling the list down at its top past
 * the header's height and letting go refreshes. Pulling up at its end loads more when enabled.
 */
public class XListView extends ListView {

	/**
	 * Finger travel is divided by this, so 180 px of drag grows the header by 100 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	private final TextView mHeaderView;
	private final int mHeaderHeight;
	private IXListViewListener mListener;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	/**
	 * -1 means no gesture is in progress; the first event of a gesture sets the baseline.
	 */
	private float mLastY = -1;
	private float mPulledUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp in pixels, which is both the release threshold and the height held during a
		// refresh.
		mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		// The list measures a header of height 0 by its content, so its frame wraps it instead.
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderView, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		addHeaderView(header, null, false);
	}

	private void setHeaderHeight(int height) {
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.requestLayout();
		// A refresh in progress shows its own label whatever the height; otherwise the label tells
		// whether letting go now would refresh.
		mHeaderView.setText(mPullRefreshing ? "正在刷新..." : height > mHeaderHeight ? "松开刷新" : "下拉刷新");
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * The listener's owner must call this once its onRefresh work ends; until then the header
	 * stays open and pulls are ignored.
	 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The baseline is also taken when a gesture starts with a MOVE, which gives that first
		// delta 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Resizing also happens while the header is open and the finger moves up, so the
			// header shrinks before the list scrolls; returning true keeps the list from scrolling
			// meanwhile.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || mHeaderView.getLayoutParams().height > 0)) {
				// For example, moves of 40, 200 and 200 px grow the header by 22, 111 and 111,
				// reaching 244; the height never goes below 0.
				setHeaderHeight(Math.max(0, mHeaderView.getLayoutParams().height + (int) (deltaY / OFFSET_RATIO)));
				return true;
			}
			// Upward drag counts only while the last item is visible.
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPulledUp -= deltaY;
			}
			break;
		// UP, CANCEL and any other action end the gesture and reset the baseline.
		default:
			mLastY = -1;
			// The header must be strictly taller than the threshold; at exactly the threshold it
			// collapses.
			if (mHeaderView.getLayoutParams().height > mHeaderHeight && !mPullRefreshing) {
				mPullRefreshing = true;
				setHeaderHeight(mHeaderHeight);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			// For example, at density 1, load-more needs more than 60 px of upward drag in the
			// gesture, and it fires even while a refresh runs.
			if (mEnablePullLoad && mPulledUp > mHeaderHeight && mListener != null) {
				mListener.onLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
