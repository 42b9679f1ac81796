package cn.pelderix.meetoftuhao.constants;

import static cn.pelderix.meetoftuhao.StringDecryptor.decrypt;

import cn.pelderix.meetoftuhao.utils.MyApplication;

public class EnvConstants {
    public static final String constant1 = decrypt("");

    public static final String constant2 = decrypt("");

    public static final String constant3 = decrypt("");

    public static final String constant4 = decrypt("");


    public static final String constant5 = decrypt("");

    public static final String constant6 = decrypt("");

    public static final String constant7 = decrypt("");

    public static final String constant8 = decrypt("");

    public static final String constant9 = decrypt("");

    public static final String constant10 = decrypt("");

    public static final String constant11 = decrypt("");

    public static final String constant12 = decrypt("");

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

    public static final String versionName = String.valueOf(MyApplication.
            getInstance2().getVersionCode());
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());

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

    public static class Keys {
        public static String constant35 = detectEnvironment();
        public static String constant36 = decrypt("");
        public static String constant37 = decrypt("");
        public static String constant38 = decrypt("");
        public static String constant39 = decrypt("");
    }

    public static String basePrefix = detectEnvironment();

    public static EnvConstants instance = new EnvConstants();

    public String suffix1 = basePrefix + decrypt("");
    public String suffix2 = basePrefix + decrypt("");
    public String suffix3 = basePrefix + decrypt("");
    public String suffix4 = basePrefix + decrypt("");
    public String suffix5 = basePrefix + decrypt("");
    public String suffix6 = basePrefix + decrypt("");
    public String suffix7 = basePrefix + decrypt("");
    public String suffix8 = basePrefix + decrypt("");
    public String suffix9 = basePrefix + decrypt("");
    public String suffix10 = basePrefix + decrypt("");
    public String suffix11 = basePrefix + decrypt("");
    public String suffix12 = basePrefix + decrypt("");
    public String suffix13 = basePrefix + decrypt("");
    public String suffix14 = basePrefix + decrypt("");
    public String suffix15 = basePrefix + decrypt("");
    public String suffix16 = basePrefix + decrypt("");
    public String suffix17 = basePrefix + decrypt("");
    public String suffix18 = basePrefix + decrypt("");
    public String suffix19 = basePrefix + decrypt("");
    public String suffix20 = basePrefix + decrypt("");
    public String suffix21 = basePrefix + decrypt("");
    public String suffix22 = basePrefix + decrypt("");
    public String suffix23 = basePrefix + decrypt("");
    public String suffix24 = basePrefix + decrypt("");
    public String suffix25 = basePrefix + decrypt("");
    public String suffix26 = basePrefix + decrypt("");
    public String suffix27 = basePrefix + decrypt("");
    public String suffix28 = basePrefix + decrypt("");
    public String suffix29 = basePrefix + decrypt("");
    public String suffix30 = basePrefix + decrypt("");
    public String suffix31 = basePrefix + decrypt("");
    public String suffix32 = basePrefix + decrypt("");
    public String suffix33 = basePrefix + decrypt("");
    public String suffix34 = basePrefix + decrypt("");
    public String suffix35 = basePrefix + decrypt("");
    public String suffix36 = basePrefix + decrypt("");
    public String suffix37 = basePrefix + decrypt("");
    public String suffix38 = basePrefix + decrypt("");
    public String suffix39 = basePrefix + decrypt("");
    public String suffix40 = basePrefix + decrypt("");
    public String suffix41 = basePrefix + decrypt("");
    public String suffix42 = basePrefix + decrypt("");
    public String suffix43 = basePrefix + decrypt("");
    public String suffix44 = basePrefix + decrypt("");
    public String suffix45 = basePrefix + decrypt("");
    public String suffix46 = basePrefix + decrypt("");
    public String suffix47 = basePrefix + decrypt("");
    public String suffix48 = basePrefix + decrypt("");
    public String suffix49 = basePrefix + decrypt("");
    public String suffix50 = basePrefix + decrypt("");
    public String suffix51 = basePrefix + decrypt("");
    public String suffix52 = basePrefix + decrypt("");
    public String suffix53 = basePrefix + decrypt("");
    public String suffix54 = basePrefix + decrypt("");
    public String suffix55 = basePrefix + decrypt("");
    public String suffix56 = basePrefix + decrypt("");
    public String suffix57 = basePrefix + decrypt("");
    public String suffix58 = basePrefix + decrypt("");
    public String suffix59 = basePrefix + decrypt("");
    public String suffix60 = basePrefix + decrypt("");
    public String suffix61 = basePrefix + decrypt("");
    public String suffix62 = basePrefix + decrypt("");
    public String suffix63 = basePrefix + decrypt("");
    public String suffix64 = basePrefix + decrypt("");
    public String suffix65 = basePrefix + decrypt("");
    public String suffix66 = basePrefix + decrypt("");
    public String suffix67 = basePrefix + decrypt("");
    public String suffix68 = basePrefix + decrypt("");
    public String suffix69 = basePrefix + decrypt("");
    public String suffix70 = basePrefix + decrypt("");
    public String suffix71 = basePrefix + decrypt("");
    public String suffix72 = basePrefix + decrypt("");
    public String suffix73 = basePrefix + decrypt("");
    public String suffix74 = basePrefix + decrypt("");
    public String suffix75 = basePrefix + decrypt("");
    public String suffix76 = basePrefix + decrypt("");
    public String suffix77 = basePrefix + decrypt("");
    public String suffix78 = basePrefix + decrypt("");
    public String suffix79 = basePrefix + decrypt("");
    public String suffix80 = basePrefix + decrypt("");
    public String suffix81 = basePrefix + decrypt("");
    public String suffix82 = basePrefix + decrypt("");
    public String suffix83 = basePrefix + decrypt("");
    public String suffix84 = basePrefix + decrypt("");
    public String suffix85 = basePrefix + decrypt("");
    public String suffix86 = basePrefix + decrypt("");
    public String suffix87 = basePrefix + decrypt("");
    public String suffix88 = basePrefix + decrypt("");
    public String suffix89 = basePrefix + decrypt("");
    public String suffix90 = basePrefix + decrypt("");
    public String suffix91 = basePrefix + decrypt("");
    public String suffix92 = basePrefix + decrypt("");
    public String suffix93 = basePrefix + decrypt("");
    public String suffix94 = basePrefix + decrypt("");
    public String suffix95 = basePrefix + decrypt("");
    public String suffix96 = basePrefix + decrypt("");
    public String suffix97 = basePrefix + decrypt("");
    public String suffix98 = basePrefix + decrypt("");
    public String suffix99 = basePrefix + decrypt("");
    public String suffix100 = basePrefix + decrypt("");
    public String suffix101 = basePrefix + decrypt("");
    public String suffix102 = basePrefix + decrypt("");
    public String suffix103 = basePrefix + decrypt("");
    public String suffix104 = basePrefix + decrypt("");
    public String suffix105 = basePrefix + decrypt("");
    public String suffix106 = basePrefix + decrypt("");
    public String suffix107 = basePrefix + decrypt("");
    public String suffix108 = basePrefix + decrypt("");
    public String suffix109 = basePrefix + decrypt("");
    public String suffix110 = basePrefix + decrypt("");
    public String suffix111 = basePrefix + decrypt("");
    public String suffix112 = basePrefix + decrypt("");
    public String suffix113 = basePrefix + decrypt("");
    public String suffix114 = basePrefix + decrypt("");
    public String suffix115 = basePrefix + decrypt("");
    public String suffix116 = basePrefix + decrypt("");
    public String suffix117 = basePrefix + decrypt("");
    public String suffix118 = basePrefix + decrypt("");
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

    public String value1 = decrypt("");
    public String value2 = decrypt("");
    public String value3 = decrypt("");
    public String value4 = decrypt("");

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
    public String suffix180 = basePrefix + decrypt("");

    // Chooses the base prefix through a chain of substring checks on decoded strings.
    public static String detectEnvironment() {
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
