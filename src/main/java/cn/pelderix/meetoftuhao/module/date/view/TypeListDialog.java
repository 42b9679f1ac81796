/*
 * Builds a list of tappable type rows in code from two parallel arrays, one of labels and one of
 * values. initItems uses the shorter array's length, adds one centred row per label and value pair
 * with a thin divider between rows, and gives each row a click handler. Tapping a row passes its
 * label and value to the OnTypeChosenListener and then dismisses the dialog, which also closes on
 * a tap outside.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 类型选择列表对话框
 */
public class TypeListDialog extends Dialog {
	/**
	 * 自定义Dialog监听器
	 */
	private OnTypeChosenListener typeListener;

	//控件定义
	private LinearLayout listLayout;
	public String[] types;
	/**
	 * Parallel to types: the value at index i is reported together with types[i].
	 */
	public int[] typeValues;
	
	
	private View contentView;
	private Window window = null;

	public TypeListDialog(Context context, int theme, String[] types,int[] typeValues) {
		super(context, theme);

		this.types = types;
		this.typeValues = typeValues;
		//设置点击Dialog外部时Dialog消失
		this.setCanceledOnTouchOutside(true);

		// 获取自定义Dialog布局
		contentView = ((LayoutInflater) context
				.getSystemService(LayoutInflater.class))
				.inflate(R.layout.yh_datalist_typedialog, null);

		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		//类型条目初始化
		initItems();
	}

	/**
	 * 类型条目的初始化
	 */
	void initItems(){
		listLayout = (LinearLayout) findViewById(R.id.date_typedialog_ll);
		
		int length;
		// Takes the shorter length so neither array is read past its end; for example 5 labels and
		// 3 values give 3 rows, and the last 2 labels are dropped.
		if(types.length <= typeValues.length){
			length = types.length;
		}else{
			length = typeValues.length;
		}
		
		//循环生成类型列表项
		for(int i = 0;i<length;i++){
			LinearLayout linearLayout = new LinearLayout(getContext());
			linearLayout.setGravity(Gravity.CENTER);
			
			TextView textView = new TextView(getContext());
			textView.setText(types[i]);
			// An empty decrypted colour string keeps the TextView's default colour; otherwise it
			// must be in a form Color.parseColor accepts, or building the rows throws.
			textView.setTextColor(StringDecryptor.decrypt("").isEmpty() ? textView.getCurrentTextColor() : Color.parseColor(StringDecryptor.decrypt("")));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			linearLayout.addView(textView,new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			// Each row is full width and 48 dp tall, converted to pixels for the current screen.
			listLayout.addView(linearLayout,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(48)));
		
			//除最后一项外添加分割线
			if(i<length-1){
				// Dividers go only between rows, so n rows get n - 1 dividers 1 dp tall; with an
				// empty decrypted colour they are transparent but still take up space.
				View view = new View(getContext());
				view.setBackgroundColor(StringDecryptor.decrypt("").isEmpty() ? Color.TRANSPARENT : Color.parseColor(StringDecryptor.decrypt("")));
				listLayout.addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, MyApplication.deviceInfo.dpToPx(1)));
			}
			
			// The anonymous listener needs a final copy of the loop index, so each row keeps its
			// own index.
			final int index = i;
			//点击事件
			linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The callback runs before dismiss; a listener must be set with
					// setOnTypeChosenListener before any row is tapped.
					typeListener.onChosen(types[index], typeValues[index]);
					TypeListDialog.this.dismiss();
				}
			});
		}
	}
	
	/**
	 * 类型选择监听器设置
	 */
	public void setOnTypeChosenListener(OnTypeChosenListener typeChosenListener) {
		this.typeListener = typeChosenListener;
	}
	
	/**
	 * 类型选择的监听接口
	 */
	public interface OnTypeChosenListener{
		public abstract void onChosen(String type,int typeValue);
	}
}
