/*
 * Checks the server-answer parsers by feeding each one a JSON object that holds a single value
 * under the one key they read. The tests build inputs with the helpers at the bottom of the class.
 * Nesting item calls puts an object where a parser reads a nested bean. Passing a list, a flag or
 * an empty object picks which branch of the parser runs. Each test then asserts the bean or page
 * the parser returns, including its cursor (cacheKey) and more flag.
 */
package cn.pelderix.meetoftuhao.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.pelderix.meetoftuhao.StringDecryptor;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentOrder;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Server answers into beans and pages. Every key the parsers read is the hidden one, so an answer holds one
 * value: missing, a list, an object or a flag, and each parser is fed the shapes its branches take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

	/**
	 * Key used by answer and item for every value they wrap, so one value stands in for every
	 * field a parser looks up.
	 */
	private static final String KEY = StringDecryptor.decrypt("");

	@Test
	public void recordPagesKeepTheirRowsOrTheCursorOfTheNextPage() throws Exception {
		// An empty object has no list and no flag, so the page comes back empty and has no more.
		PageList<AppointmentOrder> none = ResponseParser.parseRecordPage(new JSONObject());
		assertTrue(none.isEmpty());
		assertFalse(none.hasMore());

		// Each field of a row reads the same key, so item(5) makes sequence, pay type and the
		// nested appointment id all 5.
		PageList<AppointmentOrder> rows = ResponseParser.parseRecordPage(answer(list(item(1), item(5))));
		assertEquals(2, rows.size());
		assertEquals(5, rows.get(1).getSequence());
		assertEquals(5, rows.get(1).getPayType());
		assertEquals(Long.valueOf(5), rows.get(1).getAppointment().getId());
		assertFalse(rows.hasMore());
		assertNull(rows.cacheKey);

		// The flag true under the key, in place of a list, gives an empty page that has more, with
		// cursor "0".
		PageList<AppointmentOrder> more = ResponseParser.parseRecordPage(answer(true));
		assertTrue(more.isEmpty());
		assertTrue(more.hasMore());
		assertEquals("0", more.cacheKey);
	}

	@Test
	public void userPagesSetTheirCursorAlwaysOrOnlyWhenThereIsMore() throws Exception {
		// The with-total parser sets cursor "0" even on a last page.
		PageList<User> total = ResponseParser.parseUserPageWithTotal(answer(list(item(4))));
		assertEquals(Long.valueOf(4), total.get(0).getUserId());
		assertFalse(total.hasMore());
		assertEquals("0", total.cacheKey);
		assertTrue(ResponseParser.parseUserPageWithTotal(answer(true)).hasMore());

		// The with-more parser leaves the cursor null on a last page, and sets it only when there
		// is more.
		PageList<User> last = ResponseParser.parseUserPageWithMore(answer(list(item(4))));
		assertEquals(1, last.size());
		assertNull(last.cacheKey);
		PageList<User> more = ResponseParser.parseUserPageWithMore(answer(true));
		assertTrue(more.hasMore());
		// With more, the cursor is "true", the text of the flag itself.
		assertEquals("true", more.cacheKey);

		assertTrue(ResponseParser.parseUserPageSimple(new JSONObject()).isEmpty());
	}

	@Test
	public void themePagesNumberTheNextPage() throws Exception {
		// The list under the key gives one theme whose id is 7, and the next page number is 1.
		ThemeList themes = ResponseParser.parseThemeList(answer(list(item(7))));
		assertEquals(7, themes.getThemes().get(0).getId());
		assertEquals(1, themes.getPage());
		assertFalse(themes.hasMore());
		assertTrue(ResponseParser.parseThemeList(new JSONObject()).getThemes().isEmpty());

		PageList<?> page = ResponseParser.parseDateThemePage(answer(list(item(7), item(8))));
		assertEquals(2, page.size());
		assertEquals("1", page.cacheKey);
	}

	@Test
	public void singleThemePlacesCarryTheirUserAndWantGoUsersUnderTheNamesTheListReads() throws Exception {
		JSONArray wanted = list(item(4));
		// The answer's list is read three ways here: as the description's text, as the places, and
		// as the want-go users inside the second place.
		SingleTheme theme = ResponseParser.parseSingleTheme(answer(list(new JSONObject(), item(wanted))));
		assertEquals(list(new JSONObject(), item(wanted)).toString(), theme.getDescription());
		assertEquals("1", theme.getHotPlaces().cacheKey);

		HotPlace bare = theme.getHotPlaces().get(0);
		assertTrue(bare.getTogoUsers().isEmpty());
		// A place built from an empty object still gets a user, with sex and age set to 0.
		assertEquals(Integer.valueOf(0), bare.getUser().getSex());
		assertEquals(Integer.valueOf(0), bare.getUser().getAge());

		HotPlace place = theme.getHotPlaces().get(1);
		// The second place's value is the wanted list, so its user's nickname and avatar both hold
		// that list's text.
		assertEquals(wanted.toString(), place.getUser().getNickname());
		assertEquals(wanted.toString(), place.getUser().getAvatar());
		assertEquals(1, place.getTogoUsers().size());
		assertEquals(Long.valueOf(4), place.getTogoUsers().get(0).getUserId());
		assertEquals("4", place.getTogoUsers().get(0).getAvatar());
	}

	@Test
	public void themeDetailWithoutValuesHasNoPlaceAndWithAListHasItsUsersAndSections() throws Exception {
		// An empty answer leaves latitude, longitude and sections null, gives an empty user list,
		// and is not faved.
		DateThemeDetail empty = ResponseParser.parseDateThemeDetail(new JSONObject());
		assertNull(empty.getLatitude());
		assertNull(empty.getLongitude());
		assertTrue(empty.getUsers().isEmpty());
		assertNull(empty.getSections());
		assertFalse(empty.isFaved());

		DateThemeDetail detail = ResponseParser.parseDateThemeDetail(answer(list(item(3))));
		assertEquals(list(item(3)).toString(), detail.getTitle());
		// A list where the latitude is read comes out as NaN, not null.
		assertTrue(detail.getLatitude().isNaN());
		assertEquals(Long.valueOf(3), detail.getUsers().get(0).getUserId());
		assertEquals(1, detail.getSections().size());
		assertEquals("3", detail.getSections().get(0).getTitle());
		assertEquals("3", detail.getSections().get(0).getContent());
	}

	@Test
	public void replyListIsAbsentWithoutAnswerAndEachReplyHasItsUserAndGiftWhenGiven() throws Exception {
		assertNull(ResponseParser.parseReplyList(new JSONObject()));

		// item(item(8)) nests one level deeper, so the reply's user and gift are built from the
		// value 8.
		ArrayList<ReplyMessage> replies = ResponseParser.parseReplyList(answer(list(item(item(8)), new JSONObject())));
		assertEquals(2, replies.size());
		ReplyMessage reply = replies.get(0);
		assertEquals(Long.valueOf(8), reply.getUser().getUserId());
		assertEquals("8", reply.getUser().getNickname());
		assertEquals(Long.valueOf(8), reply.getGoods().getId());
		assertEquals("8", reply.getGoods().getName());
		assertEquals(8.0, reply.getGoods().getPrice(), 0);
		assertEquals(item(8).toString(), reply.getContent());
		// A reply from an empty object has no user and no gift, and its content is the empty
		// string.
		assertNull(replies.get(1).getUser());
		assertNull(replies.get(1).getGoods());
		assertEquals("", replies.get(1).getContent());
	}

	@Test
	public void listsOfInterestsGiftsUsersAndDatesAreEmptyOrAbsentWithoutAnswer() throws Exception {
		InterestList noInterest = ResponseParser.parseInterestList(new JSONObject());
		assertTrue(noInterest.getList().isEmpty());
		assertFalse(noInterest.isHasMore());
		InterestList interests = ResponseParser.parseInterestList(answer(list(item(5))));
		assertEquals(Long.valueOf(5), interests.getList().get(0).getUser().getUserId());

		assertNull(ResponseParser.parseGoodsList(new JSONObject()));
		List<Goods> gifts = ResponseParser.parseGoodsList(answer(list(item(2), new JSONObject())));
		assertEquals(Long.valueOf(2), gifts.get(0).getId());
		assertEquals(2.0, gifts.get(0).getPrice(), 0);
		// A gift given no value is priced 0.0.
		assertEquals(0.0, gifts.get(1).getPrice(), 0);

		assertNull(ResponseParser.parseUserList(new JSONObject()));
		assertEquals(Long.valueOf(3), ResponseParser.parseUserList(answer(list(item(3)))).get(0).getUserId());

		// An empty list still gives a page, but with no rows.
		assertTrue(ResponseParser.parseAppointmentPage(answer(list())).isEmpty());
		PageList<AppointmentMessage> dates = ResponseParser.parseAppointmentPage(answer(list(item(item(6)))));
		assertEquals(Long.valueOf(6), dates.get(0).getHost().getUserId());
		// The date's price reads the nested object, which comes out as NaN.
		assertTrue(dates.get(0).getPrice().isNaN());
		assertFalse(dates.hasMore());
	}

	private static JSONObject answer(Object value) throws Exception {
		return new JSONObject().put(KEY, value);
	}

	/**
	 * Same as answer, named apart so that nested rows read as items.
	 */
	private static JSONObject item(Object value) throws Exception {
		return answer(value);
	}

	/**
	 * Puts each argument into the array as given, in order; with no arguments the array is empty.
	 */
	private static JSONArray list(Object... items) {
		JSONArray array = new JSONArray();
		for (Object item : items) {
			array.put(item);
		}
		return array;
	}
}
