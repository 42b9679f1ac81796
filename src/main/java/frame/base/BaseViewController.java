/*
 * Base click handler for view groups that move between activities using the context given at
 * construction; goBack casts that context to Activity, so the context must be one.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 页面头部/底部等控件组的控制基类
 */
public abstract class BaseViewController implements View.OnClickListener {

	protected Context context;

	public BaseViewController(Context context) {
		this.context = context;
	}

	/**
	 * 打开Activity, 已在栈中时移到前台
	 */
	public void openActivity(Class<?> clz) {
		Intent intent = new Intent(context, clz);
		// Example: with stack A, B, C, opening A brings the existing A to the top, giving B, C, A
		// without creating a new instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	/**
	 * 重新打开Activity, 已在栈中时销毁它及其上的Activity后重新创建
	 */
	public void reopenActivity(Class<?> clz) {
		Intent intent = new Intent(context, clz);
		// Example: with stack A, B, C, reopening A finishes B and C; under the default launch
		// mode, A itself is also recreated.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 关闭所在的Activity
	 */
	public void goBack() {
		((Activity) context).finish();
	}
}
