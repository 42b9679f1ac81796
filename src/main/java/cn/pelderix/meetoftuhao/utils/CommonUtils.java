/*
 * Independent static helpers for string and number formatting, input-format checks, date
 * arithmetic, view and device queries, and price checks against the signed-in user. The only
 * mutable state is lastClickTime, which isIntervalElapsed reads and updates for every caller in
 * the process. The price checks and getDeductibleAmount read MyApplication.currentUser, so a user
 * must be set before they are called.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecryptor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用工具
 */
public class CommonUtils {

    // 上次点击的时间
    private static long lastClickTime = 0;

    /**
     * 过滤图片地址的前缀，得到可直接加载的地址
     */
    public static String filterPrefix(String url) {
        // Null and empty input both give "", so the method never returns null.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String prefix = StringDecryptor.decrypt("");
        // Only a leading match is removed, and only once; a url that does not start with the
        // prefix comes back unchanged.
        if (url.startsWith(prefix)) {
            return url.substring(prefix.length());
        }
        return url;
    }

    /**
     * 格式化数值：最多两位小数，去掉末尾的0（整数不带小数点）
     */
    public static String formatDecimal(double value) {
        // Rounds half up to two places, then drops trailing zeros: 1.005 gives "1.01", 2.50 gives
        // "2.5" and 3.0 gives "3". toPlainString keeps 100.00 as "100" rather than the "1E+2" that
        // toString would print after stripping zeros.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * 用参数填充字符串资源
     */
    public static String getFormattedString(Context context, String[] args, int resId) {
        // The cast makes args the varargs array itself, so each element fills one placeholder of
        // the resource string in order.
        return String.format(context.getString(resId), (Object[]) args);
    }

    /**
     * 最上层Activity的类名
     */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // Returns null, rather than throwing, when no task is reported or the top task has no
        // activity.
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /**
     * 本机的IPv4地址
     */
    public static String getNetworkIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and their addresses are walked in the order the system lists them. The
            // first address that is IPv4 and not loopback wins. IPv6 addresses are skipped, and ""
            // is returned when nothing matches or the interface list cannot be read.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 停止列表的惯性滑动
     */
    public static void stopFling(AbsListView listView) {
        // A smooth scroll of zero distance ends any fling that is running, leaving the list where
        // it is.
        listView.smoothScrollBy(0, 0);
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
     * which becomes 28.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 是否手机号：1开头的11位数字
     */
    public static boolean isIdCard(String text) {
        // Accepts exactly 11 ASCII digits starting with '1', for example "13800138000". Checking
        // the length before charAt keeps an empty string from throwing.
        return text != null && text.length() == 11 && text.charAt(0) == '1' && isDigits(text);
    }

    /**
     * 密码格式：6到16位字母或数字
     */
    public static boolean isPhoneNumber(String text) {
        // Allows 6 to 16 characters, bounds included, and only ASCII letters and digits: "abc123"
        // passes, while "abc12" and "abc_123" fail.
        if (text == null || text.length() < 6 || text.length() > 16) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only '0' to '9' count as digits, so full-width digits, spaces or '+' fail. An empty string
     * passes, so callers must check the length themselves.
     */
    private static boolean isDigits(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < '0' || text.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否JSON对象字符串
     */
    public static boolean isValidJson(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // Only a JSON object parses here; an array such as "[1,2]" or a bare value such as "1"
            // throws and gives false.
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 省份和城市拼成地址，直辖市只显示城市
     */
    public static String combinePrefix(String city, String province) {
        // TextUtils.equals treats two nulls as equal, so a missing city and province return null.
        if (TextUtils.equals(city, province)) {
            return city;
        }
        return province + StringDecryptor.decrypt("") + city;
    }

    public static void setMargins2(View view, int left, int top, int right, int bottom) {
        // The cast throws ClassCastException unless the parent uses margin-aware layout params.
        // Setting the params again makes the view lay out with the new margins.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * 价格是否超出当前用户的余额
     */
    public static boolean isAboveLowerBound(double price) {
        // Strictly greater: a price equal to the balance returns false.
        return price > MyApplication.currentUser.getBalance().doubleValue();
    }

    /**
     * 价格是否超出当前用户的第二种余额
     */
    public static boolean isAboveUpperBound(double price) {
        // Uses the same strict comparison as isAboveLowerBound, but against the value of the
        // current user's getLongitude().
        return price > MyApplication.currentUser.getLongitude().doubleValue();
    }

    /**
     * 去掉特殊字符，只保留文字和数字
     */
    public static String stripSpecialChars(String text) {
        // Character.isLetterOrDigit keeps letters and digits of any script and drops spaces and
        // punctuation: "a b,中1" gives "ab中1".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static boolean isExternalStorageMounted() {
        // Only a read-write mount counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 距上次点击是否已过了指定时间，防止重复点击
     */
    public static boolean isIntervalElapsed(long interval) {
        long now = System.currentTimeMillis();
        // The timestamp is replaced only when the call returns true. With an interval of 500,
        // calls at 1000, 1300 and 1600 ms give true, false, true, because 1600 is measured from
        // 1000, not from 1300.
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * 两个日期相差的天数（first早于second时为负）
     */
    public static int compareDays(Date first, Date second) {
        // Compares midnights rather than raw times, so the hours of day do not matter, and
        // rounding absorbs 23- or 25-hour days. For example, the 10th at 18:00 against the 8th at
        // 09:00 gives 2, and the reverse order gives -2.
        return (int) Math.round((startOfDay(first) - startOfDay(second)) / 86400000.0);
    }

    /**
     * Truncates to midnight in the default time zone, because Calendar.getInstance uses that zone.
     */
    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static Date parseDate(String text, String pattern) {
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads. Unparseable text gives null, and an invalid pattern throws
            // IllegalArgumentException.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 是否锁屏
     */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Reports whether the keyguard currently restricts input.
        return manager.inKeyguardRestrictedInputMode();
    }

    /**
     * 可抵扣的金额：每10星抵1币，最多抵扣全部价格
     */
    public static long getDeductibleAmount(Double price) {
        // Both values are floored before use, and ten stars cover one coin. With a price of 12.8
        // and 57.3 stars: min(12, 57 / 10 = 5) = 5. With a price of 3.5 and 100 stars: min(3, 10)
        // = 3.
        long maxCoin = (long) Math.floor(price.doubleValue());
        long balanceStar = (long) Math.floor(MyApplication.currentUser.getStarBalance().doubleValue());
        return Math.min(maxCoin, balanceStar / 10L);
    }
}
