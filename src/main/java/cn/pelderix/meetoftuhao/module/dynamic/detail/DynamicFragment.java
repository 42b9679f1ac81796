/*
 * Shows a paged, refreshable list of one user's posts (Dynamic) on top of RefreshListFragment,
 * which asks getSender for each page request and parseResponse to turn the reply into a PageList.
 * DynamicAdapter reports row actions back through the handler as message codes, and the handler
 * edits adapter.pageList at once, then fires requests whose replies come back to onJsonResponse
 * under the flag passed to execute. The comment bar runs on shared fields: messages 510 and 511
 * set commentPosition, commentOffset, currentDynamic and replyComment, the send button reads them,
 * and the replies for flags 111 and 112 patch currentDynamic. The host activity must be a
 * DynamicMyselfActivity, because onAttach casts to it and the fragment calls its comment-input
 * open and close hooks.
 */
package cn.pelderix.meetoftuhao.module.dynamic.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.ResponseParser;
import cn.pelderix.meetoftuhao.module.date.view.ListOptionDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The annotation turns off the lint check that warns about fragments with a constructor that takes
 * arguments; the one-argument constructor also copies the user id into the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class DynamicFragment extends RefreshListFragment<Dynamic> {
    private LinearLayout commentLayout;
    private EditText commentInput;
    private Button sendButton;
    private RelativeLayout coverLayout;
    /**
     * replyComment is set by message 511 and gives the send button's reply branch its target;
     * selectedComment is set by message 512 and is read by the delete dialog's callback when it is
     * clicked.
     */
    DynamicComment replyComment, selectedComment;
    /**
     * Set to true only inside showCommentInput's delayed runnable and back to false when the bar
     * is hidden; hideCommentInput and the global layout listener do nothing while it is false.
     */
    private boolean commentShowing;
    /**
     * List view position of the post being commented on. The code reads the post from pageList at
     * commentPosition - 1 but passes commentPosition unchanged to setSelectionFromTop.
     */
    private int commentPosition;
    /**
     * commentOffset is a pixel distance that scrollToComment subtracts from the list height to
     * place the row; deletePosition is the pageList index whose comment the delete dialog removes.
     */
    private int commentOffset, deletePosition;
    /**
     * Post that a comment, a reply or a removal acts on; the replies for flags 111, 112 and 115
     * change this object, so it must still be the one the request was sent for.
     */
    private Dynamic currentDynamic;
    private PageList<Dynamic> dynamicPage;
    /**
     * Points to the same object as the inherited adapter field, typed as DynamicAdapter so that
     * bindListView can be called on it.
     */
    private DynamicAdapter adapter2;
    private ListOptionDialog dialog;
    private DynamicMyselfActivity myselfActivity;
    /**
     * Id of the user whose posts are listed; onCreateView compares it with the signed-in user's
     * id, so it must be non-null before the view is created.
     */
    public Long userId;

    public DynamicFragment() {
    }

    public DynamicFragment(Long userId) {
        this.userId = userId;
        // 系统重建时用无参构造器,用户id从参数恢复
        Bundle arguments = new Bundle();
        arguments.putLong(StringDecryptor.decrypt(""), userId);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment came through the no-argument constructor; the id is then read
        // from the arguments, which only the one-argument constructor fills in.
        if (userId == null) {
            userId = getArguments().getLong(StringDecryptor.decrypt(""));
        }
        // The adapter gets the handler so rows can post messages to it, and starts with an empty
        // PageList that is replaced when the first page arrives.
        adapter2 = new DynamicAdapter(getActivity(), handler, new PageList<Dynamic>(), null);
        adapter = adapter2;
        autoLoad = true;
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates the
     * fragment, so handleMessage and every postDelayed runnable below run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 411:
                    Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                    // For 411, msg.obj is a pageList index; the detail screen gets that index and
                    // a one-element list holding only that post.
                    int count = (Integer) msg.obj;
                    Dynamic dy = adapter.pageList.getList().get(count);
                    List<Dynamic> la = new ArrayList<Dynamic>();
                    la.add(dy);
                    intent.putExtra(StringDecryptor.decrypt(""), count);
                    intent.putExtra(StringDecryptor.decrypt(""), (Serializable) la);
                    startActivity(intent);
                    break;
                case 412:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                case 510:
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setHint(StringDecryptor.decrypt(""));
                    // This tag value is the marker the send button compares against to pick a
                    // plain comment rather than a reply.
                    commentInput.setTag(StringDecryptor.decrypt(""));
                    showCommentInput();
                    // arg1 is the row's list position and arg2 its pixel offset, both stored for
                    // the send button and scrollToComment.
                    commentPosition = msg.arg1;
                    commentOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(commentPosition - 1);
                    scrollToComment();
                    break;
                case 511:
                    replyComment = (DynamicComment) msg.obj;
                    commentLayout.setVisibility(View.VISIBLE);
                    coverLayout.setVisibility(View.VISIBLE);
                    commentInput.setFocusable(true);
                    commentInput.requestFocus();
                    commentInput.setTag(StringDecryptor.decrypt(""));
                    commentInput.setHint(StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
                    // Overwrites the marker tag set two lines earlier with the reply target's user
                    // id, so the send button's equals check fails and the reply branch runs.
                    commentInput.setTag(replyComment.getUserId());
                    showCommentInput();
                    commentPosition = msg.arg1;
                    commentOffset = msg.arg2;
                    currentDynamic = adapter.pageList.getList().get(commentPosition - 1);
                    // The compound assignment adds the float height of the comment bar and cuts
                    // the sum back to int, so an offset of 300 with a 48.5 px dimension becomes
                    // 348 and the row sits one bar higher.
                    commentOffset += getResources().getDimension(R.dimen.commentLy_height);
                    scrollToComment();
                    break;
                case 512:
                    selectedComment = (DynamicComment) msg.obj;
                    deletePosition = msg.arg1;
                    // The dialog is built once and reused; when it already exists and is showing,
                    // a new 512 message does nothing.
                    if (dialog == null) {
                        dialog = new ListOptionDialog(getActivity(), R.style.Dialog);
                        dialog.setCustomText(StringDecryptor.decrypt(""));
                        dialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
                            @Override
                            public void onClick2() {
                                // 删除评论请求
                                RequestConfig config = RequestFactory.buildCancelRequest(selectedComment.getId());
                                config.execute(getSelf(), 333);

                                // The count and the comment list change at once, without waiting
                                // for the reply to flag 333; the listener reads deletePosition and
                                // selectedComment when clicked, so it acts on the most recent 512
                                // message.
                                adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                adapter.pageList.get(deletePosition).getComments().remove(selectedComment);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    } else if (!dialog.isShowing()) {
                        dialog.setCustomText(StringDecryptor.decrypt(""));
                        dialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {
                            @Override
                            public void onClick2() {
                                // 删除评论请求
                                RequestConfig config = RequestFactory.buildCancelRequest(selectedComment.getId());
                                config.execute(getSelf(), 333);

                                adapter.pageList.get(deletePosition).setCommentCount(adapter.pageList.get(deletePosition).getCommentCount() - 1);
                                adapter.pageList.get(deletePosition).getComments().remove(selectedComment);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        dialog.show();
                    }
                    break;
                case 513:
                    showToast(StringDecryptor.decrypt(""));
                    break;
                case 600:
                    // Declared final because the delayed runnable below captures it; msg.obj is
                    // the pageList index of the post whose like was tapped.
                    final int position = (Integer) msg.obj;
                    if (adapter.pageList.get(position).isLiked()) {
                        adapter.pageList.get(position).setLiked(false);
                        adapter.pageList.getList().get(position).setLikeCount(adapter.pageList.getList().get(position).getLikeCount() - 1);
                        for (int i = 0; i < adapter.pageList.get(position).getLikeUsers().size(); i++) {
                            // Removes the signed-in user's entry from the post's like users by
                            // comparing ids as long values.
                            if (adapter.pageList.get(position).getLikeUsers().get(i).getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
                                adapter.pageList.get(position).getLikeUsers().remove(i);
                            }
                        }
                    } else {
                        adapter.pageList.get(position).setLiked(true);
                        adapter.pageList.getList().get(position).setLikeCount(adapter.pageList.getList().get(position).getLikeCount() + 1);
                        User u = new User();
                        u.setUserId(MyApplication.getCurrentUserId());
                        u.setNickname(MyApplication.currentUser.getNickname());
                        // The new entry goes first in the like users list, and its nickname comes
                        // from MyApplication.currentUser.
                        adapter.pageList.get(position).getLikeUsers().add(0, u);
                    }
                    adapter.notifyDataSetChanged();
                    // After 100 ms the runnable reads the liked state as it is at that moment and
                    // sends 0 when the post is liked and 1 when it is not, under flag 113.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter.pageList.get(position).isLiked()) {
                                RequestConfig config = RequestFactory.buildSetPriceRequest(adapter.pageList.get(position).getId(), 0);
                                config.execute(getSelf(), 113);
                            } else {
                                RequestConfig config = RequestFactory.buildSetPriceRequest(adapter.pageList.get(position).getId(), 1);
                                config.execute(getSelf(), 113);
                            }
                        }
                    }, 100);
                    break;
                case 601:
                    currentDynamic = (Dynamic) msg.obj;
                    showProgressDialog(null);
                    // The progress dialog opened above is closed in onJsonResponse when the reply
                    // to flag 114 arrives.
                    RequestConfig config = RequestFactory.buildRemoveRequest(currentDynamic.getId());
                    config.execute(getSelf(), 114);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException under any other host activity; the stored reference
        // is used for the scroll listener and the comment-input hooks.
        myselfActivity = (DynamicMyselfActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Scroll events are passed to the host activity only when the listed user is the signed-in
        // user.
        if (MyApplication.currentUser.getUserId().longValue() == userId.longValue())
            listView.setOnMyScrollListener(myselfActivity.scrollListener);

        adapter2.bindListView(listView);

        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
        commentInput = (EditText) rootView.findViewById(R.id.editText);
        sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
        coverLayout = (RelativeLayout) rootView.findViewById(R.id.dynamic_frament_cover_rl);

        // Returning true consumes every touch on the cover, so the list behind it gets none while
        // the comment bar is open, and any touch closes the bar.
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return true;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, then normalizeComment turns newlines into spaces; input that is
                // empty after trimming only shows a toast.
                String inputText = normalizeComment(commentInput.getText().toString().trim());
                if (inputText.equals("")) {
                    showToast(StringDecryptor.decrypt(""));
                } else if (commentInput.getTag().equals(StringDecryptor.decrypt(""))) {
                    // The request goes out first, then a local comment without an id is put at
                    // index 0 of currentDynamic's comments; the reply to flag 111 fills in that
                    // id.
                    RequestConfig config = RequestFactory.buildCommentRequest(adapter.pageList.getList().get(commentPosition - 1).getId(),
                            inputText, null);
                    config.execute(getSelf(), 111); // 评论动态
                    DynamicComment comment = new DynamicComment();
                    comment.setContent(inputText);
                    comment.setNickname(MyApplication.currentUser.getNickname());
                    // String concatenation stores the numeric user id as text, matching the String
                    // type that setUserId takes here.
                    comment.setUserId("" + MyApplication.currentUser.getUserId());
                    currentDynamic.getComments().add(0, comment);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentInput();
                    commentInput.setText("");
                } else {
                    // Same flow as a plain comment, but the request and the local comment also
                    // carry the reply target's user id and nickname, and the reply comes back
                    // under flag 112.
                    RequestConfig config = RequestFactory.buildCommentRequest(adapter.pageList.getList().get(commentPosition - 1).getId(),
                            inputText, replyComment.getUserId());
                    config.execute(getSelf(), 112); // 回复评论
                    DynamicComment comment = new DynamicComment();
                    comment.setContent(inputText);
                    comment.setNickname(MyApplication.currentUser.getNickname());
                    comment.setUserId("" + MyApplication.currentUser.getUserId());
                    comment.setReplyUserId(replyComment.getUserId());
                    comment.setReplyNickname(replyComment.getNickname());
                    currentDynamic.getComments().add(0, comment);
                    currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
                    adapter.notifyDataSetChanged();
                    hideCommentInput();
                    commentInput.setText("");
                }
            }
        });

        final View rlView = rootView.findViewById(R.id.rl);

        // Hides the comment bar once the soft keyboard has been closed
        rlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Compares the root view height with the visible window frame: with a root of 1920
                // and a frame from 75 to 1920 the difference is 75, under 100, so the bar closes;
                // with the frame ending at 1100 the difference is 895 and the bar stays.
                if (commentShowing) {
                    Rect r = new Rect();
                    rlView.getWindowVisibleDisplayFrame(r);
                    int screenHeight = rlView.getRootView().getHeight();
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    Logger.debug("", StringDecryptor.decrypt("") + heightDifference + StringDecryptor.decrypt("") + (r.bottom - r.top));
                    if (heightDifference < 100) {
                        commentLayout.setVisibility(View.GONE);
                        coverLayout.setVisibility(View.GONE);
                        commentShowing = false;
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(InputMethodManager.class);
                        // The activity hook runs only when the input method manager reports itself
                        // active.
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(commentInput.getApplicationWindowToken(), 0);
                            myselfActivity.onCommentInputClosed();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Takes the post that MyApplication.selectedDynamic holds, gives it badge flag 1 when the user
     * config says VIP, and puts it first in the list. Clearing the static afterwards makes a
     * second call a no-op, and the empty-list text is hidden once a row exists.
     */
    public void insertNewDynamic() {
        if (MyApplication.selectedDynamic != null && adapter.pageList != null) {
            if (MyApplication.userConfig != null) {
                if (MyApplication.userConfig.isVip()) {
                    MyApplication.selectedDynamic.setBadgeFlag(1);
                }
            }
            adapter.pageList.getList().add(0, MyApplication.selectedDynamic);
            adapter.notifyDataSetChanged();
            MyApplication.selectedDynamic = null;
            if (summaryView.isShown())
                summaryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies like and comment state from MyApplication.dynamicCache into the row with the same
        // id, stopping at the first match; cache entries with no matching row are skipped. Neither
        // dynamicCache nor currentDynamic is cleared here, so each resume applies them again.
        if (MyApplication.dynamicCache != null) {
            Iterator<Long> iterator = MyApplication.dynamicCache.keySet().iterator();
            while (iterator.hasNext()) {
                Dynamic dynamic = MyApplication.dynamicCache.get(iterator.next());
                for (int i = 0; i < adapter.pageList.size(); i++) {
                    if (adapter.pageList.get(i).getId().longValue() == dynamic.getId().longValue()) {
                        adapter.pageList.get(i).setLikeCount(dynamic.getLikeCount());
                        adapter.pageList.get(i).setLikeUsers(dynamic.getLikeUsers());
                        adapter.pageList.get(i).setLiked(dynamic.isLiked());
                        adapter.pageList.get(i).setCommentCount(dynamic.getCommentCount());
                        adapter.pageList.get(i).setComments(dynamic.getComments());
                        break;
                    }
                }
            }
        }
        // Removes the row whose id matches MyApplication.currentDynamic, at most one row.
        if (MyApplication.currentDynamic != null && adapter.pageList != null) {
            for (int i = 0; i < adapter.pageList.size(); i++) {
                if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
                    adapter.pageList.remove(i);
                    break;
                }
            }
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void hideCommentInput() {
        if (commentShowing) {
            commentLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(InputMethodManager.class);
            // toggleSoftInput flips the keyboard's state rather than hiding it outright; the host
            // activity is told the bar closed 100 ms later, through the handler.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            commentShowing = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myselfActivity.onCommentInputClosed();
                }
            }, 100);
        }
    }

    @Override
    public void onJsonResponse(HttpResponse result, int flag) {
        super.onJsonResponse(result, flag);
        JSONObject json = result.getJson();
        switch (flag) {
            // For flags 111 and 112, a status of 0 counts as success, and the id from the reply
            // goes to the first comment only if it still has no id, which is the one the send
            // button put there.
            case 111:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getId() == null) {
                        currentDynamic.getComments().get(0).setId(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
                    }
                    showToast(StringDecryptor.decrypt(""));
                } else
                    showToast(json.optString(StringDecryptor.decrypt("")));
                break;
            case 112:
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    if (currentDynamic.getComments().size() > 0 && currentDynamic.getComments().get(0).getId() == null) {
                        currentDynamic.getComments().get(0).setId(Long.valueOf(json.optLong(StringDecryptor.decrypt(""))));
                    }
                } else
                    showToast(json.optString(StringDecryptor.decrypt("")));
                break;
            case 114:
                dismissProgressDialog();
                // A successful removal reply only shows a toast here; the row leaves the list in
                // onResume or in the flag 115 branch.
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                } else
                    showToast(json.optString(StringDecryptor.decrypt("")));
                break;
            case 115:
                dismissProgressDialog();
                if (json.optInt(StringDecryptor.decrypt("")) == 0) {
                    showToast(StringDecryptor.decrypt(""));
                    // Removes currentDynamic from the page by object and redraws the list.
                    adapter.pageList.remove(currentDynamic);
                    adapter.notifyDataSetChanged();
                } else
                    showToast(json.optString(StringDecryptor.decrypt("")));
                break;
            default:
                break;
        }
    }

    private void scrollToComment() {
        // Waits 400 ms and reads the list height when the runnable runs; with a height of 1000 and
        // commentOffset 348 the row's top is placed at 652 px.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int listViewHeight = listView.getHeight();
                Logger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + listViewHeight + StringDecryptor.decrypt("") + commentOffset);
                listView.setSelectionFromTop(commentPosition, listViewHeight - commentOffset);
            }
        }, 400);
    }

    private void showCommentInput() {
        // The activity is told first; the keyboard is shown and commentShowing set only after 100
        // ms, so the layout listener ignores layout passes before then.
        myselfActivity.onCommentInputOpened();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(InputMethodManager.class);
                imm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                commentShowing = true;
            }
        }, 100);
    }

    @Override
    public int getListViewId() {
        return R.id.dynamic_lv;
    }

    @Override
    public int getSummaryViewId() {
        return R.id.dynamic_lv_nullTx;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yh_dynamic_fragment;
    }

    @Override
    public void onPageApplied() {
        dismissProgressDialog();
        // An empty page shows the summary view with a fixed text instead of the list.
        if (getAdapter().getPageList().size() == 0) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(StringDecryptor.decrypt(""));
        } else {
            summaryView.setVisibility(View.GONE);
        }
    }

    @Override
    public RequestConfig getSender(String offset) {
        // An offset equal to the key string from StringDecryptor.decrypt means the first page and
        // sends a null offset; any other value is passed on as the paging cursor.
        if (offset.equals(StringDecryptor.decrypt("")))
            return RequestFactory.buildBidRequest(null, userId);
        else
            return RequestFactory.buildBidRequest(offset, userId);
    }

    @Override
    public PageList<Dynamic> parseResponse(HttpResponse result) {
        // The parsed page is kept in dynamicPage as well as returned to the base class.
        dynamicPage = ResponseParser.parseDynamicPage2(result.getJson());
        return dynamicPage;
    }

    protected String normalizeComment(String comment) {
        // Newlines become spaces first, then every match of the pattern from
        // StringDecryptor.decrypt is replaced by a space.
        String result = comment.replace('\n', ' ');
        result = result.replaceAll(StringDecryptor.decrypt(""), " ");
        return result;
    }

    public void scrollToTop() {
        if (adapter != null && listView != null) {
            // Already at the top, the tap starts a refresh instead; otherwise
            // CommonUtils.stopFling is called on the list before it jumps to the first row.
            if (listView.getFirstVisiblePosition() == 0) {
                listView.triggerRefresh();
            } else {
                CommonUtils.stopFling(listView);
                listView.setSelection(0);
            }
        }
    }
}
