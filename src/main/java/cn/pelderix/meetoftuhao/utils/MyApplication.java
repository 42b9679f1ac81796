/*
 * Application subclass that holds the app's process-wide state in static fields and starts its
 * subsystems. In onCreate the main process restores the saved user and config from DataCache,
 * measures the screen and device ids, fills the category drawable maps, restores cached base URLs
 * and starts broadcasts and services. The main process and one other named process then initialise
 * RongIM push and the IM kit, and when a saved user exists setupRongListeners connects and
 * installs the chat listeners. Other classes read currentUser, userConfig and the caches directly,
 * persist them through saveUserData, and use the activity-stack helpers to finish screens or kill
 * the process. Static helpers that call getInstance2 need the main-process branch of onCreate to
 * have run, because only that branch assigns instance2.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AcceptPeople;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.UserInfo2;
import cn.pelderix.meetoftuhao.bean.UserSaveData;
import cn.pelderix.meetoftuhao.chat.ChatManager;
import cn.pelderix.meetoftuhao.constants.EnvConstants;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.helper.AgoraCallHelper;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.cache.CacheRefresher;
import cn.pelderix.meetoftuhao.module.base.view.floating.window.FloatWindowManager;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.message.command.CommandMessageHandler;
import cn.pelderix.meetoftuhao.module.message.command.MessageLimiter;
import cn.pelderix.meetoftuhao.module.message.command.MessageRecallHelper;
import cn.pelderix.meetoftuhao.module.message.provider.ConversationListProvider;
import cn.pelderix.meetoftuhao.module.message.provider.CustomExtensionModule;
import cn.pelderix.meetoftuhao.module.message.provider.RichContentMessageProvider;
import cn.pelderix.meetoftuhao.module.message.provider.TextMessageProvider;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsHelper;
import frame.analytics.config.BaseUrl;
import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;
import frame.device.DeviceInfoProvider;
import frame.net.HttpClient;
import frame.net.upload.RequestConfig;
import frame.service.SysTimeService;
import frame.storage.CryptoUtils;
import frame.storage.DataCache;
import frame.storage.FrameDispatcher;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Application入口
 */
@SuppressLint("NewApi")
public class MyApplication extends FrameApplication {
    /**
     * Written together with its DataCache entry by setJumpMall; assigning the field directly
     * leaves the persisted copy unchanged.
     */
    public static JumpMall jumpMall ;
    public static boolean analyticsFlag = false;
    public static String currentString = null;
    public static Class loginActivityClass ;
    public static Class targetActivityClass ;

    /**
     * The logged-in user, restored from DataCache in onCreate and set to null by logoutUser.
     * updateLocation and the portrait click listeners dereference it directly, so they assume a
     * user is set when they run.
     */
    public static User currentUser ;
    /**
     * Filled once by initDeviceInfo in the main process and null before that; its width is always
     * the shorter side of the display.
     */
    public static ScreenInfo deviceInfo;
    /**
     * Assigned only inside the main-process branch of onCreate, so in any other process
     * getInstance2 returns null.
     */
    private static MyApplication instance2;
    /**
     * Starts as an empty config and is replaced by the restored one. onCreate swaps a null
     * restored config for a new object, so after startup readers normally see an instance.
     */
    public static UserDataConfig userConfig = new UserDataConfig();
    public static Vector<Goods> goodsList = new Vector<Goods>();
    /**
     * Open activities in registration order: registerActivity appends, unregisterActivity removes,
     * and finishAllActivities drains it from the head.
     */
    private static LinkedList<Activity> activityStack = new LinkedList<Activity>();
    private static LinkedList<Activity> finishedActivities = new LinkedList<Activity>();

    private static AcceptPeople acceptPeople = null;
    private static AppointmentMessage appointmentMessage = null;


    public static String pendingValue = null;
    public static boolean enabledFlag = true;


    private static String channelId;
    public static String externalPathTwo;
    public static String externalPathThree;
    public static String externalPathOne;
    /**
     * Category index to drawable id maps, each replaced by its init method in onCreate. Index 12
     * has no entry in any of the category maps, so get(12) returns null and callers must handle
     * that.
     */
    public static HashMap<Integer,Integer> defaultCategoryIcons;//分类图标
    public static HashMap<Integer,Integer> selectedCategoryIcons;//分类图标
    public static HashMap<Integer,Integer> pressedCategoryIcons;
    public static HashMap<Integer,Integer> categoryPictures;//分类图片
    public static HashMap<Integer,Integer> customPictures;//自定义图片

    /**
     * Lazily filled asset maps where null means not loaded yet. Nothing here resets them, so each
     * asset is parsed at most once per process once its field is set.
     */
    public static HashMap<String,String[]> cachedStringMapQ;
    public static HashMap<String,String[]> cachedStringMapR;
    public static HashMap<String,String[]> cachedAssetMap;

    /**
     * Loads on the first call and keeps the result, including the empty map loadStringMapAsset
     * returns when reading or parsing fails, so a failed read is not retried later in the same
     * process.
     */
    public static HashMap<String,String[]> getCachedStringMapQ() {
        if (cachedStringMapQ != null) {
            return cachedStringMapQ;
        }
        // 从 assets 中读取字符串数据
        cachedStringMapQ = loadStringMapAsset(StringDecryptor.decrypt(""));
        return cachedStringMapQ;
    }

    /**
     * Same lazy pattern as getCachedStringMapQ, but loads through loadStringMapAssetCopy; a failed
     * load is also cached as an empty map.
     */
    public static HashMap<String,String[]> getCachedStringMapR() {
        if (cachedStringMapR != null) {
            return cachedStringMapR;
        }
        // 从 assets 中读取字符串数据
        cachedStringMapR = loadStringMapAssetCopy(StringDecryptor.decrypt(""));
        return cachedStringMapR;
    }

    public static ConcurrentHashMap<Long, Dynamic> dynamicCache;
    public static Dynamic selectedDynamic;
    public static Dynamic currentDynamic;
    public static Boolean readyFlag = true;
    public static UserInfo2 configHolder = new UserInfo2();
    /**
     * Lookup tables built once at class load from StringDecryptor output. Callers index into them
     * by position, so inserting or removing an entry shifts every later index and changes what
     * existing indexes return.
     */
    public static String []stringTableOne = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    public static String []stringTableTwo = {
            "",
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    public static String []stringTableThree = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    public static String []stringTableFour = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };
    public static String []stringTableFive = {
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt(""),
            StringDecryptor.decrypt("")
    };

    /**
     * Each of these accessors reads or writes one SharedPreferences entry through PrefsHelper
     * under a key from StringDecryptor; a missing entry yields whatever default PrefsHelper
     * applies.
     */
    public static String getStoredStringF() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getStoredStringG() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getStoredStringH() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getStoredStringI() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getStoredStringJ() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static String getStoredStringK() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static long getStoredLong() {
        return PrefsHelper.getLong(StringDecryptor.decrypt(""));
    }

    public static void saveLong(Long value) {
        PrefsHelper.putLong(StringDecryptor.decrypt(""), value);
    }

    public static String getStoredStringM() {
        return PrefsHelper.getString(StringDecryptor.decrypt(""));
    }

    public static void saveString(String value) {
        PrefsHelper.putString(StringDecryptor.decrypt(""), value);
    }

    /**
     * Returns null until the main-process branch of onCreate has run, and always null in other
     * processes, so static helpers built on it need that branch to have completed.
     */
    public static MyApplication getInstance2(){
        return instance2;
    }

    //用户一些基本内容缓存
    public static ConcurrentHashMap<String, UserInfo> userInfoCache = new ConcurrentHashMap<String,io.rong.imlib.model.UserInfo>();
    public static User previousUser;
    public static User backupUser;

    @Override
    public void onCreate() {
        super.onCreate();
        // These three paths are built in every process, before the process check; each is the
        // app-specific external files directory followed by a suffix from StringDecryptor.
        externalPathTwo =getExternalFilesDir(null) + StringDecryptor.decrypt("");
        externalPathThree =getExternalFilesDir(null) + StringDecryptor.decrypt("");
        externalPathOne =getExternalFilesDir(null) + StringDecryptor.decrypt("");
        //获取进程名
        String strProcessName = getProcessName(getApplicationContext());
        //仅在主进程中执行
        if (getApplicationInfo().packageName.equals(strProcessName)){
            long startTime=System.currentTimeMillis(); //记录Application启动时间
            // The start time is stored as a decimal string, and the elapsed time logged below is
            // measured from this same value, e.g. a start of 1000 ms and sw of 1250 ms logs 250.
            PrefsHelper.putString(StringDecryptor.decrypt(""),""+startTime);
            instance2=this;
            // A saved UserSaveData restores both user and config. After logoutUser the saved
            // object is an empty UserSaveData, so user becomes null here and a null config is
            // replaced by a new one; when nothing was saved at all, the static defaults stay.
            UserSaveData userSaveData = new DataCache<UserSaveData>().get(StringDecryptor.decrypt(""));
            if(userSaveData != null){
                currentUser = userSaveData.user;
                userConfig = userSaveData.config;
                if(userConfig == null){
                    userConfig = new UserDataConfig();
                }
            }
            //获取设备信息
            initDeviceInfo();

            // The five drawable maps are built before any screen can read them; each init assigns
            // a fresh HashMap rather than adding to an existing one.
            initDefaultIconMap();
            initSelectedIconMap();
            initPressedIconMap();
            initCategoryPictureMap();
            initCustomPictureMap();

            // 恢复缓存的地址配置
            restoreCachedConfigs();

            long sw= System.currentTimeMillis();
            Logger.log(StringDecryptor.decrypt(""),""+(sw-startTime));
            //发送用户信息
            sendUserBroadcast();
            // sendUserBroadcast sends only when a user was restored, so it has to follow the
            // DataCache read above; the startup broadcast depends only on a stored preference
            // flag.
            sendStartupBroadcast();
            //启动后台服务
            startBackService();
            // SysTimeService is started on every main-process launch, and a daily alarm is then
            // scheduled from the current time.
            startService(new Intent(this, SysTimeService.class));
            AlarmHelper.scheduleDailyAlarm(this, System.currentTimeMillis());
        }

        Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+strProcessName);
        // Push registration and RongIM are initialised in the main process and in one more process
        // whose name is compared to a StringDecryptor value; every other process skips all IM
        // setup.
        if (getApplicationInfo().packageName.equals(strProcessName) || StringDecryptor.decrypt("").equals(strProcessName)){
            /**
             * 小米推送注册
             */
            RongPushClient.registerMiPush(this, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            /**
             * 华为推送注册
             */
            RongPushClient.registerHWPush(this);
            //初始化rongIM
            RongIM.init(this);
            /**
             * 找到默认的扩展模块，用自定义的扩展模块替换它
             */
            List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
            // Only the first DefaultExtensionModule found is swapped out; if the module list is
            // null or holds none, CustomExtensionModule is not registered at all.
            IExtensionModule defaultModule = null;
            if (moduleList != null){
                for (IExtensionModule module : moduleList){
                    if (module instanceof DefaultExtensionModule){
                        defaultModule = module;
                        break;
                    }
                }
                if (defaultModule != null){
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    //替换默认扩展模块
                    RongExtensionManager.getInstance().registerExtensionModule(new CustomExtensionModule());
                }
            }
            //初始化IM等数据连接
            if(currentUser != null){
                Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                // Without a restored user nothing connects here; setupRongListeners itself also
                // does nothing when the token is null or empty.
                setupRongListeners();
            }
        }
        // Runs in every process, after the IM branch, whether or not that branch applied.
        CacheRefresher.init(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded;
        // CacheRefresher.attach follows it so its classes can come from any dex file.
        MultiDex.install(this);
        CacheRefresher.attach(base);
    }

    /**
     * 获取进程号对应的进程名
     * @param context
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // Matches this process's pid against the running app processes and returns that entry's
        // name; returns null when the ActivityManager is unavailable or no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(ActivityManager.class);
        if (mActivityManager != null){
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static String getChannelId(){
        // The Umeng channel is read once and kept; if getChannel returns null it is read again on
        // the next call. Needs getInstance2 to be non-null.
        if (channelId == null) {
            channelId = com.umeng.analytics.AnalyticsConfig.getChannel(getInstance2());
        }
        return channelId;
    }
    /**
     * 获取用户Id
     * @return
     */
    public static Long getCurrentUserId(){
        // Returns null rather than throwing when no user is logged in, so callers must handle a
        // null Long before unboxing.
        return currentUser==null?null:currentUser.getUserId();
    }
    /**
     * 获取用户Nickname
     * @return
     */
    public static String getUserNickname(){
        return currentUser==null?null:currentUser.getNickname();
    }

    /**
     * 连接融云IM
     */
    public static void connectRongIM(){
        try {
            // Connects with the current user's token. The receive, status and unread listeners
            // below are registered only in onSuccess, so a rejected token or a failed connection
            // leaves none of them installed by this method.
            RongIM.connect(currentUser.getToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                }

                @Override
                public void onSuccess(String userid) {
                    Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));

                    //连接成功后设置消息监听
                    RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
                        @Override
                        public boolean onReceived(Message message, int left) {
                            // Messages whose object name matches a StringDecryptor command type go
                            // to CommandMessageHandler; the cast assumes the content is a
                            // CommandMessage whenever that name matches.
                            if(TextUtils.equals(message.getObjectName(), StringDecryptor.decrypt(""))){
                                //指令消息交由处理器处理，不显示
                                CommandMessage commandMessage = (CommandMessage) message.getContent();
                                CommandMessageHandler.handleCommand(message,commandMessage);
                                return false;
                            } else {
                                // Messages sent by the current user skip the handlers and go
                                // straight to the broadcast below. The sender id is compared as a
                                // string, so user id 42 matches sender "42".
                                if(!TextUtils.equals(message.getSenderUserId(),""+currentUser.getUserId())){//此处发信人不是自己
                                    Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+message.getSenderUserId());
                                    //特殊消息已处理则拦截
                                    if(MessageRecallHelper.handleSpecialMessage(message,left)) {
                                        return true;
                                    }
                                    PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
                                    ImMessageHandler.handleIncomingMessage(message);
                                }
                                //发送广播通知
                                Intent intent=new Intent(StringDecryptor.decrypt(""));
                                getInstance2().sendBroadcast(intent);
                                return false;
                            }
                        }
                    });

                    RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        @Override
                        public void onChanged(ConnectionStatus connectionStatus) {
                            // Only a change to CONNECTED is acted on; disconnects and other states
                            // are ignored here.
                            if(connectionStatus==ConnectionStatus.CONNECTED){
                                ChatManager.getInstance().onConnected();
                            }
                        }
                    });
                    
                    // The count received covers PRIVATE conversations only, since that is the one
                    // type passed to the observer; it is stored in preferences before the floating
                    // window is updated.
                    RongIM.getInstance().addUnReadMessageCountChangedObserver(new IUnReadMessageObserver() {
                        @Override
                        public void onCountChanged(int i) {
                            //int i 是未读消息总数
                            PrefsHelper.putInt(StringDecryptor.decrypt(""),i);
                            FloatWindowManager.update(FloatWindowManager.floatView);
                        }
                    }, Conversation.ConversationType.PRIVATE);

                    // A stored message state is handled once: 1 inserts a customer-service
                    // notification, 2 inserts it and pins that conversation to the top, any other
                    // value inserts nothing, and in every case the key is removed afterwards so
                    // the next connection does not repeat it.
                    String messageStateKey = StringDecryptor.decrypt("");
                    if (PrefsHelper.contains(messageStateKey)) {
                        int messageState = PrefsHelper.getInt(messageStateKey);
                        // 检查消息状态
                        if(messageState==1){
                            // 插入一条客服会话提示消息
                            InformationNotificationMessage infoMessage = InformationNotificationMessage.obtain(StringDecryptor.decrypt(""));
                            RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""), infoMessage,null);
                        } else if(messageState == 2){
                            // 插入一条客服会话提示消息，并置顶该会话
                            InformationNotificationMessage infoMessage = InformationNotificationMessage.obtain(StringDecryptor.decrypt(""));
                            RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecryptor.decrypt(""), StringDecryptor.decrypt(""),infoMessage,null);
                            RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecryptor.decrypt(""),true,null);
                        }
                        // 清除保存的状态
                        PrefsHelper.remove(messageStateKey);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the connection, such as one from a null
            // currentUser, are logged here instead of reaching the caller.
            Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));
            e.printStackTrace();
        }
    }

    /**
     * 注册管理IM用户信息
     */
    public static void setupRongListeners(){
        // Does nothing unless a user with a non-empty token exists. It starts the connection first
        // and then installs the conversation, conversation-list, user-info and send listeners and
        // the message templates.
        if(currentUser != null && currentUser.getToken()!=null && currentUser.getToken().length()>0){
            connectRongIM();

            //设置会话界面操作的监听器
            RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
                @Override
                public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    //当点击用户头像时触发
                    try{
                        // Ids up to 10000 and ids that are not numbers return false, leaving the
                        // click unconsumed; e.g. "10000" and "abc" fall through here, while
                        // "10001" opens a profile.
                        if(Long.parseLong(userInfo.getUserId())<=10000){
                            return false;
                        }
                    }catch (Exception e){
                        return false;
                    }

                    Intent intent=new Intent();
                    // The current user's own portrait opens MeHomeActivity. For any other id the
                    // id is first stored in preferences; the intent carries no extra, so that
                    // preference is the only place the id is passed.
                    if(Long.parseLong(userInfo.getUserId())==currentUser.getUserId()){
                        intent.setClass(context, MeHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }else{
                        PrefsHelper.putLong(StringDecryptor.decrypt(""),Long.parseLong(userInfo.getUserId()));
                        intent.setClass(context, OthersHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }
                    return true;
                }
                @Override
                public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                    return false;
                }
                @Override
                public boolean onMessageClick(Context context, View view, Message message) {
                    // Only text and rich-content messages have their extra routed; image and voice
                    // messages return false straight away, and other content types reach the end
                    // with no extra. A non-empty extra goes to
                    // ImMessageHandler.routeMessageAction, whose result decides whether the click
                    // counts as handled.
                    MessageContent content = message.getContent();
                    Boolean receivedFlag = false;
                    String pushData = null;

                    // Determine message type and fetch its respective push data
                    if (content instanceof TextMessage) {
                        pushData = ((TextMessage) content).getExtra();
                    } else if (content instanceof ImageMessage) {
                        ((ImageMessage) content).getExtra();
                        return false;
                    } else if (content instanceof VoiceMessage) {
                        ((VoiceMessage) content).getExtra();
                        return false;
                    } else if (content instanceof RichContentMessage) {
                        pushData = ((RichContentMessage) content).getExtra();
                    }

                    // Invoke method to handle the received push data
                    if (pushData != null && pushData.length() > 0) {
                        return ImMessageHandler.routeMessageAction(context, pushData, message);
                    }
                    return false;
                }

                @Override
                public boolean onMessageLongClick(Context context, View view, Message message) {
                    return false;
                }

                @Override
                public boolean onMessageLinkClick(Context context, String s) {
                    // A link is handled only when it starts with one of two StringDecryptor
                    // prefixes and ends with a StringDecryptor suffix; any other link returns
                    // false.
                    if ((s.startsWith(StringDecryptor.decrypt("")) || s.startsWith(StringDecryptor.decrypt(""))) && s.endsWith(StringDecryptor.decrypt(""))) {
                        // The file name is a StringDecryptor prefix plus the text after the last
                        // separator; if the separator is absent, lastIndexOf gives -1, the +1
                        // makes it 0, and the whole link is appended.
                        String apkFileName = StringDecryptor.decrypt("") + s.substring(s.lastIndexOf(StringDecryptor.decrypt("")) + 1);
                        // The apk is looked up in the public Downloads directory under that name,
                        // so a file downloaded by an earlier click is found again instead of being
                        // fetched twice.
                        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkFileName);

                        // An existing file launches the package if it is already installed,
                        // otherwise opens the apk for installation when it is a valid apk; the
                        // package is removed from or added to the primary list to match the path
                        // taken.
                        if (AppUtils.fileExists(apkFile)) {
                            // 尝试启动已安装的应用
                            String packageName = AppUtils.getApkPackageName(context, apkFile.getPath());
                            if (!TextUtils.isEmpty(packageName) && AppUtils.isPackageInstalled(context, packageName)) {
                                AppUtils.launchApp(context, packageName);
                                AppUtils.removeFromPrimaryList(packageName);
                            } else {
                                // 打开文件以进行安装
                                if (AppUtils.isApkFile(context, apkFile.getPath())) {
                                    Uri apkUri = Uri.fromFile(apkFile);
                                    AppUtils.openFileUri(context, apkUri);
                                    AppUtils.addToPrimaryList(packageName);
                                }
                            }
                        } else {
                            // A missing file is downloaded only when a network is available; its
                            // file name is added to the secondary list and a toast is shown.
                            // Whatever happens, a matching link returns true.
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                // 开始下载任务
                                AppUtils.downloadFile(context, s, apkFile.getName());
                                AppUtils.addToSecondaryList(apkFile.getName());
                                Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                            } else {
                                // 无网络，提示用户
                                Toast.makeText(context, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true; // 已处理点击
                    }
                    return false; // 未处理点击
                }
            });

            //设置会话列表界面操作的监听器
            RongIM.setConversationListBehaviorListener(new RongIM.ConversationListBehaviorListener() {
                @Override
                public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
                    //当点击会话头像后执行
                    try{
                        // Same id rule as the chat-screen portrait click: non-numeric ids and ids
                        // up to 10000 are left unconsumed.
                        if(Long.parseLong(s)<=10000){
                            return false;
                        }
                    }catch (Exception e){
                        return false;
                    }

                    Intent intent=new Intent();
                    if(Long.parseLong(s)==currentUser.getUserId()){
                        intent.setClass(context, MeHomeActivity.class);
                        // NEW_TASK is added here, unlike the chat-screen portrait click, so the
                        // start also works when the given context is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }else{
                        PrefsHelper.putLong(StringDecryptor.decrypt(""),Long.parseLong(s));
                        intent.setClass(context, OthersHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        context.startActivity(intent);
                    }
                    return true;
                }

                @Override
                public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
                    //当长按会话头像后执行
                    return false;
                }
                @Override
                public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
                    //当长按会话后执行
                    return false;
                }
                // Plain taps on a conversation, like the long presses above, return false and are
                // not consumed here.
                @Override
                public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
                    return false;
                }
            });

            // Resolves a user id in a fixed order: the logged-in user built from currentUser, then
            // the in-memory cache, then the local database, and last a server request. Database
            // and server hits go into userInfoCache and server hits also into the database, so a
            // later lookup for the same id stops earlier. Returns null when the server reply is
            // null or lacks its data object.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public io.rong.imlib.model.UserInfo getUserInfo(String userid) {

                    UserInfo result = null;
                    if (getCurrentUserId() != null && ("" + getCurrentUserId()).equals(userid)) {
                        // 当前登录用户
                        result = new UserInfo("" + currentUser.getUserId(), currentUser.getNickname(), Uri.parse(currentUser.getAvatar()));
                    } else if (userInfoCache.containsKey(userid)) {
                        result = userInfoCache.get(userid);
                    } else {
                        // 在本地数据库中查找
                        result = UserInfoDao.findByUserId(userid);
                        if (result != null) {
                            // 如果在本地数据库中找到
                            userInfoCache.put(userid, result);
                        } else {
                            // 调用服务器获取用户信息
                            HttpClient httpClient = new HttpClient();
                            RequestConfig config = RequestFactory.buildNicknameRequest(userid);
                            // The request is sent synchronously inside getUserInfo; the result is
                            // built from two string fields of the returned data object, and
                            // optString gives an empty string for either field when it is missing.
                            JSONObject jsonObject = httpClient.postForm(
                                    config.getUrl(), config.getParams()
                            ).getJson();

                            if (jsonObject != null && !jsonObject.isNull(StringDecryptor.decrypt(""))) {
                                JSONObject jsonObj = jsonObject.optJSONObject(StringDecryptor.decrypt(""));
                                String userIconUrl = jsonObj.optString(StringDecryptor.decrypt(""));
                                String userIconName = jsonObj.optString(StringDecryptor.decrypt(""));
                                result = new UserInfo(userid, userIconName, Uri.parse(userIconUrl));

                                // 将从服务器获取的结果存储在本地DB和缓存中
                                UserInfoDao.save(result);
                                userInfoCache.put(userid, result);
                            }
                        }
                    }
                    return result;
                }
            },true);

            RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
                @Override
                public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode errorCode) {
                    // Every sent message is passed to ImMessageHandler.checkLatestMessages, and
                    // true is returned to the kit.
                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                    ImMessageHandler.checkLatestMessages(message);
                    return true;
                }
                @Override
                public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
                    // MessageLimiter may return a replacement message; a null result means the
                    // original message is sent unchanged.
                    io.rong.imlib.model.Message filteredMessage = MessageLimiter.filterMessage(message);
                    return filteredMessage != null ? filteredMessage : message;
                }
            });

            /**
             * 聊天文字消息模板
             */
            RongIM.registerMessageTemplate(new TextMessageProvider());

            /**
             * 图文消息自定义模板
             */
            RongIM.registerMessageTemplate(new RichContentMessageProvider());

            /**
             * 自定义会话列表模板
             */
            RongContext.getInstance().registerConversationTemplate(new ConversationListProvider());

        }
    }

    /**
     * 保存用户数据
     */
    public static void saveUserData() {
        // Stores currentUser and userConfig together as one UserSaveData, the same kind of object
        // onCreate restores; a change to either field is persisted only after this is called.
        UserSaveData userSaveData = new UserSaveData();
        userSaveData.user = currentUser;
        userSaveData.config = userConfig;
        DataCache.put(StringDecryptor.decrypt(""),userSaveData);
    }

    /**
     * 退出登录，清除本地数据，并断开IMSDK
     */
    public static void logoutUser() {
        // Clears the user in memory and overwrites the saved data with an empty UserSaveData;
        // userConfig stays in memory. The IM logout and the call-helper release share one try, so
        // a failure in the first skips the second and is only logged.
        currentUser = null;
        DataCache.put(StringDecryptor.decrypt(""),new UserSaveData());

        try{
            RongIM.getInstance().logout();
            AgoraCallHelper.release();
        }catch (Exception e){
            Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+e.getMessage());
        }
    }

    /**
     * 注册Activity
     * @param activity
     */
    public static void registerActivity(Activity activity) {
        // Registering the same activity twice adds it twice; unregisterActivity removes only the
        // first occurrence, as LinkedList.remove does.
        activityStack.add(activity);
    }

    /**
     * 移除Activity
     * @param activity
     */
    public static void unregisterActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 清除所有Activity
     */
    public static void finishAllActivities() {
        // poll removes the head on each pass, so the loop ends once the list is empty; activities
        // already finishing are dropped without a second finish call.
        while (activityStack.size() != 0) {
            Activity activity = activityStack.poll();
            if(!activity.isFinishing()){
                activity.finish();
            }
        }
    }

    /**
     * 退出App
     *
     * @param context
     */
    public static void exitApp(Context context) {

        // Order matters: analytics is reported while currentUser is still set, the floating window
        // goes away, screens are finished and IM is disconnected, Umeng's onKillProcess saves its
        // data, and only then is the process killed, after which nothing else in this method runs.
        if (currentUser != null) {
            AnalyticsHelper.report(currentUser, analyticsFlag);
        }

        FloatWindowManager.dismiss(FloatWindowManager.floatView);
        FloatWindowManager.floatView = null;

        PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
        finishAllActivities();
        Logger.log(StringDecryptor.decrypt(""),StringDecryptor.decrypt(""));

        RongIM.getInstance().disconnect();

        MobclickAgent.onKillProcess(context);
        CacheRefresher.release();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 保存商城跳转信息
     * @param mJumpMall
     */
    public static void setJumpMall(JumpMall mJumpMall){
        jumpMall = mJumpMall;
        DataCache.put(StringDecryptor.decrypt(""),jumpMall);
    }

    /**
     * Called from LoadingActivity it finishes that screen and exits the process. From any other
     * activity it sets a preference flag, starts LoadingActivity with a boolean extra and
     * CLEAR_TOP plus SINGLE_TOP, which reuse an existing LoadingActivity in the task and finish
     * the activities above it, and then finishes the caller.
     */
    public static void restartToLoading(Activity context) {
        // 如果传入的activity是LoadingActivity则退出App
        if (context instanceof LoadingActivity) {
            context.finish();
            exitApp(context);
        } else {
            // 否则跳转至LoadingActivity
            PrefsHelper.putBoolean(StringDecryptor.decrypt(""), true);
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.putExtra(StringDecryptor.decrypt(""), true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            context.finish();
        }
    }

    /**
     * 结束除主界面外的所有Activity
     */
    public static void finishNonMainActivities() {
        // Compares exact classes, so a subclass of one of the four kept screens is finished too.
        // Entries are not removed from activityStack here, only finished.
        for (Activity activity : activityStack) {
            if (activity.getClass() != NearbyActivity.class &&
                    activity.getClass() != DateListActivity.class &&
                    activity.getClass() != HomeActivity.class &&
                    activity.getClass() != MineActivity.class) {
                activity.finish();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only requests a collection; the VM may ignore it.
        System.gc();
    }

    /**
     * Fills a local ScreenInfo and assigns it to deviceInfo only at the end, so deviceInfo stays
     * null until every field has been set.
     */
    private void initDeviceInfo() {
        ScreenInfo deviceInfo2 = new ScreenInfo();
        DisplayMetrics metric = getResources().getDisplayMetrics();
        deviceInfo2.density = metric.density;

        // 从WindowManager服务获取设备显示尺寸
        WindowManager wm = (WindowManager) getSystemService(WindowManager.class);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        // 根据方向调整屏幕尺寸
        if (screenWidth < screenHeight) {
            deviceInfo2.screenWidth = screenWidth;
            deviceInfo2.screenHeight = screenHeight;
        } else {
            deviceInfo2.screenWidth = screenHeight;
            deviceInfo2.screenHeight = screenWidth;
        }
        Logger.log("", StringDecryptor.decrypt("") + screenWidth + StringDecryptor.decrypt("") + screenHeight + "  " + metric.density);

        // 确定或创建设备标识符
        TelephonyManager tm = (TelephonyManager) getSystemService(TelephonyManager.class);
        // A null telephony id falls back to the Build-based hash; a SecurityException, e.g.
        // without the phone permission, also uses the fallback and leaves subscriberId unset.
        try {
            deviceInfo2.deviceId = (tm.getDeviceId() != null) ? tm.getDeviceId() : getFallbackDeviceId();
            deviceInfo2.subscriberId = tm.getSubscriberId();
        } catch (SecurityException e) {
            deviceInfo2.deviceId = getFallbackDeviceId();
        }

        deviceInfo2.envInfo = DeviceInfoProvider.get();

        deviceInfo = deviceInfo2;
    }

    /**
     * 当无法检索到Telephony ID时创建并返回唯一ID。
     * 它使用Build信息形成唯一设备表示。
     *
     * @return 基于Build信息的唯一设备标识符。
     */
    public static String getFallbackDeviceId() {
        // Hashes three Build fields, so the same device gives the same id on every run, and two
        // devices with equal brand, manufacturer and serial get the same id.
        return CryptoUtils.hash(Build.BRAND + Build.MANUFACTURER + Build.SERIAL);
    }

    /**
     * Parses an asset JSON whose root holds an array; each element gives a string key and an array
     * of strings, and duplicate keys keep the last element's values. Any failure, including a
     * missing array, for which optJSONArray returns null, is logged and cached as an empty map, so
     * the asset is not read again.
     */
    public static HashMap<String,String[]> loadCachedAssetMap() {
        if (cachedAssetMap != null) {
            return cachedAssetMap;
        }
        try {
            String content = FrameDispatcher.readStream(getInstance2().getAssets().open(StringDecryptor.decrypt("")));
            JSONObject root = new JSONObject(content);
            HashMap<String,String[]> map = new HashMap<>();
            JSONArray entries = root.optJSONArray(StringDecryptor.decrypt(""));
            for (int idx = 0; idx < entries.length(); idx++) {
                JSONObject item = entries.optJSONObject(idx);
                JSONArray valuesArr = item.optJSONArray(StringDecryptor.decrypt(""));
                String[] values = new String[valuesArr.length()];
                for (int valIdx = 0; valIdx < valuesArr.length(); valIdx++) {
                    values[valIdx] = valuesArr.optString(valIdx);
                }
                map.put(item.optString(StringDecryptor.decrypt("")), values);
            }
            cachedAssetMap = map;
            return cachedAssetMap;
        } catch (Exception ex) {
            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            cachedAssetMap = new HashMap<>();
            return cachedAssetMap;
        }
    }

    /**
     * Parses the named asset in the same way as loadCachedAssetMap but without caching or logging:
     * each call rereads the file, and any failure returns a new empty map.
     */
    public static HashMap<String,String[]> loadStringMapAsset(final String assetFileName) {
        try {
            String contentJson = FrameDispatcher.readStream(getInstance2().getAssets().open(assetFileName));
            JSONObject rootJson = new JSONObject(contentJson);
            HashMap<String,String[]> res = new HashMap<>();
            JSONArray entries = rootJson.optJSONArray(StringDecryptor.decrypt(""));
            for (int idx = 0; idx < entries.length(); idx++) {
                JSONObject node = entries.optJSONObject(idx);
                JSONArray valueArray = node.optJSONArray(StringDecryptor.decrypt(""));
                String[] temp = new String[valueArray.length()];
                for (int j = 0; j < valueArray.length(); j++) {
                    temp[j] = valueArray.optString(j);
                }
                res.put(node.optString(StringDecryptor.decrypt("")), temp);
            }
            return res;
        } catch (Exception e) {
            // 备选返回空的HashMap
            return new HashMap<>();
        }
    }

    /**
     * Same body as loadStringMapAsset; getCachedStringMapR loads through this one.
     */
    public static HashMap<String,String[]> loadStringMapAssetCopy(final String assetFileName) {
        try {
            String contentJson = FrameDispatcher.readStream(getInstance2().getAssets().open(assetFileName));
            JSONObject rootJson = new JSONObject(contentJson);
            HashMap<String,String[]> res = new HashMap<>();
            JSONArray entries = rootJson.optJSONArray(StringDecryptor.decrypt(""));
            for (int idx = 0; idx < entries.length(); idx++) {
                JSONObject node = entries.optJSONObject(idx);
                JSONArray valueArray = node.optJSONArray(StringDecryptor.decrypt(""));
                String[] temp = new String[valueArray.length()];
                for (int j = 0; j < valueArray.length(); j++) {
                    temp[j] = valueArray.optString(j);
                }
                res.put(node.optString(StringDecryptor.decrypt("")), temp);
            }
            return res;
        } catch (Exception e) {
            // 备选返回空的HashMap
            return new HashMap<>();
        }
    }

    /**
     * Indexes 0 to 11 and 13 to 17 each map to one icon drawable; 12 is left out.
     */
    private void initDefaultIconMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.drawable.icon_custom);
        map.put(1, R.drawable.icon_dining);
        map.put(2, R.drawable.icon_movie);
        map.put(3, R.drawable.icon_ktv);
        map.put(4, R.drawable.icon_sport);
        map.put(5, R.drawable.icon_game);
        map.put(6, R.drawable.icon_bar);
        map.put(7, R.drawable.icon_travel);
        map.put(8, R.drawable.icon_savor);
        map.put(9, R.drawable.icon_show);
        map.put(10, R.drawable.icon_study);
        map.put(11, R.drawable.icon_skill);
        map.put(13, R.drawable.icon_shopping);
        map.put(14, R.drawable.icon_play);
        map.put(15, R.drawable.icon_holiday);
        map.put(16, R.drawable.icon_beauty_health);
        map.put(17, R.drawable.icon_adventure);
        defaultCategoryIcons = map;
    }

    /**
     * Holds the same drawables as defaultCategoryIcons in a separate map, so changing one map
     * leaves the other as it is.
     */
    private void initSelectedIconMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.drawable.icon_custom);
        map.put(1, R.drawable.icon_dining);
        map.put(2, R.drawable.icon_movie);
        map.put(3, R.drawable.icon_ktv);
        map.put(4, R.drawable.icon_sport);
        map.put(5, R.drawable.icon_game);
        map.put(6, R.drawable.icon_bar);
        map.put(7, R.drawable.icon_travel);
        map.put(8, R.drawable.icon_savor);
        map.put(9, R.drawable.icon_show);
        map.put(10, R.drawable.icon_study);
        map.put(11, R.drawable.icon_skill);
        map.put(13, R.drawable.icon_shopping);
        map.put(14, R.drawable.icon_play);
        map.put(15, R.drawable.icon_holiday);
        map.put(16, R.drawable.icon_beauty_health);
        map.put(17, R.drawable.icon_adventure);
        selectedCategoryIcons = map;
    }

    /**
     * Pressed drawables for the same indexes; entries 13 to 17 come from a different drawable
     * family than 0 to 11.
     */
    private void initPressedIconMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.drawable.btn_class_icon_custom_pressed);
        map.put(1, R.drawable.btn_class_icon_dining_pressed);
        map.put(2, R.drawable.btn_class_icon_movie_pressed);
        map.put(3, R.drawable.btn_class_icon_ktv_pressed);
        map.put(4, R.drawable.btn_class_icon_sport_pressed);
        map.put(5, R.drawable.btn_class_icon_game_pressed);
        map.put(6, R.drawable.btn_class_icon_bar_pressed);
        map.put(7, R.drawable.btn_class_icon_travel_pressed);
        map.put(8, R.drawable.btn_class_icon_savor_pressed);
        map.put(9, R.drawable.btn_class_icon_show_pressed);
        map.put(10, R.drawable.btn_class_icon_study_pressed);
        map.put(11, R.drawable.btn_class_icon_skill_pressed);
        map.put(13, R.drawable.icon_state_date_shopping);
        map.put(14, R.drawable.icon_state_date_play);
        map.put(15, R.drawable.icon_state_date_holiday);
        map.put(16, R.drawable.icon_state_date_beauty_health);
        map.put(17, R.drawable.icon_state_date_adventure);
        pressedCategoryIcons = map;
    }

    /**
     * Picture drawables for the same index set; entry 0 shares its drawable with customPictures
     * entry 0.
     */
    private void initCategoryPictureMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.drawable.pic_custom1);
        map.put(1, R.drawable.pic_dining);
        map.put(2, R.drawable.pic_movie);
        map.put(3, R.drawable.pic_ktv);
        map.put(4, R.drawable.pic_sport);
        map.put(5, R.drawable.pic_game);
        map.put(6, R.drawable.pic_bar);
        map.put(7, R.drawable.pic_travel);
        map.put(8, R.drawable.pic_savor);
        map.put(9, R.drawable.pic_show);
        map.put(10, R.drawable.pic_study);
        map.put(11, R.drawable.pic_skill);
        map.put(13, R.drawable.pic_shopping);
        map.put(14, R.drawable.pic_play);
        map.put(15, R.drawable.pic_holiday);
        map.put(16, R.drawable.pic_beauty_health);
        map.put(17, R.drawable.pic_adventure);
        categoryPictures = map;
    }

    /**
     * Only indexes 0 to 2 exist here, so any other index returns null.
     */
    private void initCustomPictureMap() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(0, R.drawable.pic_custom1);
        map.put(1, R.drawable.pic_custom2);
        map.put(2, R.drawable.pic_custom3);
        customPictures = map;
    }

    /**
     * Null or NaN coordinates leave the stored value unchanged, e.g. (31.2, NaN) updates only the
     * latitude; saveUserData runs even when neither value changed. currentUser must be set before
     * calling.
     */
    public static void updateLocation(Double latitude, Double longitude) {
        if(latitude!=null && !latitude.isNaN()){
            currentUser.setLatitude(latitude);
        }
        if(longitude!=null && !longitude.isNaN()){
            currentUser.setLongitude(longitude);
        }
        saveUserData();
    }

    /**
     * Non-empty cached values replace EnvConstants.basePrefix and BaseUrl.baseUrl, and each
     * instance is recreated only after its field is set; an empty or null cache keeps the existing
     * values. checkForUpdates runs in either case.
     */
    private void restoreCachedConfigs() {
        String cachedDomainNew = UpdateChecker.getCachedUrl();
        String cachedSocketUrl = UpdateChecker.getCachedKey();
        if (!TextUtils.isEmpty(cachedDomainNew)) {
            EnvConstants.basePrefix = cachedDomainNew;
            EnvConstants.instance = new EnvConstants();
        }
        if (!TextUtils.isEmpty(cachedSocketUrl)) {
            BaseUrl.baseUrl = cachedSocketUrl;
            BaseUrl.instance = new BaseUrl();
        }
        UpdateChecker.checkForUpdates();
    }

    /**
     * 已登录时向Receiver发送广播。
     */
    public void sendUserBroadcast() {
        // Sends an explicit broadcast to Receiver with an action from StringDecryptor, only when a
        // user was restored; it relies on getInstance2, which onCreate sets before calling it.
        if (currentUser != null) {
            // 初始化针对Receiver类的Intent以处理广播
            Intent userIntent = new Intent(getInstance2(), Receiver.class);

            userIntent.setAction(StringDecryptor.decrypt(""));

            // 发送广播
            getInstance2().sendBroadcast(userIntent);

            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    /**
     * 根据SharedPreferences中保存的标志向Receiver发送广播。
     */
    public void sendStartupBroadcast() {
        // 默认值为true
        boolean shouldBroadcast = PrefsHelper.readBoolean(StringDecryptor.decrypt(""), true);

        // The flag defaults to true, so a missing preference still sends the broadcast.
        if(shouldBroadcast) {
            // 准备一个Intent以与Receiver类通信
            Intent firstRunIntent = new Intent(getInstance2(), Receiver.class);

            firstRunIntent.setAction(StringDecryptor.decrypt(""));

            // 发送广播
            getInstance2().sendBroadcast(firstRunIntent);

            Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    /**
     * 根据保存的标志启动后台服务。
     */
    public void startBackService() {
        // Defaults to false, so MyBackService is started unless the flag was stored as true; the
        // intent carries an action and one string extra from StringDecryptor.
        boolean BackServiceBooleanRead = PrefsHelper.readBoolean(StringDecryptor.decrypt(""), false);
        if (!BackServiceBooleanRead) {
            // 为启动MyBackService创建一个新的意图。
            Intent intent = new Intent(this, MyBackService.class);
            intent.setAction(StringDecryptor.decrypt(""));
            intent.putExtra(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            // 使用提供的意图启动服务。
            startService(intent);
        }
    }


    public int getVersionCode() {
        // Falls back to 100 when the package info lookup throws.
        int versionCode = 100;
        try {
            versionCode = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        // Falls back to an empty string when the package info lookup throws.
        String versionName = "";
        try {
            versionName = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 判断用户是否准备好
     */
    public static boolean isUserReady() {
        // Delegates to hasPositiveStatus, so both give the same answer.
        return hasPositiveStatus();
    }

    /**
     * 检查当前用户是否存在且具有状态值大于0
     * @return true 如果当前用户的状态值大于0，否则返回false
     */
    public static boolean hasPositiveStatus() {
        // A null status counts as not ready: status null or 0 gives false, 1 gives true.
        return MyApplication.currentUser != null
                && MyApplication.currentUser.getStatus() != null
                && MyApplication.currentUser.getStatus() > 0;
    }

    /**
     * 检查用户配置的模式值是否等于零
     */
    public static boolean isConfigZero() {
        // A null userConfig gives false rather than throwing.
        return userConfig != null && userConfig.getMode() == 0;
    }

    /**
     * 检查userConfig上的配置标志是否设置
     */
    public static boolean isConfigFlagSet() {
        // A null userConfig gives false rather than throwing, as in isConfigZero.
        return userConfig != null && userConfig.isEnabled();
    }
}
