/*
 * A PopupWindow created with no content and given its content later as a layout resource, which is
 * inflated with the Context kept at construction.
 */
package galsalia.tv.cdtv2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow，内容可直接用布局资源设置
 */
public class SDpopupWindow extends PopupWindow {

	private Context context;

	public SDpopupWindow(Context context, int width, int height, boolean focusable) {
		// The cast selects the View-taking constructor, so the window has no content until
		// setContentView is called.
		super((View) null, width, height, focusable);
		this.context = context;
	}

	/**
	 * 加载布局作为弹出窗口的内容
	 */
	public void setContentView(int layoutRes) {
		setContentView(LayoutInflater.from(context).inflate(layoutRes, null));
	}
}
