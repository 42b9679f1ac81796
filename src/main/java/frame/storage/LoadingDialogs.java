/*
 * Builds a spinning progress dialog that the caller must show itself: the back key cancels it, but
 * a tap outside it does not.
 */
package frame.storage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class LoadingDialogs {

	/**
	 * @return 可取消的加载中对话框, 未显示
	 */
	public static Dialog create(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
