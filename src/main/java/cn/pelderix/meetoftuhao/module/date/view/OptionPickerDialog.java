/*
 * Builds a dialog with two NumberPicker wheels, anchored to the bottom and full width. It is built
 * through the static create factory because the constructor is private. Confirm dismisses the
 * dialog and then reports the text chosen in the first column and the index chosen in the second.
 * Cancel only dismisses.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import cn.pelderix.meetoftuhao.R;

import java.util.Arrays;

/**
 * 两列选择框：第一列（如日期）返回所选文字，第二列（如时间段）返回所选序号
 */
public class OptionPickerDialog extends Dialog {

    /**
     * Kept so the first picker's index can be turned back into its text when confirming.
     */
    private String[] firstColumn;
    private NumberPicker firstPicker;
    private NumberPicker secondPicker;
    private OptionSelectListener selectListener;

    private OptionPickerDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Both arrays must hold at least one entry, because an empty array gives its picker a max
     * value of -1.
     */
    public static OptionPickerDialog create(Activity activity, int theme, String defaultFirst, String[] firstColumn, String[] secondColumn) {
        final OptionPickerDialog dialog = new OptionPickerDialog(activity, theme);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.yh_date_option_picker, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        // The window sits at the bottom edge, spans the full width and wraps its content in
        // height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.firstColumn = firstColumn;
        dialog.firstPicker = (NumberPicker) contentView.findViewById(R.id.option_picker_first_np);
        dialog.firstPicker.setDisplayedValues(firstColumn);
        dialog.firstPicker.setMinValue(0);
        dialog.firstPicker.setMaxValue(firstColumn.length - 1);
        // Preselects defaultFirst if it is in firstColumn; when indexOf returns -1, the first
        // entry is used. For example, columns {A,B,C} with default "B" start at 1, and with "Z"
        // start at 0.
        dialog.firstPicker.setValue(Math.max(0, Arrays.asList(firstColumn).indexOf(defaultFirst)));
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        dialog.firstPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        dialog.secondPicker = (NumberPicker) contentView.findViewById(R.id.option_picker_second_np);
        dialog.secondPicker.setDisplayedValues(secondColumn);
        dialog.secondPicker.setMinValue(0);
        // The second wheel gets no default value, so it starts at its minimum, index 0.
        dialog.secondPicker.setMaxValue(secondColumn.length - 1);
        dialog.secondPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        contentView.findViewById(R.id.option_picker_cancel_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.option_picker_confirm_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs; with no listener, confirm just
                // closes it.
                dialog.dismiss();
                if (dialog.selectListener != null) {
                    // For example, with a second column of {"morning","evening"} and evening
                    // chosen, index is 1.
                    dialog.selectListener.onOptionSelected(dialog.firstColumn[dialog.firstPicker.getValue()], dialog.secondPicker.getValue());
                }
            }
        });
        return dialog;
    }

    public void setOptionSelectListener(OptionSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 选择结果：第一列的文字和第二列的序号
     */
    public interface OptionSelectListener {
        void onOptionSelected(String option, int index);
    }
}
