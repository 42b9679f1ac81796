/*
 * Runs the launch screen. onCreate first calls checkLaunchState and then restoreSession. Only when
 * both return false does it inflate the layout, start one of two animations and post
 * scheduleStartup. That startup step saves a timestamp, calls requestLocation to register this
 * activity as the d listener on an e instance, and starts the Timer in checkDate. Three flags
 * shared across threads (countdownDone, animationDone, locationSuccess) decide when enterNearby
 * runs: either the scale animation ends after the callback has set locationSuccess, or the timer
 * posts message 333 and the handler finds both done flags and a stored boolean true. onResume
 * registers a LaunchReceiver that repeats requestLocation at most once per ten minutes, and
 * onDestroy cancels the timer, detaches the listener and unregisters the receiver.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.UserInfo2;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ProgressDownloader;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;

import frame.image.ImageLoader;
import frame.storage.FrameDispatcher;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用加载动画
 */
public class LoadingActivity extends BaseActivity implements d

{
	
	private SimpleDraweeView splashImage;
    private LinearLayout bottomLayout;
    private ImageView registImage;
    private ImageView loginImage;
    /**
     * checkDate replaces this timer each time it runs. It is cancelled by its own task, by the
     * scale animation's end listener and by onDestroy.
     */
    private Timer countdownTimer = null;
    /**
     * Boxed Boolean that is unboxed on every read. The timer thread writes it and the main thread
     * reads it, in both the handler and the animation listener.
     */
    private Boolean countdownDone = false;
    /**
     * Only the scale animation's end listener sets this. In the slide branch of loadSplash it
     * stays false, so message 333 never leads to enterNearby.
     */
    private boolean animationDone = false;
    /**
     * Counts timer ticks. Starting from 2, the ticks at 5 s, 6 s and 7 s leave 1, 0 and -1, so the
     * countdown ends at about 7 s unless locationSuccess ends it sooner.
     */
    private int countdown = 2;
    private e locationClient;
    /**
     * Set true only at the end of the errCode 0 path of the callback. It is set false for any
     * other code and when a name matches a rejected value.
     */
    private boolean locationSuccess;
    /**
     * Created once in onResume. The null check stops repeated resumes from registering a second
     * receiver.
     */
    private LaunchReceiver receiver;

	
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// When an existing instance is reordered to the front, this copy finishes at once and runs
		// none of the launch steps.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
		{
			finish();
		}
		else 
		{
			// The && short-circuits, so restoreSession runs only if checkLaunchState returned
			// false. Either one returning true has already started an exit or another screen, so
			// this activity just finishes.
			if (!checkLaunchState() && !restoreSession())
			{
				//加载布局还有注册
				setContentView(R.layout.yh_base_loading);
				// bindViews must run before loadSplash, because loadSplash uses splashImage and
				// bottomLayout.
				bindViews();
				loadSplash();
				scheduleStartup();
			}
			else 
			{
				finish();
			}
		}
		
		
	}

	private void bindViews()
	{
        splashImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
        bottomLayout = (LinearLayout) findViewById(R.id.loading_bottom_ll);
        registImage = (ImageView) findViewById(R.id.loading_bottom_regist_img);
        loginImage = (ImageView) findViewById(R.id.loading_bottom_login_img);
        
        registImage.setOnClickListener(clickListener);
        loginImage.setOnClickListener(clickListener);
	}
	
    private void loadSplash() 
    {
        // The stored boolean picks the path. If true, the splash scales and its end listener may
        // move on. If false, the register/login bar slides up and waits for a tap. In both paths
        // the image is requested at half the screen size, e.g. 540x960 on a 1080x1920 screen.
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")))
        {
        	DraweeController controller = ImageLoader.buildController(splashImage, Uri.parse(StringDecryptor.decrypt("")), MyApplication.deviceInfo.screenWidth / 2,
        			MyApplication.deviceInfo.screenHeight / 2);
        	splashImage.setController(controller);
        	splashImage.startAnimation(createScaleAnimation());
        	
        } else {
            DraweeController controller = ImageLoader.buildController(splashImage, Uri.parse(StringDecryptor.decrypt("")), MyApplication.deviceInfo.screenWidth / 2,
                    MyApplication.deviceInfo.screenHeight / 2);
        	splashImage.setController(controller);
            bottomLayout.setVisibility(View.VISIBLE);
            bottomLayout.startAnimation(createSlideAnimation());
        }
    }

    private void scheduleStartup()
    {
    	// A delay of 0 still queues the runnable on the main looper, so it runs after onCreate
    	// returns.
    	handler.postDelayed(new Runnable() 
    	{
			@Override
			public void run() 
			{
				//写入时间戳 
                long currentTime = System.currentTimeMillis();
                PrefsHelper.putLong(StringDecryptor.decrypt(""), currentTime);
                
                // requestLocation must come before checkDate. The handler's message 333 calls
                // locationClient.a, which needs the field that requestLocation has just set.
                requestLocation();

                checkDate();
			}
		}, 0);
        
    }
	
    private void requestLocation() {
        // The instance is kept so that the callback, the handler and onDestroy can later pass this
        // activity to locationClient.a(d).
        locationClient = e.a((Context) this);

        g locationOption = g.a();
        locationOption.a(0L);
        locationOption.a(3);

        // Registration is wrapped in a try block, so a failure is only printed. locationSuccess
        // then stays false and the countdown decides what happens next.
        try {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            locationClient.a(locationOption, this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    
    public void checkDate() {
        // Any earlier timer is cancelled first, so only one countdown runs at a time.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();

        // The first tick comes after 5000 ms, then one every 1000 ms. The task runs on the Timer
        // thread, so it only sets flags and hands off to the main-thread handler with message 333.
        countdownTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                countdown--;
                if (countdown < 0 || locationSuccess) {
                    countdownTimer.cancel();
                    countdownDone = true;
                    handler.sendEmptyMessage(333);
                }

            }
        }, 5000, 1000);
    }
    
    private void enterNearby()
    {
    	// Copies MyApplication.getStoredStringI() into preferences when locationSuccess is true or
    	// that string is non-empty.
    	if (locationSuccess || !TextUtils.isEmpty(MyApplication.getStoredStringI()))
    	{
    		PrefsHelper.putString(StringDecryptor.decrypt(""), MyApplication.getStoredStringI());
    	}
        // locationSuccess travels as a boolean extra. finish() then removes this screen from the
        // back stack.
        openActivityWithExtra(NearbyActivity.class, StringDecryptor.decrypt(""), locationSuccess);
        overridePendingTransition(R.anim.push_left_in_no_alpha, R.anim.push_left_out_no_alpha);
        finish();
    }


    private TranslateAnimation createSlideAnimation() 
    {
        // Moves the bar from one full own height below its place (1.0 relative to self) up to
        // rest, over 800 ms at constant speed.
        TranslateAnimation slideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnim.setInterpolator(new LinearInterpolator());
        slideAnim.setRepeatCount(0);
        slideAnim.setDuration(800);
        return slideAnim;
    }

    private ScaleAnimation createScaleAnimation() 
    {
        // Grows the image from 100% to 120% around its center over 2000 ms. setFillAfter keeps the
        // enlarged size after it ends.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(2000);
        scaleAnim.setFillAfter(true);
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
                // If the callback already succeeded, leave now. The timer is cancelled and cleared
                // only if it has not finished by itself. Otherwise nothing happens here, and the
                // countdown path decides.
                if (locationSuccess) {
                    if (!countdownDone)
                    {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    enterNearby();
                }
            }
        });
        return scaleAnim;
    }
    
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the tapped view's id. This activity is not finished here.
            switch (v.getId()) {
                case R.id.loading_bottom_regist_img:
                    openActivity(RegistActivity.class);
                    break;
                case R.id.loading_bottom_login_img:
                    openActivity(LoginActivity.class);
                    break;
                default:
                    break;
            }

        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // Guarded so that each resume after the first reuses the receiver already registered.
        if (receiver == null) {
            receiver = new LaunchReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecryptor.decrypt(""));
            registerReceiver(receiver, filter);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer posting message 333 after the activity is gone.
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Detaches the listener only if requestLocation ever set locationClient.
        if (locationClient != null)
            locationClient.a((d) this);
        if (receiver != null) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            unregisterReceiver(receiver);
        }
    }
    /**
     * Field-initialized on the main thread, so handleMessage runs there even though the Timer
     * thread sends the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 333:
                    // All three conditions must hold. Before leaving, the listener is detached so
                    // no callback arrives for a finished activity.
                    if (countdownDone && animationDone
                            && PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
                        locationClient.a((d) LoadingActivity.this);
                        enterNearby();
                    }
                    break;

                default:
                    break;
            }

        };
    };
    
    @Override
    public void a(String s, int i, String s1)
    {}

    @Override
    public void a(c rs, int errCode, String errStr) 
    {
        // Only errCode 0 is processed. Every other code logs and clears locationSuccess.
        switch (errCode) 
        {
            case 0:
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                // Concatenating with "" turns each result into a String, and a null result becomes
                // "null".
                PrefsHelper.putString(StringDecryptor.decrypt(""), rs.b() + "");
                PrefsHelper.putString(StringDecryptor.decrypt(""), rs.c() + "");
                
                String city = rs.g();
                String locationCity = rs.h();
                String locationProvince = rs.f();

                // When city is empty, the name handling is skipped and the method goes straight to
                // the final steps, ending with locationSuccess true.
                if (!TextUtils.isEmpty(city))
                {
                    // Normalization: a suffix is appended to city if missing, the province and
                    // city values are replaced when they match given strings ignoring case, and
                    // city is replaced when it starts with a given prefix.
                    if (!city.endsWith(StringDecryptor.decrypt(""))) {
                        city += StringDecryptor.decrypt("");
                    }

                    if (locationProvince.equalsIgnoreCase(StringDecryptor.decrypt("")))
                        locationProvince = StringDecryptor.decrypt("");

                    if (locationCity.equalsIgnoreCase(StringDecryptor.decrypt("")))
                        locationCity = StringDecryptor.decrypt("");

                    if (city.startsWith(StringDecryptor.decrypt("")))
                        city = StringDecryptor.decrypt("");
                    // If any of the three names equals the rejected value, the listener is
                    // detached and the method returns early. This skips the step messages and the
                    // device-info request and leaves locationSuccess false.
                    if (StringDecryptor.decrypt("").equals(locationProvince) ||
                            StringDecryptor.decrypt("").equals(locationCity) ||
                            StringDecryptor.decrypt("").equals(city))
                    {
                    	locationSuccess = false;
                        locationClient.a((d) this);
                        return;
                    }
                    else 
                    {
                            // Four writes: province, then city under two keys, then locationCity.
                            // A log line follows that joins them with the current Date.
                            PrefsHelper.putString(StringDecryptor.decrypt(""),
                                    locationProvince);
                            PrefsHelper.putString(StringDecryptor.decrypt(""),
                                    city);
                            PrefsHelper.putString(StringDecryptor.decrypt(""), city);
                            PrefsHelper.putString(StringDecryptor.decrypt(""),
                                    locationCity);
                        
    					String msg = StringDecryptor.decrypt("")
    								+ locationProvince + StringDecryptor.decrypt("")
    								+ city + StringDecryptor.decrypt("")
    								+ locationCity + "  " + new Date().toString();
    					Logger.log("", msg);
                        }
                }
                
                // Detaches this listener once a successful result has been handled.
                locationClient.a((d) this);
                // readInt defaults to 0. A step from 1 to 12 selects one set of five strings in
                // showStepMessages; 0 or a negative value skips the call. For example, a stored 3
                // reaches case 3.
                int step = PrefsHelper.readInt(StringDecryptor.decrypt(""), 0);
                if (step > 0) {
                    showStepMessages(step);
                }
                // The device-info request is sent only when a current user id exists.
                if (MyApplication.getCurrentUserId() != null)
                {
					RequestFactory.buildDeviceInfoRequest().execute(getActivityInstance(), 666);
				}

                // Set last, so the timer task and the animation listener see success only after
                // every write above is done.
                locationSuccess = true;
                break;
            default:
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                locationSuccess = false;
                break;
        }
    }

    private void showStepMessages(int step) {
        // Values above 12 fall to the default and store nothing.
        switch (step) {
            case 1:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 2:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 3:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 4:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 5:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 6:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;

            case 7:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 8:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;
            case 9:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;

            case 10:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;

            case 11:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;

            case 12:
                storeValues(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                break;

            default:
                break;
        }
    }


    /**
     * Writes the five values chosen in showStepMessages, one PrefsHelper.putString per write.
     */
    private void storeValues(String ageS, String heightS, String salaryS, String eduS, String sex) {

        PrefsHelper.putString(StringDecryptor.decrypt(""), ageS);
        PrefsHelper.putString(StringDecryptor.decrypt(""), heightS);
        PrefsHelper.putString(StringDecryptor.decrypt(""), salaryS);
        PrefsHelper.putString(StringDecryptor.decrypt(""), eduS);
        PrefsHelper.putString(StringDecryptor.decrypt(""), eduS);
        PrefsHelper.putString(StringDecryptor.decrypt(""), sex);
    }

    /**
     * Every key routed here is consumed by returning true, whatever the key code, after
     * handleDoubleBackExit runs.
     */
    @Override
    public boolean superOnKeyDown(int keyCode, KeyEvent event)
    {
    	handleDoubleBackExit();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);

        // A reused instance that receives a new intent reruns the exit check and, only if that
        // returns false, restoreSession.
        if (!checkLaunchState() && restoreSession())
        {
        }
    }

    private boolean checkLaunchState()
    {
        boolean needExit = false;

        // Without mounted external storage, the method shows a toast, finishes, exits the app and
        // returns true at once, skipping the stored-flag check.
        if (!CommonUtils.isExternalStorageMounted())
        {
            showToast(StringDecryptor.decrypt(""));
            finish();
            MyApplication.exitApp(getApplicationContext());
            return true;
        }
        
        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

		// When this stored flag is set, FrameDispatcher is given
		// ProgressDownloader.externalCacheDir before the app exits, and the method returns true.
		if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")))
		{
			Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
			FrameDispatcher.dispatch(ProgressDownloader.externalCacheDir);
			finish();
			// 完全退出
			MyApplication.exitApp(getApplicationContext());
			needExit = true;
		}

        return needExit;
    }

    private boolean restoreSession()
    {
        boolean autoLogin = false;

        // The flag is cleared first, so the next launch takes the normal path.
        if (PrefsHelper.getBoolean(StringDecryptor.decrypt("")))
        {
        	Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
            // Replaces configHolder with a new UserInfo2 and calls logoutUser before starting
            // NearbyActivity in a new task. Returning true makes onCreate finish this screen.
            MyApplication.configHolder = new UserInfo2();
            MyApplication.logoutUser();
			ActivityNavigator.startActivityNewTaskWithLogin(getActivityInstance(), NearbyActivity.class);

            autoLogin = true;
        }
        return autoLogin;
    }
    
    class LaunchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // Only the one configured action is handled.
            if (intent.getAction().equals(
            		StringDecryptor.decrypt(""))) {
                long currTime = System.currentTimeMillis();
                long prevTime = PrefsHelper.readLong(StringDecryptor.decrypt(""), 0L);

                // Throttles to ten minutes (600000 ms). With prev 1000000 and now 1500000, the gap
                // of 500000 is ignored; with now 1700000, the gap of 700000 passes. Math.abs means
                // a clock moved back by less than ten minutes is also ignored.
                if (Math.abs(currTime - prevTime) <= 10 * 60 * 1000)
                    return;

                // Each accepted broadcast saves the new time, and requestLocation replaces
                // locationClient with a new instance.
                PrefsHelper.putLong(StringDecryptor.decrypt(""), currTime);

                requestLocation();
            }
        }
    }
}
