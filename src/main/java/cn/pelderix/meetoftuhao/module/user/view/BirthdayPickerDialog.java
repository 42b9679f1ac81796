/*
 * Shows year, month and day wheels and returns the chosen date as one string. The constructor
 * parses startDate into startYear, startMonth and startDay, builds the label tables in
 * initWheelData, and then positions the wheels from currentDate in initViews. initWheelData must
 * run first, because initViews binds the years, months and days arrays that it fills. When the
 * year or month wheel stops scrolling, wheelListener swaps the month and day adapters. This keeps
 * the day count matched to the month and leap year, and limits the choices at the last year
 * position (81) using the start fields. Confirm joins the three current labels with decrypted
 * separators, passes the result to the listener and dismisses.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.OnWheelScrollListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.storage.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期选择Dialog（暂时选到日）
 */
public class BirthdayPickerDialog extends Dialog {

	private Button cancelButton;
	private Button confirmButton;

	private View contentView; // 弹出窗口的布局对象;
	private String currentDate; // 初始显示的日期
	/**
	 * Parsed only once, in the constructor, into the three start fields below; later scrolling
	 * reads those fields, not this string.
	 */
	private String startDate; // 允许选择的起始日期

	private int startYear;
	private int startMonth;
	/**
	 * Each of the three is read from startDate by parseDateField with a different decrypted key.
	 * The listener compares startMonth and startDay with wheel positions to cut the month and day
	 * lists at year position 81.
	 */
	private int startDay; // 用来设置最大可选年月日，以及天数数组的设置
	private Calendar calendar; // 日期对象
	private SimpleDateFormat dateFormat; // 格式化日期
	private OnBirthdaySelectListener listener;

	/**
	 * Labels currently bound to the wheels. The listener reassigns months and days to entries from
	 * monthMap and dayMap, so they always mirror the adapter last set.
	 */
	private String[] years = null;
	private String[] months = null;
	private String[] days = null;

	/**
	 * Every count from 1 to 31, each used in initWheelData as a dayMap key.
	 */
	private Integer[] dayValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
			31 };
	/**
	 * Maps a count n to an array of n day labels, so dayMap.get(30) yields thirty labels for
	 * positions 0 to 29.
	 */
	private Map<Integer, String[]> dayMap = new HashMap<Integer, String[]>();

	private Integer[] monthValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	/**
	 * Maps a count n to the first n month labels; monthMap.get(12) is the full year.
	 */
	private Map<Integer, String[]> monthMap = new HashMap<Integer, String[]>();

	private int yearIndex;
	private int monthIndex;
	/**
	 * Hold the raw values parseDateField returns for currentDate, not wheel positions. Only the
	 * day value is clamped and shifted by one before use.
	 */
	private int dayIndex; // 初始显示的年月日

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * startDate and currentDate must both parse with the pattern used in parseDateField; otherwise
	 * the affected fields fall back to 0.
	 */
	public BirthdayPickerDialog(Context context, int theme, String startDate,
			String currentDate) {
		super(context, theme);
		this.startDate = startDate;
		this.currentDate = currentDate;

		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(LayoutInflater.class);
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_birthdaydialog, null);
		this.setContentView(contentView);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT); // 设置窗口宽度

		// Each call builds a new Calendar and format and parses startDate again, so the three
		// fields come from separate parses of the same string.
		startYear = parseDateField(StringDecryptor.decrypt(""),
				this.startDate);
		startMonth = parseDateField(StringDecryptor.decrypt(""),
				this.startDate);
		startDay = parseDateField(StringDecryptor.decrypt(""),
				this.startDate);

		// Logs the three start fields joined by decrypted separators, as a check that startDate
		// parsed as expected.
		Logger.log(StringDecryptor.decrypt(""),
				new StringBuilder().append(startYear)
						.append(StringDecryptor.decrypt("")).append(startMonth)
						.append(StringDecryptor.decrypt("")).append(startDay)
						.toString());

		// initViews reads years, months and days, so the tables must be built before it runs.
		initWheelData();
		initViews();

		// 取消按钮监听
		cancelButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				BirthdayPickerDialog.this.dismiss();

			}
		});

		// 确定按钮监听
		confirmButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Joins the labels the wheels show, not their positions, so the result carries
				// whatever prefix initWheelData gave values below 10.
				StringBuffer time = new StringBuffer(); // 这个StringBufer用以返回给监听器
				time.append(yearWheel.getCurrentItemValue())
						.append(StringDecryptor.decrypt(""))
						.append(monthWheel.getCurrentItemValue())
						.append(StringDecryptor.decrypt(""))
						.append(dayWheel.getCurrentItemValue());

				// No null check here, so setOnDateSelectListener must be called before the user
				// taps confirm.
				listener.onDateSelected(time);
				BirthdayPickerDialog.this.dismiss();
			}
		});
	}

	// 初始化滑轮数据（主要包括年的数组初始化，以年月为索引初始化月和日）
	private void initWheelData() {

		// This local copy shadows the field. It sets the first year label to 99 below the start
		// year.
		int startYear = this.startYear - 99; // 最小年份为起始年-99
		// The 82 labels run from startYear-99 to startYear-18; with startYear 2000 that is 1901
		// through 1982, and position 81 is the last.
		years = new String[82];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf((startYear + i));
		}

		// Builds one month table per count from 1 to 12. Because the 12-entry table is built last,
		// months ends up holding the full year.
		for (int i = 0; i < monthValues.length; i++) {
			months = new String[monthValues[i]];
			for (int j = 0; j < monthValues[i]; j++) {
				// Values 1 to 9 (j below 9) get a decrypted prefix before the number; 10 and above
				// are plain digits.
				if (j < 9) {
					months[j] = StringDecryptor.decrypt("") + (j + 1);
				} else {
					months[j] = String.valueOf(j + 1);
				}
			}
			monthMap.put(monthValues[i], months);
		}

		// Same scheme as the months, so days ends up holding the 31-entry table when the loop
		// finishes.
		for (int i = 0; i < dayValues.length; i++) {
			days = new String[dayValues[i]];
			for (int j = 0; j < dayValues[i]; j++) {
				if (j < 9) {
					days[j] = StringDecryptor.decrypt("") + (j + 1);
				} else {
					days[j] = String.valueOf(j + 1);
				}
			}
			dayMap.put(dayValues[i], days);
		}
	}

	// 界面信息初始化
	private void initViews() {
		cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
		confirmButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);

		yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);

		yearIndex = parseDateField(StringDecryptor.decrypt(""),
				currentDate);
		yearWheel.setAdapter(new ArrayWheelAdapter(years));
		// Since years.length + 17 is 99, this equals yearIndex - (startYear - 99), which is the
		// index of the label that reads yearIndex. For example, startYear 2000 and yearIndex 1980
		// give 82 - 2000 + 1980 + 17 = 79, and label 79 is "1980".
		yearWheel.setCurrentItem(years.length - startYear + yearIndex + 17);
		yearWheel.setCyclic(true);
		Interpolator ath = new AnticipateOvershootInterpolator();
		yearWheel.setInterpolator(ath);
		yearWheel.addScrollingListener(wheelListener);

		monthIndex = parseDateField(StringDecryptor.decrypt(""),
				currentDate);
		// months is the 12-entry table at this point, and monthIndex is used directly as a
		// zero-based position.
		monthWheel.setAdapter(new ArrayWheelAdapter(months));
		monthWheel.setCurrentItem(monthIndex);
		monthWheel.setCyclic(true);
		Interpolator ath2 = new AnticipateOvershootInterpolator();
		monthWheel.setInterpolator(ath2);
		monthWheel.addScrollingListener(wheelListener);

		// days holds 31 labels here, so a parsed day above 31 is clamped to 31 before use.
		if ((parseDateField(StringDecryptor.decrypt(""),
				currentDate)) <= days.length) {
			dayIndex = parseDateField(StringDecryptor.decrypt(""),
					currentDate);
		} else {
			dayIndex = days.length;
		}

		dayWheel.setAdapter(new ArrayWheelAdapter(days));
		// Day labels start at 1, so day value d sits at position d-1.
		dayWheel.setCurrentItem(dayIndex - 1);
		dayWheel.setCyclic(true);
		Interpolator ath3 = new AnticipateOvershootInterpolator();
		dayWheel.setInterpolator(ath3);
	}

	/**
	 * 提取年月日
	 * 
	 * @param datefield
	 * @param date
	 * @return
	 */
	private int parseDateField(String datefield, String date) {
		// Returns 0 when parsing fails or when datefield matches none of the three decrypted keys.
		// Any caller treats that 0 as a real year, month or day.
		int res = 0;
		calendar = Calendar.getInstance();
		// The calendar and format are rebuilt on every call and stored in fields, so no parse
		// state carries over between calls.
		dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(""));
		try {
			calendar.setTime(dateFormat.parse(date));
			// Picks one Calendar field by comparing datefield with three decrypted keys in order.
			// If the MONTH branch is taken, the result is zero-based (0 for January).
			if (datefield.equals(StringDecryptor.decrypt(""))) {
				res = calendar.get(java.util.Calendar.YEAR);
			} else if (datefield.equals(StringDecryptor.decrypt(""))) {
				res = calendar.get(java.util.Calendar.MONTH);
			} else if (datefield.equals(StringDecryptor.decrypt(""))) {
				res = calendar.get(java.util.Calendar.DAY_OF_MONTH);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return res;
	}

	// 滑轮监听器，根据用户的不同选择动态变化
	private OnWheelScrollListener wheelListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		// Only yearWheel and monthWheel register this listener, so a day-wheel scroll never
		// reaches here.
		public void onScrollingFinished(WheelView wheel) {
			// Reads all three values before any adapter changes. Month and day come from positions
			// plus one, so position 3 on the month wheel means month 4.
			int birthYear = Integer.parseInt(years[yearWheel.getCurrentItem()]);
			int birthMonth = monthWheel.getCurrentItem() + 1;
			int birthDay = dayWheel.getCurrentItem() + 1;

			// Both wheels share this listener, so the wheel id decides which branch runs.
			switch (wheel.getId()) {
			// 对应年选择滑轮滑动
			case R.id.yearwheel:
				// 滑到起始年，限制月数选择（起始月之后的月数不可选）
				if (yearWheel.getCurrentItem() == 81) {
					// 如果起始日在第一天（还没过一个月）
					if (startDay == 1 && startMonth == 0) {
						// 起始日为1月1日，起始年没有可选的月，退回上一年
						yearWheel.setCurrentItem(80);
					} else if (startDay == 1) {
						// A start day of 1 drops the start month itself. For example, startMonth 5
						// leaves five month labels.
						months = monthMap.get(startMonth);
						monthWheel.setAdapter(new ArrayWheelAdapter(months));

					} else {
						// Otherwise the start month stays, and its days are cut to those before
						// startDay. For example, startDay 15 leaves fourteen day labels.
						months = monthMap.get(startMonth + 1);
						monthWheel.setAdapter(new ArrayWheelAdapter(months));

						days = dayMap.get(startDay - 1);
						dayWheel.setAdapter(new ArrayWheelAdapter(days));
					}
					// Moves a selected day that now lies past the shortened list back to position
					// startDay-1.
					if (birthDay > (startDay - 1)) {
						dayWheel.setCurrentItem(startDay - 1);
					}
					if (birthMonth > (startMonth + 1)) {
						monthWheel.setCurrentItem(startMonth + 1);
					}
				}
				else {
					// Any year before the last position offers all twelve months again.
					months = monthMap.get(12);
					monthWheel.setAdapter(new ArrayWheelAdapter(months));

					// 在月为4、6、9、11时，天数最多为30天
					if (birthMonth == 4 || birthMonth == 6 || birthMonth == 9
							|| birthMonth == 11) {
						// Rebinds only when the wheel does not already hold 30 entries.
						if (dayWheel.getAdapter().getItemsCount() != 30) {
							days = dayMap.get(30);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
							// 如果之前日期大于30，则变化后最大日期为30
							if (birthDay > 30) {
								// Position 29 is the label for the 30th day.
								dayWheel.setCurrentItem(29);
							}
						}
					}
					// 在月为2+闰年时，天数为29 + 平年时，天数为28
					else if (birthMonth == 2) {
						// Gregorian leap rule: 2000 is a leap year, while 1900 is not, because it
						// divides by 100 but not by 400.
						if ((birthYear % 4 == 0 && birthYear % 100 != 0)
								|| (birthYear % 400 == 0)) {
							if (dayWheel.getAdapter().getItemsCount() != 29) {
								days = dayMap.get(29);
								dayWheel.setAdapter(new ArrayWheelAdapter(days));
								// 如果之前日期大于29，则变化后最大日期为29
								if (birthDay > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							if (dayWheel.getAdapter().getItemsCount() != 28) {
								days = dayMap.get(28);
								dayWheel.setAdapter(new ArrayWheelAdapter(days));
								if (birthDay > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					}
					// 其他月份，天数为31
					else {
						// 31 is the largest table, so no selected day needs moving after this
						// swap.
						if (dayWheel.getAdapter().getItemsCount() != 31) {
							days = dayMap.get(31);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
						}
					}
				}
				break;
			// Applies the same month-length rules as the year branch, except for the start-month
			// limit below.
			case R.id.monthwheel:
				// 在月为4、6、9、11时，天数最多为30天
				if (yearWheel.getCurrentItem() == 81 // 如果起始年
						&& monthWheel.getCurrentItem() == startMonth && startDay > 1) {// 滚轮在起始月（起始日为1号时起始月不受限）
					// At the last year position with the wheel on the start month, days are cut to
					// before startDay; a start day of 1 does not restrict the start month.
					days = dayMap.get(startDay - 1);
					dayWheel.setAdapter(new ArrayWheelAdapter(days));
					if (birthDay > (startDay - 1))
						dayWheel.setCurrentItem(startDay - 1);

				} else if ((birthMonth == 4 || birthMonth == 6 || birthMonth == 9 || birthMonth == 11)) {
					// Thirty-day months; a selected 31st moves to position 29.
					if (dayWheel.getAdapter().getItemsCount() != 30) {
						days = dayMap.get(30);
						dayWheel.setAdapter(new ArrayWheelAdapter(days));
						// 如果之前日期大于30，则变化后最大日期为30
						if (birthDay > 30) {
							dayWheel.setCurrentItem(29);
						}
					}
				}
				// 在月为2+闰年时，天数为29 + 平年时，天数为28
				else if (birthMonth == 2) {
					// Uses birthYear, read from the year wheel, so February follows the year
					// currently shown.
					if ((birthYear % 4 == 0 && birthYear % 100 != 0)
							|| (birthYear % 400 == 0)) {
						if (dayWheel.getAdapter().getItemsCount() != 29) {
							days = dayMap.get(29);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
							// 如果之前日期大于29，则变化后最大日期为29
							if (birthDay > 29) {
								dayWheel.setCurrentItem(28);
							}
						}
					} else {
						if (dayWheel.getAdapter().getItemsCount() != 28) {
							days = dayMap.get(28);
							dayWheel.setAdapter(new ArrayWheelAdapter(days));
							if (birthDay > 28) {
								dayWheel.setCurrentItem(27);
							}
						}
					}
				}
				// 其他月份，天数为31
				else {
					// All remaining months get the full 31-day table.
					if (dayWheel.getAdapter().getItemsCount() != 31) {
						days = dayMap.get(31);
						dayWheel.setAdapter(new ArrayWheelAdapter(days));
					}
				}
				break;
			}
		}
	};

	// 修改日期回调接口
	public interface OnBirthdaySelectListener {
		/**
		 * Receives the joined year, month and day labels built in the confirm handler.
		 */
		public void onDateSelected(StringBuffer date);
	}

	/**
	 * Must be set before confirm is tapped; the confirm handler uses it unguarded.
	 */
	public void setOnDateSelectListener(
			OnBirthdaySelectListener birthdaySelectListener) {
		listener = birthdaySelectListener;
	}
}
