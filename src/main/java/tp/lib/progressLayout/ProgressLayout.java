/*
 * Shows a loading indicator with text inside this layout, then switches it to a failure state with
 * a refresh button, an empty-data message, or a failed-image icon. initContainView inflates the
 * child views and must run before any other method, since each one uses the view fields it sets.
 * Clicking refresh after loadFail removes the inflated views and then calls the registered
 * listener, so the caller can reload and call initContainView again.
 */
package tp.lib.progressLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdario.spcommon.R;

/**
 * <p>
 * 进度条控件
 * <p>
 */
public class ProgressLayout extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mProgressText;
    private Context mContext;
    private TextView clickRefreshBt;
    private TextView fail;//加载失败
    private ImageView img_load_fail;
    private OnClickRefreshListener onClickRefreshListener;

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Inflates the layout into this view, shows the progress bar and text, and hides the refresh,
     * message and image views; calling it again after destoryProgressView rebuilds the children.
     */
    public void initContainView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.pl_progress_layout, this);
        mProgressBar = (ProgressBar) v.findViewById(R.id.load_progressBar_id);
        mProgressBar.setVisibility(View.VISIBLE);

        mProgressText = (TextView) v.findViewById(R.id.load_progressbar_txt);
        mProgressText.setVisibility(View.VISIBLE);

        this.setVisibility(View.VISIBLE);

        clickRefreshBt = (TextView) v.findViewById(R.id.click_refresh_id);
        clickRefreshBt.setVisibility(View.GONE);

        fail = (TextView) v.findViewById(R.id.fail);
        fail.setVisibility(View.GONE);

        img_load_fail = (ImageView) v.findViewById(R.id.img_load_fail);
        img_load_fail.setVisibility(GONE);


    }

    //加载失败
    public void loadFail() {
        mProgressBar.setVisibility(View.GONE);
        clickRefreshBt.setVisibility(View.VISIBLE);
        // A click does nothing unless a listener has been set; the views are removed before the
        // callback, so the reload starts from an empty layout.
        clickRefreshBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickRefreshListener != null) {
                    destoryProgressView();
                    onClickRefreshListener.onClickRefresh();
                }
            }
        });
    }

    public void setProgressLoadingTxt(CharSequence text) {
        mProgressText.setText(text);
    }

    //图片无加载
    public void noImage() {
        img_load_fail.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    /**
     * 空白
     */
    public void noData() {
        // Shows the message view with empty text and hides the progress bar.
        noData("");
    }

    /**
     * 空白
     */
    public void noData(String info) {
        fail.setText(info);
        fail.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
    }

    public void destoryProgressView() {
        // The fields still refer to the detached views, so later calls change nothing on screen
        // until initContainView runs again.
        this.removeAllViews();
        setVisibility(View.GONE);
    }
    public interface OnClickRefreshListener {
        void onClickRefresh();
    }

    public OnClickRefreshListener getOnClickRefreshListener() {
        return onClickRefreshListener;
    }

    /**
     * 失败点击
     * @param onClickRefreshListener
     */
    public void setOnClickRefreshListener(OnClickRefreshListener onClickRefreshListener) {
        this.onClickRefreshListener = onClickRefreshListener;
    }
}
