/*
 * Tests the static publish queue under Robolectric. A post's status is 0 while its work is
 * pending, 1 once published and 2 once failed. Enqueueing puts a post at the head of
 * PublishQueue.publishList and starts its tasks in the background; those tasks send real requests
 * that fail, so such posts end at 2. PublishTask and PublishImageTask are also driven directly
 * through onJsonResponse with made-up answers, to check how each code sets a post's state. The
 * tests share the static list and MyApplication.currentUser, so signedIn resets both before each
 * test.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.net.upload.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The publish queue: order, the tasks each post type runs, compression, and how server answers and failed
 * uploads set a post's state (requests go to the hidden, empty address and fail).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishQueueTest {

	@Before
	public void signedIn() {
		// The queue is static and outlives a test; clearing it stops earlier tests' posts from
		// skewing the order and size checks.
		PublishQueue.publishList.clear();
		// A published post becomes a feed item whose user is this same object (see the assertSame
		// below), so a user must be signed in.
		MyApplication.currentUser = new User();
		MyApplication.currentUser.setUserId(Long.valueOf(5));
	}

	/**
	 * The empty tag list is set because every post built here goes to the queue or a task, which
	 * may read its tags.
	 */
	private PublishStateBean post(int type, String content) {
		PublishStateBean state = new PublishStateBean();
		state.setType(type);
		state.setContent(content);
		state.setTags(new ArrayList<String>());
		return state;
	}

	/**
	 * Writes a size-by-size JPEG of random opaque pixels at quality 100. Seeding Random with the
	 * size makes each file repeatable, and the noise keeps JPEG from shrinking it, so a 600-pixel
	 * image comes out above 400 KB and a 60-pixel one below 100 KB, as the photo test checks.
	 */
	private PublishImgFileBean image(String name, int size) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Random random = new Random(size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// 0xff000000 makes every pixel fully opaque; nextInt(0xffffff) picks its colour
				// bits.
				bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
			}
		}
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		PublishImgFileBean bean = new PublishImgFileBean();
		bean.setPath(file.getPath());
		return bean;
	}

	private int lastBroadcastResult() {
		// the last result the queue announced (the app's other broadcasts share the empty action but carry no result)
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Scans from the newest broadcast back, so the latest result wins; gives -1 when no
		// broadcast carries the extra.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (sent.get(i).hasExtra(StringDecryptor.decrypt(""))) {
				return sent.get(i).getIntExtra(StringDecryptor.decrypt(""), -1);
			}
		}
		return -1;
	}

	@Test
	public void newestPostFirstAndFailedPublishStaysQueuedAsFailed() throws Exception {
		PublishStateBean first = post(0, "a");
		PublishStateBean second = post(0, "b");
		PublishQueue.enqueue(first);
		PublishQueue.enqueue(second);
		// Each enqueue adds at the front, so the later post, second, is listed first.
		assertEquals(Arrays.asList(second, first), PublishQueue.publishList);
		// The tasks run in the background, so each post is awaited until it leaves status 0.
		AppHost.await(() -> first.getStatus() != 0);
		AppHost.await(() -> second.getStatus() != 0);
		assertEquals(2, first.getStatus());
		assertEquals(2, second.getStatus());
		// Failed posts stay in the queue, so both are still listed.
		assertEquals(2, PublishQueue.publishList.size());
		assertEquals(2, lastBroadcastResult());
	}

	@Test
	public void serverAnswerToPublishDecidesSuccessOrFailure() {
		// codes 1, 2 and unknown ones fail, as does an answer that is no JSON; the post stays queued as failed
		for (String answer : new String[] {"{\"\":1}", "{\"\":2}", "{\"\":9}", null}) {
			PublishStateBean state = post(0, "x");
			PublishQueue.publishList.add(state);
			// 333 is the request code for the publish answer; the video upload answer below uses
			// 202 and photo uploads use 201.
			new PublishTask(state).onJsonResponse(new HttpResponse(answer), 333);
			// The answer is the assertion message, so a failure names the case; the null case
			// shows as "null".
			assertEquals(answer, 2, state.getStatus());
			assertTrue(PublishQueue.publishList.contains(state));
		}
		// codes 0 and 3 publish: the post leaves the queue and becomes the new feed item of its type
		int[][] typeToFeedType = {{0, 2}, {1, 1}, {2, 0}};
		for (String answer : new String[] {"{\"\":0}", "{\"\":3}"}) {
			for (int[] types : typeToFeedType) {
				PublishStateBean state = post(types[0], "hello");
				// One image, so the published item's picture list must have size 1.
				state.setImages(new ArrayList<PublishImgFileBean>(Arrays.asList(new PublishImgFileBean())));
				PublishQueue.publishList.add(state);
				new PublishTask(state).onJsonResponse(new HttpResponse(answer), 333);
				assertEquals(1, state.getStatus());
				assertFalse(PublishQueue.publishList.contains(state));
				assertEquals(1, lastBroadcastResult());
				// selectedDynamic is replaced by every publish, so it is checked straight after
				// each answer.
				assertEquals("hello", MyApplication.selectedDynamic.getContent());
				assertEquals(types[1], MyApplication.selectedDynamic.getType().intValue());
				assertEquals(1, MyApplication.selectedDynamic.getPictures().size());
				assertSame(MyApplication.currentUser, MyApplication.selectedDynamic.getUser());
			}
		}
	}

	@Test
	public void videoPostUploadsItsFileOnlyOnce() throws Exception {
		// a video file that is gone fails at once; an unknown post type fails too
		PublishStateBean missing = post(2, "v");
		// The path lies in the cache directory but the file is never created.
		missing.setFilePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4").getPath());
		PublishQueue.enqueue(missing);
		// No wait is needed: the missing file fails the post within enqueue itself.
		assertEquals(2, missing.getStatus());
		PublishStateBean unknown = post(7, "u");
		PublishQueue.enqueue(unknown);
		assertEquals(2, unknown.getStatus());

		// the server's answer to the video upload gives the post its addresses, then the post is published
		PublishStateBean video = post(2, "v");
		PublishQueue.publishList.add(video);
		// A single nested address in the 202 answer fills all four of the post's addresses.
		new PublishTask(video).onJsonResponse(new HttpResponse("{\"\":{\"\":\"http://v\"}}"), 202);
		assertEquals("http://v", video.getVideoUrl());
		assertEquals("http://v", video.getCoverUrl());
		assertEquals("http://v", video.getThumbUrl());
		assertEquals("http://v", video.getPreviewUrl());
		// After the upload answer the post is published; that request fails, so the post ends at
		// 2.
		AppHost.await(() -> video.getStatus() != 0);
		assertEquals(2, video.getStatus());

		// an uploaded video is not uploaded again: the file may be gone, the post goes straight to publishing
		PublishStateBean uploaded = post(2, "v");
		uploaded.setFilePath(missing.getFilePath());
		uploaded.setVideoUrl("http://v");
		PublishQueue.enqueue(uploaded);
		// Still 0 right after enqueue: a post with a videoUrl skips the file check, so the missing
		// file does not fail it.
		assertEquals(0, uploaded.getStatus());
		AppHost.await(() -> uploaded.getStatus() != 0);
		assertEquals(2, uploaded.getStatus());

		PublishStateBean refused = post(2, "v");
		// This post is never queued; answer code 1 to the upload leaves it without an address and
		// fails it.
		new PublishTask(refused).onJsonResponse(new HttpResponse("{\"\":1}"), 202);
		assertNull(refused.getVideoUrl());
		assertEquals(2, refused.getStatus());
	}

	@Test
	public void photosFrom100KbAreCompressedAndAFailedPhotoFailsThePost() throws Exception {
		PublishImgFileBean small = image("small.jpg", 60);
		PublishImgFileBean big = image("big.jpg", 600);
		long bigSize = new File(big.getPath()).length();
		assertTrue(new File(small.getPath()).length() < 100 * 1024 && bigSize > 400 * 1024);
		PublishStateBean state = post(1, "p");
		state.setImages(new ArrayList<PublishImgFileBean>(Arrays.asList(small, big)));
		PublishQueue.enqueue(state);
		AppHost.await(() -> state.getStatus() != 0);
		// The post fails because the photo uploads go to the empty address and fail.
		assertEquals(2, state.getStatus());
		// The 60-pixel file is under 100 KB, so no compressed copy is made.
		assertNull(small.getCompressedPath());
		File compressed = new File(big.getCompressedPath());
		assertTrue(compressed.length() > 0 && compressed.length() < bigSize);
		// The big photo is recorded as compressed at quality 30, and its copy is smaller than the
		// original.
		assertEquals(30, big.getQuality());
	}

	@Test
	public void photoUploadAnswerFillsAddressesAndRemovesCompressedCopy() throws Exception {
		final List<Object> results = new ArrayList<Object>();
		// Stands in for the post's task: it records msg.obj for a message with what 201, and null
		// for any other message.
		Handler task = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what == 201 ? msg.obj : null);
			}
		};
		PublishImgFileBean photo = image("photo.jpg", 60);
		// A ready-made compressed copy, so the test can see that a successful upload deletes it.
		File compressed = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.small.jpg");
		assertTrue(compressed.createNewFile());
		photo.setCompressedPath(compressed.getPath());

		// Success fills the photo's three addresses, deletes its compressed copy and reports true.
		new PublishImageTask(task, photo).onJsonResponse(new HttpResponse("{\"\":{\"\":\"http://p\"}}"), 201);
		// Code 3, which publishes a post, counts as a refusal for a photo and reports false.
		new PublishImageTask(task, image("refused.jpg", 60)).onJsonResponse(new HttpResponse("{\"\":3}"), 201);
		new PublishImageTask(task, image("empty.jpg", 60)).onJsonResponse(new HttpResponse(null), 201);
		// The tasks post their results to the main looper; idling delivers them to the handler in
		// order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.<Object>asList(true, false, false), results);
		assertEquals("http://p", photo.getUrl());
		assertEquals("http://p", photo.getThumbUrl());
		assertEquals("http://p", photo.getMediumUrl());
		assertFalse(compressed.exists());

		// the upload itself goes to the empty address and reports a failure
		new PublishImageTask(task, photo).run();
		AppHost.await(() -> results.size() == 4);
		assertEquals(Boolean.FALSE, results.get(3));
	}
}
