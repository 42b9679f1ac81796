package cn.pelderix.meetoftuhao.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity;
import cn.pelderix.meetoftuhao.module.base.activity.RecordVideoActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.TopicsActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishQueue;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.list.RefreshListFragment;
import frame.net.ResponseHandler;
import frame.net.upload.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed (my posts, likes, comments, detail, topics) and publishing to it with a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

	/** A server's page of posts (every key is the hidden ""): one post by user 0, the signed-in user of MY_PAGE. */
	private static final String ONE_POST = "{\"\":[{\"\":{\"\":0}}]}";

	/** A server's answer to "my page": user 0, no gifts, a latest post. */
	private static final String MY_PAGE = "{\"\":{\"\":0}}";

	private final AppHost host = new AppHost();

	/** Signs in, then Mine tab, my page (with the server's answer) and its latest-post row open my posts. */
	private Activity openMyPosts() throws Exception {
		host.signIn();
		host.click(R.id.main_bottom_btn4);
		Activity myPage = host.click(R.id.user_mine_personal_rl);
		answer(myPage, MY_PAGE, 111);
		Activity posts = host.click(R.id.user_me_home_dynamic_ly);
		assertTrue(posts instanceof DynamicMyselfActivity);
		return posts;
	}

	private void answer(Object handler, String json, int action) {
		((ResponseHandler) handler).onJsonResponse(new HttpResponse(json), action);
		host.settle(1);
	}

	private RefreshListFragment<?> list(Activity activity, int container) {
		return (RefreshListFragment<?>) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
	}

	private String text(int id) {
		return ((TextView) host.foreground().findViewById(id)).getText().toString();
	}

	private void tapFirstRow(int listId) {
		ListView list = (ListView) host.foreground().findViewById(listId);
		AppHost.tap(AppHost.row(list, list.getHeaderViewsCount()));
		host.settle(2);
	}

	@Test
	public void feedListLikesCommentsDetailAndTopics() throws Exception {
		Activity posts = openMyPosts();
		// turned, my posts are made again from their saved state
		posts = host.turn();
		assertEquals(posts.getString(R.string.dynamic_myself_title), text(R.id.dynamic_myself_title_tx));
		RefreshListFragment<?> feed = list(posts, R.id.dynamic_myself_content_fl);
		answer(feed, ONE_POST, 1);
		assertEquals(1, feed.getAdapter().getCount());
		// pulled again (a short pull meanwhile leaves it loading), the server refuses the page: its toast, and the
		// header stops loading
		feed.listView.triggerRefresh();
		feed.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		for (int y = 20; y <= 60; y += 20) {
			feed.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, y, 0));
		}
		feed.listView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 60, 0));
		assertEquals(View.VISIBLE, feed.listView.findViewById(R.id.ej).getVisibility());
		feed.onJsonResponse(new HttpResponse("{\"\":1}"), 2);
		assertEquals(View.GONE, feed.listView.findViewById(R.id.ej).getVisibility());
		assertEquals("{\"\":0}", text(R.id.dynamic_item_content_tx));

		host.click(R.id.dynamic_item_zan_ly);
		assertEquals("1", text(R.id.dynamic_item_zan_no_tx));

		// the comment bar opens; the comment is typed and sent before the bar hides itself again (the host has
		// no soft keyboard to keep it up)
		AppHost.tap(posts.findViewById(R.id.dynamic_item_comment_btn_ly));
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) posts.findViewById(R.id.editText)).setText("hi");
		host.click(R.id.dynamic_frament_send_btn);
		assertEquals("1", text(R.id.dynamic_item_comment_no_tx));
		assertEquals(View.VISIBLE, posts.findViewById(R.id.circle_item_commentContentTx).getVisibility());

		// the post in detail; turned, the page is made again from its saved post
		assertTrue(host.click(R.id.dynamic_item_content_rl) instanceof DynamicDetailActivity);
		assertEquals("{\"\":0}", text(R.id.dynamic_header_content_tx));
		host.turn();
		assertEquals("{\"\":0}", text(R.id.dynamic_header_content_tx));

		// the topic lists: no screen of the app opens them, so they start as a launcher would
		Activity topicList = host.start(new Intent(host.app, DynamicTopicListActivity.class));
		answer(topicList, "{\"\":[{\"\":7}]}", 10);
		tapFirstRow(R.id.yh_dynamic_topics_list_lv);
		Activity topic = host.foreground();
		assertTrue(topic instanceof DynamicTopicActivity);
		assertEquals("7", text(R.id.dynamic_myself_title_tx));
		RefreshListFragment<?> topicFeed = list(topic, R.id.dynamic_myself_content_fl);
		answer(topicFeed, ONE_POST, 1);
		assertEquals(1, topicFeed.getAdapter().getCount());
		AppHost.tap(topic.findViewById(R.id.dynamic_item_comment_btn_ly));
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) topic.findViewById(R.id.editText)).setText("hi");
		host.click(R.id.dynamic_frament_send_btn);
		assertEquals("1", text(R.id.dynamic_item_comment_no_tx));
		assertTrue(host.click(R.id.dynamic_item_content_rl) instanceof DynamicDetailActivity);
		assertEquals("{\"\":0}", text(R.id.dynamic_header_content_tx));

		Activity topics = host.start(new Intent(host.app, TopicsActivity.class));
		answer(list(topics, R.id.topics_rl), "{\"\":[{\"\":8}]}", 1);
		tapFirstRow(R.id.topics_lv);
		assertTrue(host.foreground() instanceof DynamicTopicActivity);
		assertEquals("8", text(R.id.dynamic_myself_title_tx));
	}

	@Test
	public void publishPhotoRunsUploadQueueAndShowsFailedState() throws Exception {
		openMyPosts();
		// a user the server reports with an invitation code bound (the entry binds one)
		MyApplication.currentUser.setBindStatus(1);
		Activity publish = host.click(R.id.dynamic_myself_publish_btn);
		assertTrue(publish instanceof PublishDynamicActivity);

		// add a photo: the pick dialog's choice opens the camera, which hands back its picture
		host.click(R.id.dynamic_publish_add_rl);
		AppHost.tap(host.dialog().findViewById(R.id.personaldetail_editor_headdialog_album_rl));
		host.settle(1);
		host.answer(Activity.RESULT_OK, null);
		String photo = (String) ((GridView) publish.findViewById(R.id.dynamic_publish_pic_gv)).getAdapter().getItem(0);
		writePhoto(photo);

		((EditText) publish.findViewById(R.id.dynamic_publish_content_et)).setText("my day");
		// the sync switch shows on, as the post is sent (circle 0: synced)
		assertEquals("On", ((ToggleButton) publish.findViewById(R.id.dynamic_publish_sync_tbtn)).getText().toString());
		Activity posts = host.click(R.id.dynamic_publish_publish_btn);
		assertTrue(posts instanceof DynamicMyselfActivity);
		assertEquals(1, PublishQueue.publishList.size());
		PublishStateBean state = PublishQueue.publishList.get(0);
		assertEquals(Integer.valueOf(0), state.getCircleId());
		// the queue compresses the photo, uploads it and fails on the server's empty address
		host.settleUntil(() -> state.getStatus() != 0);
		assertEquals(2, state.getStatus());
		PublishImgFileBean image = state.getImages().get(0);
		assertEquals(photo, image.getPath());
		assertTrue(new File(image.getCompressedPath()).length() > 0);

		ArrayList<View> bar = new ArrayList<View>();
		posts.getWindow().getDecorView().findViewsWithText(bar, posts.getString(R.string.dynamic_publish_failed, 1), View.FIND_VIEWS_WITH_TEXT);
		AppHost.tap(bar.get(0));
		Activity states = host.settle(2);
		assertTrue(states instanceof DynamicUploadStateActivity);
		ListView stateList = (ListView) states.findViewById(R.id.dynamic_upload_state_listview);
		assertEquals(1, stateList.getAdapter().getCount());
		// a failed post offers to edit or delete it; deleting empties the queue
		stateList.performItemClick(stateList.getChildAt(0), 0, 0);
		AppHost.tap(host.dialog().findViewById(R.id.date_listdialog_custom2_ly));
		host.settle(1);
		assertTrue(PublishQueue.publishList.isEmpty());
		assertEquals(View.VISIBLE, states.findViewById(R.id.nullTx).getVisibility());

		// the other pickers, with the extras their callers pass (the pick dialog's hidden choices all select the camera)
		host.start(new Intent(host.app, RecordVideoActivity.class));
		assertTrue(host.click(R.id.record_video_choice_tx) instanceof ChoiceVideoActivity);
		Intent album = new Intent(host.app, PhotoSelectorActivity.class).putExtra(StringDecryptor.decrypt(""), new LinkedList<String>());
		assertTrue(host.start(album) instanceof PhotoSelectorActivity);
	}

	/** The camera's picture: a noisy photo well over 100 KB, so that the queue compresses it. */
	private void writePhoto(String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
		Random random = new Random(1);
		for (int y = 0; y < 600; y++) {
			for (int x = 0; x < 600; x++) {
				bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
			}
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}
}
