/*
 * Builds, once per process, the strings the app's network code reads: decoded constants, the
 * running application's version code and Umeng channel, a group of host values, and a long list of
 * endpoint addresses. Each literal passes through StringDecryptor.decrypt during class
 * initialization, so the readable text exists only at run time. detectEnvironment picks a base
 * prefix by testing decoded strings against each other, and its result feeds both
 * Hosts.defaultHost and the static basePrefix. The shared instance then joins basePrefix to a
 * decoded suffix in each of its fields, which works only because basePrefix is assigned in the
 * text before instance is created.
 */
package cn.pelderix.meetoftuhao.constants;

import static cn.pelderix.meetoftuhao.StringDecryptor.decrypt;

import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * Static members are read directly, but the endpoint addresses are instance fields, so callers go
 * through EnvConstants.instance; the implicit public constructor still allows new objects, and
 * each one rebuilds every address from whatever basePrefix holds at that moment.
 */
public class EnvConstants {
    /**
     * Static finals are filled top to bottom while the class initializes, each by one decrypt
     * call; an exception thrown by any of them surfaces as ExceptionInInitializerError on first
     * use of EnvConstants, and later uses then fail with NoClassDefFoundError for the rest of the
     * process.
     */
    public static final String constant1 = decrypt("");

    public static final String constant2 = decrypt("");

    public static final String constant3 = decrypt("");

    /**
     * A decrypt call is not a compile-time constant, so these values are never inlined into other
     * classes; reading any one of them triggers initialization of the whole class, including the
     * application lookups and the construction of instance further down.
     */
    public static final String constant4 = decrypt("");


    public static final String constant5 = decrypt("");

    public static final String constant6 = decrypt("");

    public static final String constant7 = decrypt("");

    public static final String constant8 = decrypt("");

    public static final String constant9 = decrypt("");

    public static final String constant10 = decrypt("");

    public static final String constant11 = decrypt("");

    public static final String constant12 = decrypt("");

    /**
     * Every static string here is decoded whether or not a caller ever reads it, because class
     * initialization runs every static initializer in the class.
     */
    public static final String constant13 = decrypt("");

    public static final String constant14 = decrypt("");

    public static final String constant15 = decrypt("");
    public static final String constant16 = decrypt("");

    public static final String constant17 = decrypt("");
    public static final String constant18 = decrypt("");
    public static final String constant19 = decrypt("");

    public static final String constant20 = decrypt("");
    public static final String constant21 = decrypt("");

    public static final String constant22 = decrypt("");
    public static final String constant23 = decrypt("");
    public static final String constant24 = decrypt("");

    public static final String constant25 = decrypt("");

    public static final String constant26 = decrypt("");
    public static final String constant27 = decrypt("");

    public static final String constant28 = decrypt("");
    public static final String constant29 = decrypt("");

    public static final String constant30 = decrypt("");
    public static final String constant31 = decrypt("");

    public static final String constant32 = decrypt("");
    public static final String constant33 = decrypt("");

    public static final String constant34 = decrypt("");

    /**
     * Holds the numeric version code turned into text by String.valueOf, not a version name; with
     * a version code of 42 the field is "42". The call runs during static initialization, so
     * MyApplication.getInstance2() must already be usable whenever EnvConstants is first touched.
     */
    public static final String versionName = String.valueOf(MyApplication.
            getInstance2().getVersionCode());
    /**
     * Reads the distribution channel from the Umeng analytics SDK, passing the application object
     * as context; the value is captured once here and is not read again for the life of the
     * process.
     */
    public static final String channelId = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance2());

    /**
     * Fifteen decoded entries, indexed 0 through 14 in the order written, so inserting or removing
     * a line shifts the index of every entry after it.
     */
    public static final String[] constantArray = {
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt(""),
        decrypt("")
    };

    /**
     * Nested holder with its own static initialization: its fields are computed the first time
     * Hosts is used, not when EnvConstants loads, and they are not final, so they can be
     * reassigned at run time without changing basePrefix or any address already built in instance.
     */
    public static class Hosts {
        /**
         * Set by its own call to detectEnvironment instead of copying basePrefix, so the two
         * values are computed independently and reassigning one leaves the other as it was.
         */
        public static String defaultHost = detectEnvironment();
        /**
         * The fallback and the two candidate hosts below are plain decoded values; nothing in this
         * class reads them after they are set.
         */
        public static String fallbackHost = decrypt("");
        public static String firstCandidateHost = decrypt("");
        public static String secondCandidateHost = decrypt("");
        /**
         * Not joined to basePrefix, so it holds the decoded value alone and does not follow the
         * prefix chosen by detectEnvironment.
         */
        public static String directUpdateUrl = decrypt("");
    }

    /**
     * Static and mutable, but read only while instance is constructed: each address field copies
     * basePrefix plus its suffix once, so assigning a new basePrefix later changes no field of
     * instance, and only a newly constructed EnvConstants would pick it up.
     */
    public static String basePrefix = detectEnvironment();

    /**
     * Must stay below basePrefix: static initializers run top to bottom, and if instance were
     * created first, every address field would be built while basePrefix is still null, giving
     * strings that begin with "null".
     */
    public static EnvConstants instance = new EnvConstants();

    /**
     * Instance fields are set in declaration order during construction, each by concatenating
     * basePrefix with one decoded path piece; with basePrefix "P" and a piece "/q" the field holds
     * "P/q". They are public and not final, so one address can be replaced without touching the
     * rest.
     */
    public String loginUrl = basePrefix + decrypt("");
    public String userInfoUrl = basePrefix + decrypt("");
    public String deviceInfoUrl = basePrefix + decrypt("");
    public String modelInfoUrl = basePrefix + decrypt("");
    public String createDateUrl = basePrefix + decrypt("");
    public String userStatusUrl = basePrefix + decrypt("");
    public String collectUrl = basePrefix + decrypt("");
    public String cancelCollectUrl = basePrefix + decrypt("");
    public String locationUrl = basePrefix + decrypt("");
    public String followUrl = basePrefix + decrypt("");
    public String unfollowUrl = basePrefix + decrypt("");
    public String replyUrl = basePrefix + decrypt("");
    public String switchUrl = basePrefix + decrypt("");
    public String blockUrl = basePrefix + decrypt("");
    public String payUrl = basePrefix + decrypt("");
    public String rechargeUrl = basePrefix + decrypt("");
    public String withdrawUrl = basePrefix + decrypt("");
    public String deleteUrl = basePrefix + decrypt("");
    public String updateUserUrl = basePrefix + decrypt("");
    public String addUrl = basePrefix + decrypt("");
    public String remarkUrl = basePrefix + decrypt("");
    public String contactUrl = basePrefix + decrypt("");
    public String uploadImageUrl = basePrefix + decrypt("");
    public String uploadAttachmentUrl = basePrefix + decrypt("");
    public String queryUrl = basePrefix + decrypt("");
    public String verifyUrl = basePrefix + decrypt("");
    public String targetTypeUrl = basePrefix + decrypt("");
    public String cancelUrl = basePrefix + decrypt("");
    public String configUrl = basePrefix + decrypt("");
    public String contactsUrl = basePrefix + decrypt("");
    public String toggleUrl = basePrefix + decrypt("");
    public String createOrderUrl = basePrefix + decrypt("");
    public String giftOrderUrl = basePrefix + decrypt("");
    public String orderStatusUrl = basePrefix + decrypt("");
    public String checkUrl = basePrefix + decrypt("");
    public String detailUrl = basePrefix + decrypt("");
    public String listAllUrl = basePrefix + decrypt("");
    public String statusUrl = basePrefix + decrypt("");
    public String listUrl = basePrefix + decrypt("");
    public String infoUrl = basePrefix + decrypt("");
    public String goodsOrderUrl = basePrefix + decrypt("");
    public String recordUrl = basePrefix + decrypt("");
    public String historyUrl = basePrefix + decrypt("");
    public String countUrl = basePrefix + decrypt("");
    public String nearbyUrl = basePrefix + decrypt("");
    public String messageUrl = basePrefix + decrypt("");
    public String goodsUrl = basePrefix + decrypt("");
    public String rangeUrl = basePrefix + decrypt("");
    public String syncUrl = basePrefix + decrypt("");
    public String nicknameUrl = basePrefix + decrypt("");
    public String notifyUrl = basePrefix + decrypt("");
    public String uploadPhotoUrl = basePrefix + decrypt("");
    public String publishUrl = basePrefix + decrypt("");
    public String commentUrl = basePrefix + decrypt("");
    public String setPriceUrl = basePrefix + decrypt("");
    public String removeUrl = basePrefix + decrypt("");
    public String updateCountUrl = basePrefix + decrypt("");
    public String amountUrl = basePrefix + decrypt("");
    /**
     * The actual address in each field depends only on its decoded suffix, so to learn which
     * endpoint a field points at, trace its decrypt argument rather than relying on the field
     * name.
     */
    public String uploadFileUrl = basePrefix + decrypt("");
    public String typeUrl = basePrefix + decrypt("");
    public String keyValueUrl = basePrefix + decrypt("");
    public String accountUrl = basePrefix + decrypt("");
    public String timelineUrl = basePrefix + decrypt("");
    public String likeUrl = basePrefix + decrypt("");
    public String viewUrl = basePrefix + decrypt("");
    public String forwardUrl = basePrefix + decrypt("");
    public String conditionSearchUrl = basePrefix + decrypt("");
    public String balanceUrl = basePrefix + decrypt("");
    public String giftListUrl = basePrefix + decrypt("");
    public String vipInfoUrl = basePrefix + decrypt("");
    public String unreadUrl = basePrefix + decrypt("");
    public String settingsUrl = basePrefix + decrypt("");
    public String pageUrl = basePrefix + decrypt("");
    public String recommendUrl = basePrefix + decrypt("");
    public String rankUrl = basePrefix + decrypt("");
    public String visitorUrl = basePrefix + decrypt("");
    public String profileUrl = basePrefix + decrypt("");
    public String startupUrl = basePrefix + decrypt("");
    public String adUrl = basePrefix + decrypt("");
    public String giftUrl = basePrefix + decrypt("");
    public String sendGiftUrl = basePrefix + decrypt("");
    public String reportUserUrl = basePrefix + decrypt("");
    public String signInUrl = basePrefix + decrypt("");
    public String productListUrl = basePrefix + decrypt("");
    public String chatUrl = basePrefix + decrypt("");
    public String matchUrl = basePrefix + decrypt("");
    public String searchFilterUrl = basePrefix + decrypt("");
    public String privacyUrl = basePrefix + decrypt("");
    public String visibilityUrl = basePrefix + decrypt("");
    public String feedbackUrl = basePrefix + decrypt("");
    public String locationSearchUrl = basePrefix + decrypt("");
    public String checkinUrl = basePrefix + decrypt("");
    public String voteUrl = basePrefix + decrypt("");
    public String quickUrl = basePrefix + decrypt("");
    public String cardListUrl = basePrefix + decrypt("");
    public String searchKeywordUrl = basePrefix + decrypt("");
    public String statUrl = basePrefix + decrypt("");
    public String skipUrl = basePrefix + decrypt("");
    public String bindUrl = basePrefix + decrypt("");
    public String reviewUrl = basePrefix + decrypt("");
    public String topicUrl = basePrefix + decrypt("");
    public String hotUrl = basePrefix + decrypt("");
    public String cartUrl = basePrefix + decrypt("");
    public String shareUrl = basePrefix + decrypt("");
    public String scheduleUrl = basePrefix + decrypt("");
    public String eventUrl = basePrefix + decrypt("");
    public String relationUrl = basePrefix + decrypt("");
    public String inviteUrl = basePrefix + decrypt("");
    public String languageUrl = basePrefix + decrypt("");
    public String positionUrl = basePrefix + decrypt("");
    public String levelUpUrl = basePrefix + decrypt("");
    public String stepUrl = basePrefix + decrypt("");
    public String tagUrl = basePrefix + decrypt("");
    public String submitUrl = basePrefix + decrypt("");
    public String greetUrl = basePrefix + decrypt("");
    public String couponUrl = basePrefix + decrypt("");
    public String logoutUrl = basePrefix + decrypt("");
    public String preloadUrl = basePrefix + decrypt("");
    /**
     * From here the fields carry numbered names but follow the same basePrefix plus suffix rule as
     * those above; nothing in this class depends on the numbers.
     */
    public String suffix119 = basePrefix + decrypt("");
    public String suffix120 = basePrefix + decrypt("");
    public String suffix121 = basePrefix + decrypt("");
    public String suffix122 = basePrefix + decrypt("");

    public String suffix123 = basePrefix + decrypt("");

    public String suffix124 = basePrefix + decrypt("");
    public String suffix125 = basePrefix + decrypt("");
    public String suffix126 = basePrefix + decrypt("");
    public String suffix127 = basePrefix + decrypt("");


    public String suffix128 = basePrefix + decrypt("");


    public String suffix129 = basePrefix + decrypt("");
    public String suffix130 = basePrefix + decrypt("");
    public String suffix131 = basePrefix + decrypt("");
    public String suffix132 = basePrefix + decrypt("");

    public String suffix133 = basePrefix + decrypt("");
    public String suffix134 = basePrefix + decrypt("");
    public String suffix135 = basePrefix + decrypt("");
    public String suffix136 = basePrefix + decrypt("");


    public String suffix137 = basePrefix + decrypt("");
    public String suffix138 = basePrefix + decrypt("");
    public String suffix139 = basePrefix + decrypt("");
    public String suffix140 = basePrefix + decrypt("");
    public String suffix141 = basePrefix + decrypt("");
    public String suffix142 = basePrefix + decrypt("");

    public String suffix143 = basePrefix + decrypt("");
    public String suffix144 = basePrefix + decrypt("");
    public String suffix145 = basePrefix + decrypt("");
    public String suffix146 = basePrefix + decrypt("");
    public String suffix147 = basePrefix + decrypt("");
    public String suffix148 = basePrefix + decrypt("");
    public String suffix149 = basePrefix + decrypt("");
    public String suffix150 = basePrefix + decrypt("");
    public String suffix151 = basePrefix + decrypt("");
    public String suffix152 = basePrefix + decrypt("");
    public String suffix153 = basePrefix + decrypt("");
    public String suffix154 = basePrefix + decrypt("");
    public String suffix155 = basePrefix + decrypt("");
    public String suffix156 = basePrefix + decrypt("");
    public String suffix157 = basePrefix + decrypt("");
    public String suffix158 = basePrefix + decrypt("");
    public String suffix159 = basePrefix + decrypt("");
    public String suffix160 = basePrefix + decrypt("");
    public String suffix161 = basePrefix + decrypt("");
    public String suffix162 = basePrefix + decrypt("");
    public String suffix163 = basePrefix + decrypt("");
    public String suffix164 = basePrefix + decrypt("");
    public String suffix165 = basePrefix + decrypt("");
    public String suffix166 = basePrefix + decrypt("");
    public String suffix167 = basePrefix + decrypt("");

    /**
     * These four skip basePrefix, so they hold only the decoded text and do not vary with the
     * prefix chosen by detectEnvironment.
     */
    public String value1 = decrypt("");
    public String value2 = decrypt("");
    public String value3 = decrypt("");
    public String value4 = decrypt("");

    /**
     * The prefixed pattern resumes here and runs through the last field of the class.
     */
    public String suffix168 = basePrefix + decrypt("");
    public String suffix169 = basePrefix + decrypt("");
    public String suffix170 = basePrefix + decrypt("");
    public String suffix171 = basePrefix + decrypt("");
    public String suffix172 = basePrefix + decrypt("");
    public String suffix173 = basePrefix + decrypt("");
    public String suffix174 = basePrefix + decrypt("");
    public String suffix175 = basePrefix + decrypt("");
    public String suffix176 = basePrefix + decrypt("");
    public String suffix177 = basePrefix + decrypt("");
    public String suffix178 = basePrefix + decrypt("");
    public String suffix179 = basePrefix + decrypt("");
    /**
     * Being the last field, it is assigned last during construction; each field reads the static
     * basePrefix directly rather than any other field, so a new field can go anywhere in the list
     * without changing the others.
     */
    public String suffix180 = basePrefix + decrypt("");

    // Chooses the base prefix through a chain of substring checks on decoded strings.
    public static String detectEnvironment() {
        // The expression nests conditionals, each testing a group of checks joined by &&, where
        // every check requires one decoded string not to contain another. If every check in a
        // group passes, evaluation moves to the next group; if any fails, && skips the rest of
        // that group and the method returns the else value paired with it, and these else values
        // pair with the groups in reverse order. For example, if the very first contains call
        // returns true, no further decrypt runs and the last value in the expression is returned.
        // Nothing is cached, so each call repeats all decoding up to the first failing check.
        return !decrypt("").contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? !decrypt("").contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                && !decrypt("").
                        contains(decrypt(""))
                ? decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("")
                : decrypt("");
    }
}
