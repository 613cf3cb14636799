/*
 * Builds and immediately shows a centered two-button dialog, then reports which button was
 * pressed. The constructor runs initView, which inflates dialog_jpush, sizes the window and calls
 * show. It then runs initListener, which wires both buttons to dismiss the dialog before calling
 * the matching callback. Callbacks registered later through the setters still fire, because the
 * click handlers read the listener fields at click time. The sure button passes along the jump_url
 * given to the constructor.
 */
package com.talbenix.sp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisavel.sp.R;
import com.elnelia.common.util.DensityUtil;

public class JPushDialog {

	private Context mContext;

	private Dialog dialog;
	
	private TextView mSureBtn;
	private TextView mCancleBtn;
	private onClickCheckButtonListener mClickCheckButtonListener;
	private onClickKnowButtonListener mClickKnowButtonListener;
	private String jump_url = "";

	public JPushDialog(Context context, String jump_url) {
		mContext = context;
		initView();
		initListener();

		// Assigned after the dialog is already showing, but read only when the sure button is
		// clicked.
		this.jump_url = jump_url;
		
		Log.d("ceshi", "dialog");
	}

	private void initListener() {
		mCancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dimissDialog();

				if (mClickKnowButtonListener != null) {
					mClickKnowButtonListener.onClickKnowButton();
				}
			}
		});

		mSureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dimissDialog();
				if (mClickCheckButtonListener != null) {
					mClickCheckButtonListener.onClickCheckButton(jump_url);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		View view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_jpush, null);

		mSureBtn = (TextView) view.findViewById(R.id.sure_btn);
		mCancleBtn = (TextView) view.findViewById(R.id.cancle_btn);


		dialog = new Dialog(mContext, R.style.custom_dialog_type);

		// Dismissing by back key or outside touch calls neither callback.
		dialog.setCancelable(true); // 可以用“返回键”取消
		dialog.setCanceledOnTouchOutside(true); // 可以用"外部”取消
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		WindowManager m = window.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams lp = window.getAttributes();
		// Leaves 100dp of the screen width free, which is 50dp on each side once the window is
		// centered.
		lp.width = d.getWidth() - DensityUtil.dip2px(mContext, 100);
		window.setAttributes(lp);

		window.setGravity(Gravity.CENTER);
		dialog.show();
	}

	private void dimissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void setOnClickCheckButtonListener(
			onClickCheckButtonListener clickCheckButtonListener) {
		this.mClickCheckButtonListener = clickCheckButtonListener;
	}
	
	
	public void setOnClickKnowButtonListener(
			onClickKnowButtonListener clickKnowButtonListener) {
		this.mClickKnowButtonListener = clickKnowButtonListener;
	}
	
	public interface onClickCheckButtonListener {
		void onClickCheckButton(String jump_url);
	}

	public interface onClickKnowButtonListener {
		void onClickKnowButton();
	}
}
