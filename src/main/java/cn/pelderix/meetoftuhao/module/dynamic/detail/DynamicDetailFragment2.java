/*
 * Shows one dynamic post in full: a media header (video cover, a single picture or a thumbnail
 * strip), the post text with clickable topic spans, the like list and a paged comment list, plus a
 * bottom bar for liking, commenting and greeting the author. The Dynamic passed to the constructor
 * is drawn at once; a detail request (tag 211) then replaces it, and bindDynamic rebinds
 * everything, while later pages (tag 212) append comments. User actions either call RequestFactory
 * directly or post numbered messages to the shared handler, whose cases open the comment input,
 * confirm deletions or finish the greet flow. Server answers arrive in onJsonResponse, keyed by
 * the same request tags. Comment and like changes are applied to the local Dynamic first and, for
 * picture posts, pushed back to the hosting activity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.TopicClickSpan;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.view.ListOptionDialog;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.CommentAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.PictureAdapter;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.view.DynamicHeaderView;
import cn.pelderix.meetoftuhao.module.dynamic.view.PhotoDetailDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.AppStateUtils;
import cn.pelderix.meetoftuhao.utils.ImMessageHandler;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailButtomScrollView;
import cn.pelderix.meetoftuhao.view.DetailListView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.Analytics;

import frame.base.BaseFragment;

import frame.image.ImageUtils;

import frame.net.upload.HttpResponse;

import frame.storage.Logger;
import frame.storage.PrefsHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Lint's fragment-constructor check is silenced because the fragment is built with a Dynamic
 * argument. When the system recreates it through the no-arg constructor, dynamic is null and
 * onCreateView reads it back from the saved state instead.
 */
@SuppressLint("ValidFragment")
public class DynamicDetailFragment2 extends BaseFragment {
    LinearLayout backLayout;
    /**
     * Alternate back button, made visible only when the detail load fails, so the user can still
     * leave while the loading overlay stays up.
     */
    LinearLayout back11Layout;
    LinearLayout moreLayout;
    private View rootView;
    private DetailListView listView;
    private EditText commentInput;
    private DetailButtomScrollView scrollView;
    private Button commentButton;
    private RelativeLayout loadingLayout;
    private ProgressBar loadingBar;
    private TextView loadingText;
    private LinearLayout zanLayout;
    private LinearLayout commentLayout;
    private DynamicHeaderView headerView;
    private RelativeLayout coverLayout;
    /**
     * Read from preferences once, when the field is initialised. The code compares it with the
     * current user id to decide whether the bottom bar's slide limit applies and whether
     * commenting is allowed without a positive status.
     */
    private Long dynamicId = PrefsHelper.getLong(StringDecryptor.decrypt(""));
    /**
     * Created in bindDynamic after the detail load, so it is null until tag 211 succeeds; calls to
     * notifyDataSetChanged on it assume that load has finished.
     */
    private CommentAdapter commentAdapter;
    /**
     * Becomes true when showInput's delayed keyboard request runs, and false again through
     * hideInput or when the layout listener sees the keyboard gone. It gates the scroll task's
     * collapse and the layout check.
     */
    private boolean inputVisible;
    /**
     * List position (message arg1) and pixel offset (arg2) of the comment being replied to;
     * scrollToReply uses both to place that row.
     */
    private int replyPosition;
    private int replyOffset;
    private Dynamic dynamic;
    /**
     * Side of one thumbnail in the multi-picture strip, in pixels; it also sets the strip's
     * height.
     */
    private int picSize;
    private ScreenInfo screenMetrics;
    private PictureAdapter picAdapter;
    /**
     * Top of the list's first child, recorded by the scroll listener and read by scrollSettleTask
     * through Math.abs.
     */
    private int scrollY;
    /**
     * Comment being answered; set by message 511 and read when sending a reply, for its user id
     * and nickname.
     */
    private DynamicComment replyComment;
    private Button zanButton;
    /**
     * Comment offered for deletion by message 512. The dialog's listener reads this field when
     * clicked, so it deletes the most recently offered comment.
     */
    private DynamicComment pendingComment;
    private Button sendButton;
    /**
     * Index handed to headerView.bindVideo and to the host's updateDynamic; it is kept across
     * recreation by onSaveInstanceState.
     */
    private int picIndex;
    /**
     * Put into the activity result when a video post (type 0) is removed through tag 115.
     */
    private String resultText;
    private DynamicVideoPicDetailActivity activity;
    private PhotoDetailDialog picPopup;
    /**
     * Created on the first 512 message and reused afterwards.
     */
    private ListOptionDialog commentDialog;
    private LinearLayout greetLayout;
    private TextView promptTopText;
    private ImageView greetImage;
    /**
     * Parsed from a successful greet response (tag 118) and read by handler message 1.
     */
    private Greet greetInfo;
    /**
     * Per-user conversation state map from ImMessageHandler; a new one is built when none exists
     * yet for the greeted user.
     */
    private ConcurrentHashMap<String, Object> chatCache;

    public DynamicDetailFragment2(){ this(null); }

    public DynamicDetailFragment2(Dynamic dynamic) {
        this.dynamic = dynamic;
        screenMetrics = MyApplication.deviceInfo;
        // Four thumbnails fit the screen width minus 78 dp of margins, plus 2 dp each. With a 1080
        // px screen, dpToPx(78)=234 and dpToPx(2)=6, this gives (1080-234)/4+6 = 211+6 = 217 px
        // after integer division.
        picSize = (screenMetrics.screenWidth - screenMetrics.dpToPx(78)) / 4 + screenMetrics.dpToPx(2);
    }

    /**
     * Drives the bottom scroll view from list movement, but only for viewers with a positive
     * status or for the post's author; other viewers never trigger it here.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Index 0 is the header view added in onCreateView, so any first visible item above 0
            // means the header has scrolled fully out, and the bar is expanded at once.
            if (firstVisibleItem > 0 && (MyApplication.hasPositiveStatus() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))) {
                if (!scrollView.isExpanded()) {
                    scrollView.expand();
                }
                return;
            }

            if (view.getChildAt(0) != null && (MyApplication.hasPositiveStatus() || (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()))) {
                Rect rect = new Rect();

                // Each scroll event records the header's top and cancels the pending run, so the
                // expand-or-close decision is made only after scrolling pauses for 150 ms.
                scrollY = view.getChildAt(0).getTop();

                handler.removeCallbacks(scrollSettleTask);
                handler.postDelayed(scrollSettleTask, 150);
            }
        }
    };

    Runnable scrollSettleTask = new Runnable() {
        @Override
        public void run() {
            // Expands once more than half the header has scrolled off. With an 800 px header, a
            // top of -450 gives 450 > 400 and expands; a top of -300 closes the bar, unless the
            // comment input is open.
            if (Math.abs(scrollY) > headerView.rootView.getMeasuredHeight() / 2) {
                if (!scrollView.isExpanded()) {
                    scrollView.expand();
                }
            } else {
                if (scrollView.isExpanded() && !inputVisible) {
                    scrollView.close();
                }
            }
        }
    };

    /**
     * Central message loop for the fragment. Codes 510, 513, 601 and 602 are sent from this class,
     * and code 1 is handed to ImMessageHandler.sendTextMessage after a greet. Codes 511, 512 and
     * 124 are not sent here; the handler is passed to CommentAdapter in bindDynamic. onPause
     * removes every pending message and runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Opens the input for a top-level comment. The tag is set through the same
                // StringDecryptor call that the send button compares against, which marks no reply
                // target, and replyPosition is reset.
                case 510:
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setHint(StringDecryptor.decrypt(""));
                    commentInput.setTag(StringDecryptor.decrypt(""));
                    showInput();
                    replyPosition = 0;

                    // Expanding 500 ms later lets showInput's 100 ms keyboard request run first,
                    // so the bar opens after the keyboard has been asked for.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollView.isExpanded()) {
                                scrollView.expand();
                            }
                        }
                    }, 500);
                    break;
                case 511:
                    // Reply to a comment: msg.obj is the target, arg1 its list position and arg2
                    // an offset for scrollToReply. The tag is first set to the top-level marker
                    // and then overwritten with the target's user id; the send button treats any
                    // tag other than that marker as a reply.
                    replyComment = (DynamicComment) msg.obj;
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setTag(StringDecryptor.decrypt(""));
                    commentInput.setHint(StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
                    commentInput.setTag(replyComment.getUserId());
                    showInput();
                    replyPosition = msg.arg1;
                    replyOffset = msg.arg2;
                    scrollToReply();

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!scrollView.isExpanded()) {
                                scrollView.expand();
                            }
                        }
                    }, 500);
                    break;
                case 512:
                    // Offers to delete a comment, and applies the deletion locally at once: the
                    // cancel request goes out with tag 333, the count drops by one and the comment
                    // leaves the list. onJsonResponse has no branch for tag 333.
                    pendingComment = (DynamicComment) msg.obj;
                    if (commentDialog == null) {
                        commentDialog = new ListOptionDialog(getActivity(), R.style.Dialog);
                        commentDialog.setCustomText(StringDecryptor.decrypt(""));
                        commentDialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
                            @Override
                            public void onClick2() {
                                RequestFactory.buildCancelRequest(pendingComment.getId()).execute(getSelf(), 333);
                                dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                dynamic.getComments().remove(pendingComment);
                                commentAdapter.notifyDataSetChanged();
                                refreshCommentCount();
                            }
                        });
                        commentDialog.show();
                    } else {
                        // When the dialog is already showing, nothing happens; otherwise the
                        // listener is replaced and the dialog shown again.
                        if (!commentDialog.isShowing()) {
                            commentDialog.setCustomText(StringDecryptor.decrypt(""));
                            commentDialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
                                @Override
                                public void onClick2() {
                                    RequestFactory.buildCancelRequest(pendingComment.getId()).execute(getSelf(), 333);
                                    dynamic.setCommentCount(dynamic.getCommentCount() - 1);
                                    dynamic.getComments().remove(pendingComment);
                                    commentAdapter.notifyDataSetChanged();
                                    refreshCommentCount();
                                }
                            });
                            commentDialog.show();
                        }
                    }
                    break;
                case 513:
                    // Shown when a viewer who has no positive status and does not match the stored
                    // id taps the comment area.
                    showToast(StringDecryptor.decrypt(""));
                    break;
                case 601:
                    // Sent from the more-menu for someone else's post. The current dynamic comes
                    // back in msg.obj, and the request for tag 114 goes out without a confirmation
                    // step.
                    dynamic = (Dynamic) msg.obj;
                    showProgressDialog(null);
                    RequestFactory.buildRemoveRequest(dynamic.getId()).execute(getSelf(), 114);
                    break;
                case 602:
                    // Sent from the more-menu for the viewer's own post. The prompt wording
                    // differs for video posts (type 0). Confirming sends the update request with
                    // argument 2 under tag 115, whose success finishes the activity.
                    final PromptDialog promptDialog = new PromptDialog(getActivity(),
                            R.style.Dialog);

                    if (dynamic.getType() == 0) {
                        promptDialog.setPromptText(StringDecryptor.decrypt(""));
                    } else {
                        promptDialog.setPromptText(StringDecryptor.decrypt(""));
                    }
                    promptDialog.cancelButton.setText(StringDecryptor.decrypt(""));
                    promptDialog.confirmButton.setText(StringDecryptor.decrypt(""));
                    promptDialog.setOnConfirmListener(new PromptDialog.OnConfirmListener() {

                        @Override
                        public void onConfirm() {
                            promptDialog.dismiss();
                            showProgressDialog(null);
                            RequestFactory.buildUpdateCountRequest(dynamic.getId(), 2).execute(getSelf(), 115);
                        }
                    });
                    promptDialog.cancelButton
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                }
                            });
                    promptDialog.show();
                    break;
                case 124:
                    // Writes the comment count from msg.obj into the header, and hides it when the
                    // text matches a StringDecryptor string; this case never makes the text
                    // visible again.
                    headerView.commentCountText.setText(String.valueOf(msg.obj));
                    if (String.valueOf(msg.obj).equals(StringDecryptor.decrypt(""))) {
                        headerView.commentCountText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Runs after the greet text message has been sent, since what code 1 is passed
                    // to ImMessageHandler for tag 118. The return exits handleMessage entirely
                    // when the author or the greet data is missing.
                    final User greetUser = dynamic.getUser();
                    if (greetUser == null || greetInfo == null)
                        return;
                    greetInfo.getContent();
                    Integer bl = greetInfo.getId();

                    // When no stored state exists for the greeted user, a new map with five
                    // entries is built and saved whole. Otherwise the existing state is updated
                    // through saveConversationState, with null passed for the arguments this flow
                    // does not fill.
                    chatCache = ImMessageHandler.getConversationState(greetUser.getUserId() + "");
                    if (chatCache == null) {
                        chatCache = new ConcurrentHashMap<String, Object>();
                        // A null online status, greet id or sex is stored as a StringDecryptor
                        // string instead of the text "null" that string concatenation would
                        // produce.
                        chatCache.put(StringDecryptor.decrypt(""), greetUser.getOnlineStatus() == null ? StringDecryptor.decrypt("") : greetUser.getOnlineStatus() + "");
                        chatCache.put(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                        chatCache.put(StringDecryptor.decrypt(""), bl == null ? StringDecryptor.decrypt("") : bl + "");
                        chatCache.put(StringDecryptor.decrypt(""), true);
                        chatCache.put(StringDecryptor.decrypt(""), greetUser.getSex() == null ? StringDecryptor.decrypt("") : greetUser.getSex() + "");
                        ImMessageHandler.saveConversationMap(greetUser.getUserId() + "", chatCache);
                    } else {
                        ImMessageHandler.saveConversationState(greetUser.getUserId() + "", null, bl == null ? StringDecryptor.decrypt("") : bl + "", true, greetUser.getOnlineStatus() == null ? StringDecryptor.decrypt("") : greetUser.getOnlineStatus() + "", greetUser.getSex() == null ? StringDecryptor.decrypt("") : greetUser.getSex() + "", null, null, null);
                    }
                    // The conversation count for this user is set to 1 in both branches.
                    ImMessageHandler.saveConversationCount(greetUser.getUserId() + "", 1);

                    // Fetches up to two of the latest private messages with this user. When the
                    // result is null or holds one message or none, that private conversation is
                    // removed. Errors are ignored.
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, greetUser.getUserId() + "", 2, new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            List<io.rong.imlib.model.Message> messages = (List<io.rong.imlib.model.Message>) o;
                            handleLatestMessages(messages);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }

                        public void handleLatestMessages(List<io.rong.imlib.model.Message> messages) {
                            if (messages == null || messages.size() <= 1)
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, greetUser.getUserId() + "", null);
                        }
                    });
                    break;
            }
        }

    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This cast allows only DynamicVideoPicDetailActivity as the host; any other activity
        // throws ClassCastException here. The reference is used for checkDate and updateDynamic.
        this.activity = (DynamicVideoPicDetailActivity) activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves picIndex and the whole Dynamic; putSerializable requires Dynamic to be
        // Serializable. onCreateView reads both back only when dynamic is null.
        super.onSaveInstanceState(outState);
        outState.putInt(StringDecryptor.decrypt(""), picIndex);
        outState.putSerializable(StringDecryptor.decrypt(""), dynamic);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fragment rebuilt through the no-arg constructor arrives here with dynamic null, so the
        // saved state is its only source.
        if (dynamic == null) {
            dynamic = (Dynamic) savedInstanceState.getSerializable(StringDecryptor.decrypt(""));
            picIndex = savedInstanceState.getInt(StringDecryptor.decrypt(""));
        }
        // slideOffset is static, so every DetailButtomScrollView shares it; it is reset each time
        // this view is created.
        DetailButtomScrollView.slideOffset = 0;
        rootView = inflater.inflate(R.layout.yh_dynamic_detail_list, container, false);

        promptTopText = (TextView) rootView.findViewById(R.id.yh_prompt_top_tx);
        promptTopText.setText(StringDecryptor.decrypt(""));
        scrollView = (DetailButtomScrollView) rootView.findViewById(R.id.ac_myscrollview);

        Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + dynamicId + MyApplication.getCurrentUserId());

        // The slide limit is set only when the stored id differs from the current user's;
        // otherwise the view keeps its default.
        if (dynamicId.longValue() != MyApplication.getCurrentUserId().longValue()) {
            scrollView.setSlide(MyApplication.hasPositiveStatus());
        }

        // Needs rootView already inflated and dynamic set, since it looks up the greet views and
        // reads the author.
        initSayHello();

        backLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Picture posts (type 1) notify the host through checkDate before the activity
                // finishes.
                if (dynamic.getType() == 1) {
                    activity.checkDate();
                }
                getActivity().finish();
            }
        });
        back11Layout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_back11_ly);
        back11Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        moreLayout = (LinearLayout) rootView.findViewById(R.id.user_dynamic_detail_top_right_ly);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is built fresh on every tap, and only when the post has an author; its
                // entry depends on whether that author is the current user.
                if (dynamic.getUser() != null)
                    buildMorePopup(dynamic.getUser().getUserId()).showAsDropDown(moreLayout);
            }
        });

        sendButton = (Button) rootView.findViewById(R.id.dynamic_detail_send_btn);
        zanButton = (Button) rootView.findViewById(R.id.dynamic_detail_zan_btn);
        zanLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_zan_ly);
        listView = (DetailListView) rootView.findViewById(R.id.listview);
        commentButton = (Button) rootView.findViewById(R.id.dynamic_item_comment_btn);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_item_comment_btn_ly);
        commentInput = (EditText) rootView.findViewById(R.id.dynamic_detail_editText);
        // The tag starts as the top-level marker and the field is not focusable, so the first tap
        // reaches the click listener. That listener posts 510, which enables focus and raises the
        // keyboard.
        commentInput.setTag(StringDecryptor.decrypt(""));
        commentInput.setFocusable(false);
        commentInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                // While the input is already open, a further tap posts nothing.
                if (!inputVisible) {
                    handler.obtainMessage(510).sendToTarget();
                }
            }
        });
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.unclick_rl);
        loadingText = (TextView) rootView.findViewById(R.id.unclick_tx);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.unclick_pb);
        // setOnClickListener makes a view clickable even with a null listener, so the overlay
        // consumes touches while it is visible during the first load.
        loadingLayout.setOnClickListener(null);
        loadingLayout.setVisibility(View.GONE);

        // Tapping the cover behind the open input closes it.
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_detail_cover_rl);
        coverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInput();
            }
        });

        headerView = new DynamicHeaderView(getActivity());
        // Headers must be added before any adapter is set on older platform versions. The null
        // adapter is replaced by CommentAdapter in bindDynamic.
        listView.addHeaderView(headerView.rootView);
        listView.setAdapter(null);
        setupListView();

        picPopup = new PhotoDetailDialog(getActivity(), null, false);
        // This first bind uses the Dynamic given to the constructor, so media can show before the
        // detail request returns; bindDynamic repeats it with the fetched data.
        bindPictures();
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting is allowed for viewers with a positive status or when the stored id
                // matches the current user; anyone else gets the 513 toast.
                if (MyApplication.hasPositiveStatus() || dynamicId.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    handler.obtainMessage(510).sendToTarget();
                } else {
                    handler.obtainMessage(513).sendToTarget();
                }
            }
        });

        final View contentView = rootView.findViewById(R.id.rl);
        // Detects the keyboard closing while the input is marked visible. The keyboard height is
        // the root height minus the visible frame's height. With a 1920 px root, a frame from 72
        // to 1920 gives 72 px, under 100, so the cover hides and inputVisible clears. A frame
        // ending at 1100 gives 892 px and changes nothing.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (inputVisible) {
                    Rect r = new Rect();
                    contentView.getWindowVisibleDisplayFrame(r);

                    int screenHeight = contentView.getRootView().getHeight();
                    int keyboardHeight = screenHeight - (r.bottom - r.top);

                    // 键盘已收起时隐藏遮罩
                    if (keyboardHeight < 100) {
                        coverLayout.setVisibility(View.GONE);
                        inputVisible = false;
                    }
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After trimming, newlines and matches of a StringDecryptor pattern become spaces;
                // an empty result only shows a toast.
                String content = normalizeText(commentInput.getText().toString().trim());
                if (content.equals("")) {
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    // The tag equals the marker string for a top-level comment, and holds the
                    // target's user id for a reply.
                    if (commentInput.getTag().equals(StringDecryptor.decrypt(""))) {
                        // The comment is inserted at index 0 and counted before the server
                        // answers. The 111 and 112 branches of onJsonResponse later copy the
                        // returned id onto the first comment if it still has none, which relies on
                        // the new comment staying first.
                        RequestFactory.buildCommentRequest(dynamic.getId(), content, (String) null).execute(getSelf(), 111);
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(content);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId("" + MyApplication.currentUser.getUserId());
                        comment.setAvatar(MyApplication.currentUser.getAvatar());
                        comment.setVideoUrl(StringDecryptor.decrypt(""));
                        dynamic.getComments().add(0, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        commentAdapter.notifyDataSetChanged();
                        refreshCommentCount();
                        hideInput();
                        commentInput.setText("");
                    } else {
                        // A reply sends the target's user id, and stores the target's id and
                        // nickname on the local copy.
                        RequestFactory.buildCommentRequest(
                                dynamic.getId(), content, replyComment.getUserId())
                                .execute(getSelf(), 112);
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(content);
                        comment.setNickname(MyApplication.currentUser.getNickname());
                        comment.setUserId("" + MyApplication.currentUser.getUserId());
                        comment.setAvatar(MyApplication.currentUser.getAvatar());
                        comment.setReplyUserId(replyComment.getUserId());
                        comment.setReplyNickname(replyComment.getNickname());
                        comment.setVideoUrl(StringDecryptor.decrypt(""));
                        dynamic.getComments().add(0, comment);
                        dynamic.setCommentCount(dynamic.getCommentCount() + 1);
                        refreshCommentCount();
                        commentAdapter.notifyDataSetChanged();
                        hideInput();
                        commentInput.setText("");
                    }
                }
            }
        });

        zanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the like state locally. Unliking lowers the count and removes the
                // current user's entries from the like list; liking raises the count and puts a
                // User built from the current profile first.
                if (dynamic.isLiked()) {
                    dynamic.setLiked(false);
                    dynamic.setLikeCount(dynamic.getLikeCount() - 1);
                    for (int i = 0; i < dynamic.getLikeUsers().size(); i++) {
                        if (dynamic.getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                            dynamic.getLikeUsers().remove(i);
                        }
                    }
                } else {
                    dynamic.setLiked(true);
                    dynamic.setLikeCount(dynamic.getLikeCount() + 1);
                    User user = new User();
                    user.setUserId(MyApplication.getCurrentUserId());
                    user.setNickname(MyApplication.currentUser.getNickname());
                    user.setAvatar(MyApplication.currentUser.getAvatar());
                    dynamic.getLikeUsers().add(0, user);
                }
                refreshLikes();
                listView.requestLayout();
                if (dynamic.isLiked()) {
                    zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
                } else {
                    zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
                }
                // The request runs 100 ms later and reads isLiked at that moment. It sends 0 when
                // the post is now liked and 1 when it is not, both with tag 113.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (dynamic.isLiked()) {
                            RequestFactory.buildSetPriceRequest(dynamic.getId(), 0).execute(getSelf(), 113);
                        } else {
                            RequestFactory.buildSetPriceRequest(dynamic.getId(), 1).execute(getSelf(), 113);
                        }
                    }
                }, 100);
            }
        });

        // The overlay stays up until tag 211 answers. Success hides it and rebinds; a failure, or
        // onRequestFailed, leaves it up, hides its spinner and shows the alternate back button.
        loadingLayout.setVisibility(View.VISIBLE);

        // The first detail request passes no cursor, true, and the post's own request tag and
        // index; later pages in setupListView pass the cursor and nulls instead.
        RequestFactory.buildOrderCreateRequest(dynamic.getId(), null, true, dynamic.getRequestTag(), dynamic.getRequestIndex()).execute(getSelf(), 211);

        return rootView;
    }

    /**
     * Shows the greet button only when the post's author is someone other than the current user. A
     * tap acts only while the author's children status is non-null and not 0. A successful greet
     * (tag 118) stores 0, and bindDynamic shows the greeted image for it.
     */
    private void initSayHello() {

		/* 打招呼 */
        greetImage = (ImageView) rootView.findViewById(R.id.detail_ac_buttom_sayhello_img);
        greetLayout = (LinearLayout) rootView.findViewById(R.id.dynamic_detail_buttom_sayhello_ll);
        if (dynamic != null && dynamic.getUser() != null && dynamic.getUser().getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()) {
            greetLayout.setVisibility(View.VISIBLE);
            greetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dynamic.getUser().getChildrenStatus() != null && dynamic.getUser().getChildrenStatus() != 0) {

                        AppStateUtils.reportLaunch();

                        sayHello();
                    }
                }
            });
        } else {
            greetLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打招呼
     */
    protected void sayHello() {
        if (dynamic.getUser() != null) {
            showProgressDialog(null);

            // Sends the author's id, sex and children status under tag 118, with an extra
            // StringDecryptor argument. The 118 branch dismisses the progress dialog shown here.
            RequestFactory.buildMatchRequest(dynamic.getUser().getUserId().longValue() + "",
                    dynamic.getUser().getSex() + "", dynamic.getUser().getChildrenStatus()).execute(getSelf(), 118, StringDecryptor.decrypt(""));
        }
    }

    /**
     * Sets up the header media by post type: 0 shows a square video area with a cover, 1 a single
     * picture or a thumbnail strip, and 2 hides the media area. Each call first hides the loading,
     * play and cover views. It runs once on creation and again from bindDynamic.
     */
    private void bindPictures() {
        headerView.mediaLayout.setVisibility(View.VISIBLE);
        headerView.loadingView.setVisibility(View.GONE);
        headerView.playView.setVisibility(View.GONE);
        headerView.coverView.setVisibility(View.GONE);
        switch (dynamic.getType()) {
            case 0:
                // The video area is one screen width high. The cover URI is the low-resolution
                // request shown while the preview URI loads.
                headerView.mediaLayout.getLayoutParams().height = MyApplication.deviceInfo.screenWidth;

                Uri uri = Uri.parse(CommonUtils.filterPrefix(dynamic.getCoverUrl()));
                Logger.log(StringDecryptor.decrypt(""), dynamic.getCoverUrl() + "");
                Uri uri2 = Uri.parse(CommonUtils.filterPrefix(dynamic.getPreviewUrl()));
                com.facebook.drawee.controller.AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(ImageRequest.fromUri(uri))
                        .setImageRequest(ImageRequest.fromUri(uri2))
                        .setOldController(headerView.mainImage.getController())
                        .build();
                headerView.mainImage.setController(controller);

                // picIndex is passed on to the header's video binding.
                headerView.bindVideo(dynamic.getVideoUrl(), picIndex);
                break;
            case 1:
                final List<MultiPictureBean> list = dynamic.getPictures();
                if (list != null && !list.isEmpty()) {
                    headerView.mediaLayout.setVisibility(View.VISIBLE);
                    if (list.size() == 1) {
                        int width = (int) list.get(0).getWidth();
                        int height = (int) list.get(0).getHeight();
                        if (width > 0 && height > 0) {
                            // The height follows the picture's aspect ratio at full screen width,
                            // and never drops below one screen width. On a 1080 px screen, an
                            // 800x1200 picture gives 1200*1080/800 = 1620 px; a 1200x600 picture
                            // gives 540, which is raised to 1080; zero sizes also end at 1080.
                            headerView.mediaLayout.getLayoutParams().height = height * screenMetrics.screenWidth / width;
                        } else {
                            headerView.mediaLayout.getLayoutParams().height = 0;
                        }
                        if (headerView.mediaLayout.getLayoutParams().height < screenMetrics.screenWidth) {
                            headerView.mediaLayout.getLayoutParams().height = screenMetrics.screenWidth;
                        }
                        headerView.mediaLayout.requestLayout();

                        final Uri builder = Uri.parse(CommonUtils.filterPrefix(list.get(0).getSmallPicUrl()));
                        Uri url2 = Uri.parse(CommonUtils.filterPrefix(list.get(0).getBigPicUrl()));

                        // Runs on the image pipeline thread. A bitmap over maxBitmapSize on either
                        // side is scaled to half the screen on each axis, but any oversized side
                        // is set to maxBitmapSize instead. The result is posted to the view's
                        // thread.
                        com.facebook.imagepipeline.request.BasePostprocessor resizeListener = new com.facebook.imagepipeline.request.BasePostprocessor() {
                            @Override
                            public String getName() {
                                return StringDecryptor.decrypt("");
                            }

                            @Override
                            public void process(Bitmap bitmap) {
                                if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize
                                        || bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                    Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
                                    int width = MyApplication.deviceInfo.screenWidth / 2;
                                    int height = MyApplication.deviceInfo.screenHeight / 2;

                                    if (bitmap.getWidth() > MyApplication.deviceInfo.maxBitmapSize) {
                                        width = MyApplication.deviceInfo.maxBitmapSize;
                                    }
                                    if (bitmap.getHeight() > MyApplication.deviceInfo.maxBitmapSize) {
                                        height = MyApplication.deviceInfo.maxBitmapSize;
                                    }

                                    final Bitmap scaled = ImageUtils.scaleBitmap(bitmap, width, height);

                                    // 将处理过的图片显示在界面上 (后处理在图片管道的线程上运行,回到主线程设置)
                                    if (scaled != null) {
                                        headerView.mainImage.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                headerView.mainImage.setImageBitmap(scaled);
                                            }
                                        });
                                    }
                                }
                            }
                        };
                        // The large image is decoded at half the screen width and half the media
                        // height. If it fails, the small picture's URI is loaded directly.
                        ImageRequest etBuilder = ImageRequestBuilder.newBuilderWithSource(url2)
                                .setPostprocessor(resizeListener)
                                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screenMetrics.screenWidth / 2, headerView.mediaLayout.getLayoutParams().height / 2))
                                .build();
                        com.facebook.drawee.controller.BaseControllerListener input = new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                            @Override
                            public void onFailure(String id, Throwable t) {
                                headerView.mainImage.setImageURI(builder);
                            }
                        };
                        com.facebook.drawee.controller.AbstractDraweeController controller1 = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setControllerListener(input)
                                .setLowResImageRequest(ImageRequest.fromUri(builder))
                                .setImageRequest(etBuilder)
                                .setOldController(headerView.mainImage.getController())
                                .build();
                        headerView.mainImage.setController(controller1);
                    } else {
                        headerView.pictureList.setVisibility(View.VISIBLE);
                        // The strip is as wide as all thumbnails plus 8 dp each, capped at the
                        // screen width with scrolling turned on. With 217 px thumbnails and
                        // dpToPx(8)=24, four take 964 px and fit on a 1080 px screen; five need
                        // 1205 and are capped to 1080.
                        int tempWidth = (picSize + screenMetrics.dpToPx(8)) * list.size();
                        if (tempWidth > screenMetrics.screenWidth) {
                            tempWidth = screenMetrics.screenWidth;
                            headerView.pictureList.setIsNeedScroll(true);
                        } else {
                            headerView.pictureList.setIsNeedScroll(false);
                        }
                        headerView.pictureList.getLayoutParams().width = tempWidth;
                        headerView.pictureList.getLayoutParams().height = picSize;

                        // The first selected picture wins, or index 0 when none is selected; that
                        // picture is then marked selected.
                        int index = 0;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).isSelected()) {
                                index = i;
                                break;
                            }
                        }
                        list.get(index).setSelected(true);

                        headerView.mediaLayout.getLayoutParams().height = screenMetrics.screenWidth;

                        if (picAdapter == null) {
                            picAdapter = new PictureAdapter(getActivity(), headerView.mainImage, list, picSize);
                            headerView.pictureList.setAdapter(picAdapter);
                            // A selection past the fourth thumbnail scrolls the strip so it sits
                            // two slots in: index 5 with 241 px per slot scrolls 241*(5-2) = 723
                            // px. Only the first bind scrolls; later binds just refresh the
                            // adapter.
                            if (index > 3) {
                                headerView.pictureList.scrollToOffset((picSize + screenMetrics.dpToPx(8)) * (index - 2));
                            }
                        } else {
                            picAdapter.notifyDataSetChanged();
                        }
                    }

                    // The selected index is looked up again on each tap rather than reused from
                    // binding, and the full-screen viewer opens at it.
                    headerView.mainImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = 0;
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).isSelected()) {
                                    index = i;
                                    break;
                                }
                            }
                            picPopup.showPictures(index, list);
                            picPopup.show();
                        }
                    });
                }
                break;
            case 2:
                headerView.mediaLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Paging uses the cursor from the last response; when there is no more data, the load
     * indicator is closed at once. Pull-to-refresh is off.
     */
    private void setupListView() {
        listView.setOnLoadListener(new DetailListView.LoadListener() {
            @Override
            public void onLoad() {
                if (dynamic.hasMore()) {
                    RequestFactory.buildOrderCreateRequest(dynamic.getId(), dynamic.getNextCursor(), false, null, null).execute(getSelf(), 212);
                } else {
                    listView.completeLoad();
                }
            }
        });
        listView.setCanLoadMore(true);
        listView.setCanRefresh(false);
        listView.setOnRefreshListener(null);
        listView.setOnMyScrollListener(scrollListener);
    }

    @Override
    public void onJsonResponse(HttpResponse resp, int tag) {
        // Dispatches server answers by the tag given to execute. A zero status value means
        // success; otherwise another field of the response is shown as a toast.
        super.onJsonResponse(resp, tag);
        JSONObject result = resp.getJson();
        switch (tag) {
            // Answer to the own-post confirmation (602). On success, a video post returns
            // resultText as RESULT_OK before the activity finishes; other types finish without
            // setting a result.
            case 115:
                dismissProgressDialog();
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (dynamic.getType() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra(StringDecryptor.decrypt(""), getResultText());
                        getActivity().setResult(getActivity().RESULT_OK, intent);
                    }
                    getActivity().finish();
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 114:
                dismissProgressDialog();
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            // The same id backfill runs for top-level comments (111) and replies (112).
            case 111:
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getId() == null) {
                        dynamic.getComments().get(0).setId(result.optLong(StringDecryptor.decrypt("")));
                    }
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 112:
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (dynamic.getComments().size() > 0 && dynamic.getComments().get(0).getId() == null) {
                        dynamic.getComments().get(0).setId(result.optLong(StringDecryptor.decrypt("")));
                    }
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
            case 118:
                // A successful greet sets the author's children status to 0 so the button stops
                // acting. It then sends the greet text through ImMessageHandler with this handler
                // and code 1, which later runs message case 1.
                dismissProgressDialog();
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    dynamic.getUser().setChildrenStatus(0);
			    	/*
			    	 * 点了打招呼，就不可用了
			    	 */
                    greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
                    greetInfo = ResponseParser.parseGreet(resp.getJson());
                    ImMessageHandler.sendTextMessage(greetInfo.getContent(), dynamic.getUser().getUserId() + "", greetInfo.getExtra(), handler, 1);
                    Analytics.trackGreet();
                } else {
                    showToast(resp.getJson().optString(StringDecryptor.decrypt("")));
                }
                break;
            case 211:
                // The fetched post replaces the local one. Its preview URL is carried over from
                // the previous object, and the picture whose id matches the old first picture is
                // marked selected so the strip opens on it.
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    loadingLayout.setVisibility(View.GONE);
                    Dynamic newDynamic = ResponseParser.parseDynamicDetail(result);
                    newDynamic.setPreviewUrl(dynamic.getPreviewUrl());
                    if (newDynamic.getPictures() != null && !newDynamic.getPictures().isEmpty() && dynamic.getPictures() != null && !dynamic.getPictures().isEmpty()) {
                        int flag = dynamic.getPictures().get(0).getPictureId();
                        for (int i = 0; i < newDynamic.getPictures().size(); i++) {
                            MultiPictureBean oneBean = newDynamic.getPictures().get(i);
                            if (oneBean.getPictureId() == flag) {
                                oneBean.setSelected(true);
                                break;
                            }
                        }
                    }
                    dynamic = newDynamic;
                    bindDynamic();
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                    back11Layout.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                break;
            case 212:
                // completeLoad runs before the status check, so the indicator also closes on
                // failure. New comments are appended, and hasMore and the cursor are updated for
                // the next onLoad.
                listView.completeLoad();
                if (result.optInt(StringDecryptor.decrypt("")) == 0) {
                    Dynamic newDynamic = ResponseParser.parseDynamicDetail(result);
                    dynamic.getComments().addAll(newDynamic.getComments());
                    dynamic.setHasMore(newDynamic.hasMore());
                    dynamic.setNextCursor(newDynamic.getNextCursor());
                    refreshComments();
                } else {
                    showToast(result.optString(StringDecryptor.decrypt("")));
                }
                break;
        }
    }

    /**
     * Rebinds every part of the header and the list from the fetched post. The post must have a
     * user, since its id and avatar are read without a check. A new CommentAdapter holding the
     * post and the handler is made on each call.
     */
    void bindDynamic() {
        bindPictures();
        refreshCommentCount();
        refreshLikes();
        commentAdapter = new CommentAdapter(getActivity(), dynamic, handler, dynamic.getUser().getUserId());
        listView.setAdapter(commentAdapter);

        if (dynamic.isLiked()) {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan2);
        } else {
            zanButton.setBackgroundResource(R.drawable.x_yh_dynamic_item_zan1);
        }

        headerView.timeText.setText(dynamic.getCreateTime());
        headerView.bindUser(dynamic.getUser());
        if (dynamic.getContent() == null || dynamic.getContent().equals("")) {
            headerView.contentText.setVisibility(View.GONE);
            headerView.contentLayout.setVisibility(View.GONE);
        } else {
            headerView.contentText.setVisibility(View.VISIBLE);
            if (dynamic.getTopics() != null) {
                SpannableString spannableString = new SpannableString(dynamic.getContent());
                for (Topics str:dynamic.getTopics()) {
                    List<Integer> indexs = new ArrayList<Integer>();
                    int priIndex = 0;
                    // Each topic name is found at every occurrence by searching from just past the
                    // previous match. In "#a# and #a#", the name "#a#" matches at 0; the search
                    // from 3 finds 8; the search from 11 finds nothing and ends the loop. Each
                    // match gets its own TopicClickSpan.
                    while (dynamic.getContent().contains(str.getName())) {
                        int i = dynamic.getContent().indexOf(str.getName(), priIndex);
                        if (i < 0) {
                            break;
                        }
                        indexs.add(i);
                        priIndex = i + str.getName().length();
                    }
                    if (indexs.size() > 0) {
                        for (int i = 0; i < indexs.size(); i++) {
                            spannableString.setSpan(new TopicClickSpan(getActivity(), dynamic, getResources().getColor(R.color.subject_color), str), indexs.get(i), indexs.get(i) + str.getName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                headerView.contentText.setText(spannableString);
            } else {
                headerView.contentText.setText(dynamic.getContent());
            }
        }
        headerView.avatarImage.setImageURI(Uri.parse(CommonUtils.filterPrefix(dynamic.getUser().getAvatar())));

        headerView.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when a user is logged in, comparing ids as strings. The author's own
                // avatar opens MeHomeActivity; for any other author, the id is stored in
                // preferences before OthersHomeActivity starts.
                Intent intent = new Intent();
                if (MyApplication.currentUser != null) {
                    if (("" + dynamic.getUser().getUserId()).equals("" + MyApplication.currentUser.getUserId().longValue())) {
                        intent.setClass(getActivity(), MeHomeActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        PrefsHelper.putLong(StringDecryptor.decrypt(""), dynamic.getUser().getUserId().longValue());
                        intent.setClass(getActivity(), OthersHomeActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });

        headerView.vipImage.setVisibility(dynamic.getBadgeFlag() == 1 ? View.VISIBLE : View.GONE);

        /*
	     * 是否已经打过招呼了
	     */
        if (dynamic.getUser().getChildrenStatus() != null && dynamic.getUser().getChildrenStatus() == 0) {
            greetImage.setImageResource(R.drawable.dynamic_btn_greeted);
        } else {
            greetImage.setImageResource(R.drawable.dynamic_btn_greet);
        }
    }

    /**
     * Hands the grown comment list to the adapter after a page load.
     */
    void refreshComments() {
        commentAdapter.setComments(dynamic.getComments());
    }

    public void hideInput() {
        // toggleSoftInput flips the keyboard's state rather than forcing it closed, so it runs
        // only while inputVisible says the keyboard is open.
        if (inputVisible) {
            coverLayout.setVisibility(View.GONE);
            ((InputMethodManager) getActivity().getSystemService(InputMethodManager.class)).toggleSoftInput(
                    InputMethodManager.SHOW_FORCED, 0);
            inputVisible = false;
        }
    }

    /**
     * Turns on both focus modes before requesting focus, since the input starts out not focusable.
     */
    private void focusInput() {
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.requestFocusFromTouch();
    }

    /**
     * Focus is taken at once, but the keyboard is requested and inputVisible set only 100 ms
     * later. Until then, the layout listener and the scroll task still treat the input as closed.
     */
    private void showInput() {
        Logger.log("", StringDecryptor.decrypt(""));
        focusInput();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(InputMethodManager.class);
                imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                inputVisible = true;
            }
        }, 100);
    }

    private void scrollToReply() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs after 400 ms and places the replied row so its top sits at the list height
                // minus arg2: a 1600 px list with offset 300 puts it 1300 px down.
                int height = listView.getMeasuredHeight();
                Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + height + StringDecryptor.decrypt("") + replyOffset + "  " + replyPosition);

                listView.setSelectionFromTop(replyPosition, height - replyOffset);
            }
        }, 400);
    }

    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public String getResultText() {
        return resultText;
    }

    public void setResultText(String resultText) {
        this.resultText = resultText;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Moves focus to the root, drops every pending handler message and runnable, stops the
        // video (showing the play overlay for video posts), then closes the input.
        rootView.requestFocus();
        handler.removeCallbacksAndMessages(null);
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
            if (dynamic != null && dynamic.getType() == 0) {
                headerView.playOverlay.setVisibility(View.VISIBLE);
            }
        }
        hideInput();
    }

    @Override
    public void onDestroyView() {
        // Stops the video again when the view is destroyed.
        super.onDestroyView();
        if (headerView.videoPlayer != null) {
            headerView.videoPlayer.stop();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets the header image loader's cancelled flag when the fragment stops.
        if (headerView.imageLoader != null) {
            headerView.imageLoader.cancelled = true;
        }
    }

    protected String normalizeText(String text) {
        // Replaces each newline with a space, then every match of a StringDecryptor regex with a
        // space; "a\nb" becomes "a b" before the regex step.
        return text.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), " ");
    }

    /**
     * Builds the more-menu for a post whose author has the given id. The popup is focusable, and
     * its empty BitmapDrawable background lets outside touches dismiss it on older platform
     * versions. The single entry posts 602 for the viewer's own post and 601 otherwise, with the
     * current dynamic as msg.obj.
     */
    private PopupWindow buildMorePopup(final Long userId) {
        final View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.yh_dynamic_pop, null, false);
        final PopupWindow popup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.dynamic_pop_ll);
        TextView tx1 = (TextView) contentView.findViewById(R.id.dynamic_pop_tx);
        if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
            tx1.setText(StringDecryptor.decrypt(""));
        } else {
            tx1.setText(StringDecryptor.decrypt(""));
        }

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                if (userId.longValue() == MyApplication.getCurrentUserId().longValue()) {
                    handler.obtainMessage(602, dynamic).sendToTarget();
                } else {
                    handler.obtainMessage(601, dynamic).sendToTarget();
                }
            }
        });
        return popup;
    }

    @Override
    public void onRequestFailed(int errorCode) {
        super.onRequestFailed(errorCode);
        // Any failed request leaves the loading overlay up, hides its spinner and shows the
        // alternate back button.
        back11Layout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    private void refreshLikes() {
        // Redraws the like list, then for picture posts pushes the updated post to the host at
        // picIndex.
        headerView.bindLikes(dynamic.getLikeUsers(), dynamic.getLikeCount(), dynamic.getId());

        if (dynamic.getType() == 1) {
            activity.updateDynamic(picIndex, dynamic);
        }
    }

    public void refreshCommentCount() {
        // Updates the header's comment count, then makes the same push to the host as
        // refreshLikes.
        headerView.setCommentCount(dynamic.getCommentCount());

        if (dynamic.getType() == 1) {
            activity.updateDynamic(picIndex, dynamic);
        }
    }
}
