package cn.pelderix.meetoftuhao.module.date.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The day and time pickers of the date form: the rows they offer and the choice they hand back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerLimitsTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> chosen = new ArrayList<>();

	/** Shows the dialog, checks its rows (only the first has no label above it) and taps the given row. */
	private void pick(Dialog dialog, int listId, int rows, int row) {
		dialog.show();
		ListView list = (ListView) dialog.findViewById(listId);
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		assertEquals(rows, list.getAdapter().getCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(i == 0 ? View.GONE : View.VISIBLE, list.getChildAt(i).findViewById(R.id.createdate_item_top_tx).getVisibility());
		}
		list.getChildAt(row).findViewById(R.id.createdate_item_time_ly).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dayPickerOffersTheGivenDaysAndHandsBackTheDayAndItsPosition() {
		DateSelectDialog days = new DateSelectDialog(activity, R.style.Dialog, new ArrayList<>(Arrays.asList("any", "06-01", "06-02")));
		days.setOnDateSelectedListener((date, position) -> chosen.addAll(Arrays.asList(date, position)));
		pick(days, R.id.date_createdate_date_listview, 3, 2);
		assertEquals(Arrays.asList("06-02", 2), chosen);
		assertEquals("06-01", ((TextView) ((ListView) days.findViewById(R.id.date_createdate_date_listview)).getChildAt(1)
				.findViewById(R.id.createdate_item_time_tx)).getText().toString());
	}

	@Test
	public void timePickerOffersFourSlotsAndHandsBackTheSlotBeforeTheRow() {
		TimeSelectDialog times = new TimeSelectDialog(activity, R.style.Dialog);
		times.setOnTimeSelectedListener((time, slot) -> chosen.add(slot));
		pick(times, R.id.date_createdate_time_item_listview, 4, 0);
		times.show();
		((ListView) times.findViewById(R.id.date_createdate_time_item_listview)).getChildAt(3)
				.findViewById(R.id.createdate_item_time_ly).performClick();
		// the first row ("any time") is slot -1, the last of the three times of day is slot 2
		assertEquals(Arrays.asList(-1, 2), chosen);
	}
}
