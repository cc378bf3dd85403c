/*
 * Holds the lookup tables that map locale tags to the app's language codes en_us, ja, ko, fr, es,
 * ru, zh_cn and zh_tw. localeAliases maps whole lowercase tags, including Android-style "r" region
 * forms such as zh_rtw. localePrefixes pairs a tag prefix with a code for longer tags that carry
 * extra parts. The tables do no matching themselves.
 */
package app.resources;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class LocaleMapping {

    /**
     * Simplified or mainland Chinese tags, plus several minority languages such as bo and ug, go
     * to zh_cn; traditional, Taiwan, Hong Kong, Macau and plain yue tags go to zh_tw.
     */
    public static final Map<String, String> localeAliases = MapsKt.mapOf(
            new Pair("en", "en_us"), new Pair("ja", "ja"), new Pair("ko", "ko"),
            new Pair("fr", "fr"), new Pair("es", "es"), new Pair("ru", "ru"),
            new Pair("zh_cn", "zh_cn"), new Pair("zh_rcn", "zh_cn"), new Pair("zh", "zh_cn"),
            new Pair("zh_sg", "zh_cn"), new Pair("zh_rsg", "zh_cn"), new Pair("zh_my", "zh_cn"),
            new Pair("zh_hans", "zh_cn"), new Pair("bo", "zh_cn"), new Pair("bo_cn", "zh_cn"),
            new Pair("bo_rcn", "zh_cn"), new Pair("hmn", "zh_cn"), new Pair("ii", "zh_cn"),
            new Pair("ug", "zh_cn"), new Pair("yue_hans", "zh_cn"), new Pair("yue_cn", "zh_cn"),
            new Pair("yue_rcn", "zh_cn"), new Pair("za", "zh_cn"), new Pair("wuu", "zh_cn"),
            new Pair("zh_tw", "zh_tw"), new Pair("zh_rtw", "zh_tw"), new Pair("zh_hk", "zh_tw"),
            new Pair("zh_rhk", "zh_tw"), new Pair("zh_mo", "zh_tw"), new Pair("zh_rmo", "zh_tw"),
            new Pair("zh_hant", "zh_tw"), new Pair("zh_cn_tw", "zh_tw"), new Pair("yue", "zh_tw"),
            new Pair("yue_hant", "zh_tw"), new Pair("yue_hk", "zh_tw"), new Pair("yue_rhk", "zh_tw")
    );

    public static final List<Pair<String, String>> localePrefixes;

    static {
        // If the list is scanned first-match, order matters: zh_hans_ and zh_hant_ come before the
        // general zh_, so zh_hant_hk reaches zh_tw rather than zh_cn.
        Pair[] pair2Arr = new Pair[]{new Pair("en_", "en_us"), new Pair("ja_", "ja"), new Pair("ko_", "ko"), new Pair("fr_", "fr"), new Pair("es_", "es"), new Pair("ru_", "ru"), new Pair("zh_hans_", "zh_cn"), new Pair("hmn_", "zh_cn"), new Pair("ii_", "zh_cn"), new Pair("ug_", "zh_cn"), new Pair("yue_hans_", "zh_cn"), new Pair("za_", "zh_cn"), new Pair("wuu_", "zh_cn"), new Pair("zh_hant_", "zh_tw"), new Pair("yue_hant_", "zh_tw"), new Pair("zh_", "zh_cn")};
        localePrefixes = CollectionsKt.listOf(pair2Arr);
    }
}
