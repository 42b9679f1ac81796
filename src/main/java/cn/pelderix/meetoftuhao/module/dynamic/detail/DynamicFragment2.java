/*
 * Shows a refreshable, paged list of Dynamic items, requesting each page with userId, and handles
 * the list adapter's actions through one Handler: opening the comment box, replying, deleting
 * comments, toggling likes, deleting an item and opening its detail screen. Comments, likes and
 * comment deletions change the local list first and then send a request, whose response comes back
 * in onJsonResponse by request code. The handler stores replyPosition, currentDynamic and
 * replyComment, and the send button reads them later. The host must be a DynamicTopicActivity,
 * which supplies the scroll listener and is told when the comment input opens and closes.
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
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.list.RefreshListFragment;
import frame.net.upload.HttpResponse;
import frame.net.upload.RequestConfig;
import frame.storage.Logger;
import frame.storage.PrefsHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DynamicFragment2 extends RefreshListFragment<Dynamic> {

	/**
	 * Holds the most recent page returned by parseResponse.
	 */
	private PageList<Dynamic> dynamicPage;
	/**
	 * Passed to every page request in getSender; stays null when the no-argument constructor is
	 * used.
	 */
	public Long userId;
	private DynamicAdapter dynamicAdapter;
	/**
	 * Given to DynamicAdapter in onCreate, so the adapter's messages arrive here; this fragment
	 * also uses it to run its delayed Runnables.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// arg1 is one more than the data index: it indexes pageList as replyPosition - 1 but
			// goes straight to setSelectionFromTop, so arg1 = 3 selects data item 2.
			case 510:
				// 输入框显示
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();

				// 设置输入框提示文案
				commentEdit.setHint(StringDecryptor.decrypt(""));
				commentEdit.setTag(StringDecryptor.decrypt(""));

				// 弹出键盘
				showKeyboard();

				replyPosition = msg.arg1;
				scrollOffset = msg.arg2;
				// This must be set before the user taps send, because the send handler adds its
				// local comment to currentDynamic.
				currentDynamic = adapter.pageList.getList().get(replyPosition - 1);

				// 计算滚动偏移
				scrollToReply();
				break;

			// Unlike 510 and 511, obj here is the data index itself, with no offset; the detail
			// screen gets that position and a one-element list.
			case 411:
				// 跳转详情
				int clickPosition = (Integer) msg.obj;
				Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
				Dynamic clickDynamic = adapter.pageList.getList().get(clickPosition);
				List<Dynamic> pageDynamics = new ArrayList<Dynamic>();
				pageDynamics.add(clickDynamic);
				intent.putExtra(StringDecryptor.decrypt(""), clickPosition);
				intent.putExtra(StringDecryptor.decrypt(""), (Serializable) pageDynamics);
				startActivity(intent);
				break;

			case 412:
				showToast(StringDecryptor.decrypt(""));
				break;

			// 回复评论
			case 511:
				// The send button compares the tag of commentEdit to pick the plain-comment or
				// reply branch; here the tag ends up holding the replied user's id.
				replyComment = (DynamicComment) msg.obj;
				commentLayout.setVisibility(View.VISIBLE);
				coverLayout.setVisibility(View.VISIBLE);
				commentEdit.setFocusable(true);
				commentEdit.requestFocus();
				commentEdit.setTag(StringDecryptor.decrypt(""));

				// 设置回复提示文案
				commentEdit.setHint(StringDecryptor.decrypt("") + replyComment.getNickname() + StringDecryptor.decrypt(""));
				commentEdit.setTag(replyComment.getUserId());
				showKeyboard();

				// 计算滚动偏移
				replyPosition = msg.arg1;
				scrollOffset = msg.arg2;
				currentDynamic = adapter.pageList.getList().get(replyPosition - 1);
				// Adds the comment layout's height so the list scrolls further; getDimension
				// returns a float, and the compound assignment truncates it back to int. For
				// example, arg2 = 200 and a height of 50 give 250.
				scrollOffset += getResources().getDimension(R.dimen.commentLy_height);
				scrollToReply();
				break;

			// 删除评论确认
			case 512:
				// deletePosition is a data index, with no offset. The dialog is built once and
				// reused. If it is already showing, a new message still updates deletingComment
				// and deletePosition, and its listener reads those fields when clicked.
				deletingComment = (DynamicComment) msg.obj;
				deletePosition = msg.arg1;
				if (deleteDialog == null) {
					deleteDialog = new ListOptionDialog(getActivity(), R.style.Dialog);
					deleteDialog.setCustomText(StringDecryptor.decrypt(""));
					deleteDialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {

						@Override
						public void onClick2() {
							RequestFactory.buildCancelRequest(deletingComment.getId())
									.execute(getSelf(), 333);
							// The count and the comment list change locally without waiting for
							// the response. onJsonResponse has no case for code 333, so that
							// response only reaches super.onJsonResponse.
							adapter.pageList.get(deletePosition).setCommentCount(
									adapter.pageList.get(deletePosition).getCommentCount() - 1);
							adapter.pageList.get(deletePosition).getComments().remove(deletingComment);
							adapter.notifyDataSetChanged();

						}
					});
					deleteDialog.show();
				} else {
					if (!deleteDialog.isShowing()) {
						deleteDialog.setCustomText(StringDecryptor.decrypt(""));
						deleteDialog.setOnFirstClickListener(new ListOptionDialog.OnFirstClickListener() {

							@Override
							public void onClick2() {
								RequestFactory.buildCancelRequest(deletingComment.getId())
										.execute(getSelf(), 333);
								adapter.pageList.get(deletePosition).setCommentCount(
										adapter.pageList.get(deletePosition).getCommentCount() - 1);
								adapter.pageList.get(deletePosition).getComments()
										.remove(deletingComment);
								adapter.notifyDataSetChanged();
							}
						});
						deleteDialog.show();
					}
				}
				break;

			case 513:
				showToast(StringDecryptor.decrypt(""));
				break;

			// 点赞触发
			case 600:
				// Flips the liked state, count and like-user list at once; a new like puts the
				// current user at the front of the list. For example, unliked with count 5 becomes
				// liked with 6.
				final int vPosition = (Integer) msg.obj;
				// 点赞
				if (!adapter.pageList.get(vPosition).isLiked()) {
					adapter.pageList.get(vPosition).setLiked(true);

					adapter.pageList.getList().get(vPosition)
							.setLikeCount(adapter.pageList.getList().get(vPosition).getLikeCount() + 1);

					User zanUser = new User();
					zanUser.setUserId(MyApplication.getCurrentUserId());
					zanUser.setNickname(MyApplication.currentUser.getNickname());
					adapter.pageList.get(vPosition).getLikeUsers().add(0, zanUser);

				} else {
					// 取消点赞
					adapter.pageList.get(vPosition).setLiked(false);

					adapter.pageList.getList().get(vPosition)
							.setLikeCount(adapter.pageList.getList().get(vPosition).getLikeCount() - 1);

					// Ids are Long objects, so they are compared through longValue rather than by
					// reference.
					for (int i = 0; i < adapter.pageList.get(vPosition).getLikeUsers().size(); i++) {
						if (adapter.pageList.get(vPosition).getLikeUsers().get(i).getUserId()
								.longValue() == MyApplication.getCurrentUserId().longValue()) {
							adapter.pageList.get(vPosition).getLikeUsers().remove(i);
						}
					}
				}

				adapter.notifyDataSetChanged();

				// 延迟发送
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (adapter.pageList.get(vPosition).isLiked()) {
							RequestFactory.buildSetPriceRequest(
									adapter.pageList.get(vPosition).getId(), 0)
									.execute(getSelf(), 113);
						} else {
							RequestFactory.buildSetPriceRequest(
									adapter.pageList.get(vPosition).getId(), 1)
									.execute(getSelf(), 113);
						}

					}
				}, 100);
				break;

			// 删除动态
			case 601:
				// The response to code 114 arrives in onJsonResponse, which dismisses the progress
				// dialog shown here.
				currentDynamic = (Dynamic) msg.obj;
				showProgressDialog(null);
				RequestFactory.buildRemoveRequest(currentDynamic.getId())
						.execute(getSelf(), 114);
				break;

			default:
				break;
			}
		}
	};
	private LinearLayout commentLayout;
	private EditText commentEdit;
	private Button sendButton;
	private int scrollOffset;// 滚动偏移
	private int replyPosition;
	/**
	 * Set to true only after the delayed keyboard show; it gates both the layout listener and
	 * hideCommentInput.
	 */
	private boolean keyboardShown;
	private RelativeLayout coverLayout;
	/**
	 * Kept so the send button can attach the replied user's id and nickname to the request and the
	 * local comment.
	 */
	DynamicComment replyComment;// 回复评论暂存
	DynamicComment deletingComment;// 将要删除评论暂存
	private int deletePosition;
	private ListOptionDialog deleteDialog;
	private Dynamic currentDynamic;
	/**
	 * Set in onAttach; used for the scroll listener and the open/close callbacks.
	 */
	private DynamicTopicActivity topicActivity;

	/**
	 * Android recreates fragments through this constructor, so userId is null after recreation.
	 */
	public DynamicFragment2() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts with an empty PageList and posts its actions to handler.
		dynamicAdapter = new DynamicAdapter(getActivity(), handler,
				new PageList<Dynamic>(), null);
		adapter = dynamicAdapter;
		autoLoad = true;
	}

	/**
	 * The ValidFragment suppression above exists because of this non-default constructor.
	 */
	public DynamicFragment2(Long userId) {
		super();
		this.userId = userId;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a DynamicTopicActivity.
		topicActivity = (DynamicTopicActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		listView.setOnMyScrollListener(topicActivity.scrollListener);
		dynamicAdapter.bindListView(listView);
		commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ly);
		commentEdit = (EditText) rootView.findViewById(R.id.editText);
		sendButton = (Button) rootView.findViewById(R.id.dynamic_frament_send_btn);
		coverLayout = (RelativeLayout) rootView
				.findViewById(R.id.dynamic_frament_cover_rl);

		// Returning true consumes every touch on the cover, so the list underneath gets none while
		// the comment box is open.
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
				// Newlines become spaces after trimming; input that is empty after that shows a
				// toast and sends nothing.
				String content = sanitizeContent(commentEdit.getText().toString()
						.trim());
				if (content.equals("")) {
					showToast(StringDecryptor.decrypt(""));
				} else {
					// The request uses the data item at replyPosition - 1.
					if (commentEdit.getTag().equals(StringDecryptor.decrypt(""))) {
						// 评论动态
						RequestFactory
								.buildCommentRequest(
										adapter.pageList.getList().get(replyPosition - 1)
												.getId(), content, null)
								.execute(getSelf(), 111);

						// The local comment goes in at index 0 without an id; case 111 fills the
						// id later if that first entry still has none.
						DynamicComment insertComment = new DynamicComment();
						insertComment.setContent(content);
						insertComment.setNickname(MyApplication.currentUser.getNickname());
						insertComment.setUserId(MyApplication.currentUser.getUserId() + "");
						currentDynamic.getComments().add(0, insertComment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();

						hideCommentInput();
						commentEdit.setText("");
					} else {
						// 回复评论
						RequestFactory
								.buildCommentRequest(
										adapter.pageList.getList().get(replyPosition - 1)
												.getId(), content,
										replyComment.getUserId())
								.execute(getSelf(), 112);

						DynamicComment insertComment = new DynamicComment();
						insertComment.setContent(content);
						insertComment.setNickname(MyApplication.currentUser.getNickname());
						insertComment.setUserId(MyApplication.currentUser.getUserId() + "");
						insertComment.setReplyUserId(replyComment.getUserId());
						insertComment.setReplyNickname(replyComment.getNickname());
						currentDynamic.getComments().add(0, insertComment);
						currentDynamic.setCommentCount(currentDynamic.getCommentCount() + 1);
						adapter.notifyDataSetChanged();

						hideCommentInput();
						commentEdit.setText("");
					}
				}
			}
		});

		final View rlView = rootView.findViewById(R.id.rl);

		// keypadHeight is the root view height minus the visible frame height. A root of 1920 with
		// 1100 visible gives 820, which is treated as open. With 1850 visible it gives 70, below
		// 100, so the box is hidden and keyboardShown is reset.
		rlView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						if (keyboardShown) {
							Rect r = new Rect();
							rlView.getWindowVisibleDisplayFrame(r);

							int screenHeight = rlView.getRootView().getHeight();

							// r.bottom is the position above soft keypad or
							// device
							// button.
							// if keypad is shown, the r.bottom is smaller than
							// that before.
							int keypadHeight = screenHeight - (r.bottom - r.top);
							Logger.log("", StringDecryptor.decrypt("") + keypadHeight + StringDecryptor.decrypt("")
									+ (r.bottom - r.top));

							if (keypadHeight < 100) {
								commentLayout.setVisibility(View.GONE);
								coverLayout.setVisibility(View.GONE);
								keyboardShown = false;

								InputMethodManager imm = (InputMethodManager) getActivity()
										.getSystemService(
												InputMethodManager.class);

								// The activity is told the input closed only when the input method
								// manager reports active.
								if (imm.isActive()) {
									imm.hideSoftInputFromWindow(
											commentEdit.getApplicationWindowToken(), 0);
									topicActivity.onCommentInputClosed();
								}
							}
						}
					}
				});
		return rootView;
	}

	/**
	 * Clears selectedDynamic and resets the stored flag only when both are set and pageList
	 * exists.
	 */
	public void initStatusViews() {
		if (MyApplication.selectedDynamic != null) {
			if (adapter.pageList != null && PrefsHelper.getBoolean(StringDecryptor.decrypt(""))) {
				MyApplication.selectedDynamic = null;
				PrefsHelper.putBoolean(StringDecryptor.decrypt(""), false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Copies like and comment fields from dynamicCache into the list item with the same id,
		// stopping at the first match. The cache is not cleared here, so this repeats on every
		// resume.
		if (MyApplication.dynamicCache != null) {
			Dynamic value;

			for (Long key : MyApplication.dynamicCache.keySet()) {
				value = MyApplication.dynamicCache.get(key);
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getId().longValue() == value.getId().longValue()) {
						adapter.pageList.get(i).setLikeCount(value.getLikeCount());
						adapter.pageList.get(i).setLikeUsers(value.getLikeUsers());
						adapter.pageList.get(i).setLiked(value.isLiked());
						adapter.pageList.get(i).setCommentCount(value.getCommentCount());
						adapter.pageList.get(i).setComments(value.getComments());
						break;
					}
				}
			}
		}
		// Removes the first list item whose id matches currentDynamic in MyApplication.
		if (MyApplication.currentDynamic != null) {
			if (adapter.pageList != null) {
				for (int i = 0; i < adapter.pageList.size(); i++) {
					if (adapter.pageList.get(i).getId().longValue() == MyApplication.currentDynamic.getId().longValue()) {
						adapter.pageList.remove(i);
						break;
					}
				}
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 隐藏评论输入框
	 */
	public void hideCommentInput() {
		// Does nothing unless keyboardShown; the activity is notified 100 ms after the keyboard is
		// toggled.
		if (keyboardShown) {
			keyboardShown = false;
			commentLayout.setVisibility(View.GONE);
			coverLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(InputMethodManager.class);
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					topicActivity.onCommentInputClosed();
				}
			}, 100);
		}
	}

	@Override
	public void onJsonResponse(HttpResponse response, int requestCode) {
		super.onJsonResponse(response, requestCode);
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 111:
			// 评论动态回调
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				// Only fills the id when the first comment has none, so a comment that already has
				// an id keeps it.
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(0).getId() == null)
					currentDynamic.getComments().get(0)
							.setId(json.optLong(StringDecryptor.decrypt("")));
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;

		case 112:
			// 回复评论回调
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				if (currentDynamic.getComments().size() > 0
						&& currentDynamic.getComments().get(0).getId() == null) {
					currentDynamic
							.getComments()
							.get(0)
							.setId(json.optLong(StringDecryptor.decrypt("")));
				}
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;

		// Matches the delete request sent from handler case 601.
		case 114:
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;

		case 115:
			// 删除动态回调
			dismissProgressDialog();
			if (json.optInt(StringDecryptor.decrypt("")) == 0) {
				showToast(StringDecryptor.decrypt(""));
				// Removes the item held in currentDynamic, which case 601 sets before sending its
				// request.
				adapter.pageList.remove(currentDynamic);
				adapter.notifyDataSetChanged();
			} else {
				showToast(json.optString(StringDecryptor.decrypt("")));
			}
			break;
		}
	}

	/**
	 * Waits 400 ms so the keyboard resize has settled, then places the item's top scrollOffset
	 * pixels above the list's bottom. A list 1000 high with an offset of 250 puts the top at 750.
	 */
	private void scrollToReply() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				int listH = listView.getHeight();
				Logger.log(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + listH + StringDecryptor.decrypt("")
						+ scrollOffset);
				listView.setSelectionFromTop(replyPosition, listH - scrollOffset);
			}
		}, 400);
	}

	/**
	 * The activity hears of the open at once. keyboardShown turns true only after 100 ms, so
	 * layout passes before then are ignored.
	 */
	private void showKeyboard() {
		topicActivity.onCommentInputOpened();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(InputMethodManager.class);
				imm.showSoftInput(commentEdit,
						InputMethodManager.SHOW_FORCED);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
				keyboardShown = true;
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
		// The empty-state text shows only when no items are loaded.
		if (getAdapter().getPageList().size() == 0) {
			summaryView.setVisibility(View.VISIBLE);
			summaryView.setText(StringDecryptor.decrypt(""));
		} else {
			summaryView.setVisibility(View.GONE);
		}
	}

	@Override
	public RequestConfig getSender(String url) {
		// One specific url is replaced by a fixed path; every request carries userId.
		if (url.equals(StringDecryptor.decrypt(""))) {
			return RequestFactory.buildAcceptRequest(StringDecryptor.decrypt(""), userId);
		} else {
			return RequestFactory.buildAcceptRequest(url, userId);
		}
	}

	@Override
	public PageList<Dynamic> parseResponse(HttpResponse response) {
		dynamicPage = ResponseParser.parseDynamicPage(response.getJson());
		return dynamicPage;
	}

	protected String sanitizeContent(String content) {
		final String substitute = " ";
		// The second replacement uses replaceAll, so its pattern is a regular expression and every
		// match becomes a space.
		return content.replace('\n', ' ').replaceAll(StringDecryptor.decrypt(""), substitute);
	}

	public void scrollToTop() {
		if (adapter != null && listView != null) {
			// When the list is already at the first item this starts a refresh; otherwise it stops
			// any fling and jumps to the top.
			if (listView.getFirstVisiblePosition() == 0) {
				listView.triggerRefresh();
			} else {
				CommonUtils.stopFling(listView);
				listView.setSelection(0);
			}
		}
	}

}
