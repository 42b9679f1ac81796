/*
 * Checks that UploadQueue turns each added file into a multipart part, in the order the files were
 * added. It also checks that parts from createPart can be written alongside the queued ones by
 * commons-httpclient's Part.sendParts.
 */
package frame.net.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The upload queue: the files it takes become the parts of the multipart body that the uploads send.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes content as UTF-8 into a new file in the temporary folder, which the rule deletes
	 * after the test.
	 */
	private File file(String name, String content) throws Exception {
		File file = folder.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
		}
		return file;
	}

	@Test
	public void queuedFilesAreSentInOrderUnderTheirFieldsAndMissingFilesAreRefused() throws Exception {
		UploadQueue queue = new UploadQueue();
		queue.addFile("photo", file("a.jpg", "first-bytes"));
		queue.addFile("cover", file("b.jpg", "second-bytes"));
		try {
			// A file that does not exist is refused with FileNotFoundException and, as the size
			// check below shows, adds no part.
			queue.addFile("gone", new File(folder.getRoot(), "gone.jpg"));
			fail();
		} catch (FileNotFoundException expected) {
		}
		List<Part> parts = queue.getParts();
		assertEquals(2, parts.size());
		parts.add(UploadQueue.createPart("video", file("c.mp4", "third-bytes"), "video/mp4"));

		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Part.sendParts(body, parts.toArray(new Part[0]));
		String sent = body.toString("UTF-8");
		int photo = sent.indexOf("name=\"photo\"");
		int first = sent.indexOf("first-bytes");
		int cover = sent.indexOf("name=\"cover\"");
		int second = sent.indexOf("second-bytes");
		int video = sent.indexOf("Content-Type: video/mp4");
		int third = sent.indexOf("third-bytes");
		// indexOf gives -1 for a missing string, so requiring photo >= 0 and a strictly rising
		// chain also proves every marker is present; for example, if third-bytes were absent,
		// third = -1 < video fails.
		assertTrue(sent, 0 <= photo && photo < first && first < cover && cover < second && second < video && video < third);
		assertEquals(Part.getLengthOfParts(parts.toArray(new Part[0])), body.size());
	}
}
