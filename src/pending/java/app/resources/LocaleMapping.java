package app.resources;

import com.facebook.imagepipeline.cache.m;

import java.util.List;
import java.util.Map;

import tuples.Pair2;
import collections.MapUtils2;

public final class LocaleMapping {

    /**
     * Exact-match table from an underscore locale tag to a resource locale. Both "zh_cn" and the
     * Android "zh_rcn" forms are listed. For example, "zh_hk" maps to "zh_tw", "yue" to "zh_tw",
     * but "yue_hans" to "zh_cn".
     */
    public static final Map<String, String> localeAliases = MapUtils2.mapOf(
            new Pair2("en", "en_us"), new Pair2("ja", "ja"), new Pair2("ko", "ko"),
            new Pair2("fr", "fr"), new Pair2("es", "es"), new Pair2("ru", "ru"),
            new Pair2("zh_cn", "zh_cn"), new Pair2("zh_rcn", "zh_cn"), new Pair2("zh", "zh_cn"),
            new Pair2("zh_sg", "zh_cn"), new Pair2("zh_rsg", "zh_cn"), new Pair2("zh_my", "zh_cn"),
            new Pair2("zh_hans", "zh_cn"), new Pair2("bo", "zh_cn"), new Pair2("bo_cn", "zh_cn"),
            new Pair2("bo_rcn", "zh_cn"), new Pair2("hmn", "zh_cn"), new Pair2("ii", "zh_cn"),
            new Pair2("ug", "zh_cn"), new Pair2("yue_hans", "zh_cn"), new Pair2("yue_cn", "zh_cn"),
            new Pair2("yue_rcn", "zh_cn"), new Pair2("za", "zh_cn"), new Pair2("wuu", "zh_cn"),
            new Pair2("zh_tw", "zh_tw"), new Pair2("zh_rtw", "zh_tw"), new Pair2("zh_hk", "zh_tw"),
            new Pair2("zh_rhk", "zh_tw"), new Pair2("zh_mo", "zh_tw"), new Pair2("zh_rmo", "zh_tw"),
            new Pair2("zh_hant", "zh_tw"), new Pair2("zh_cn_tw", "zh_tw"), new Pair2("yue", "zh_tw"),
            new Pair2("yue_hant", "zh_tw"), new Pair2("yue_hk", "zh_tw"), new Pair2("yue_rhk", "zh_tw")
    );

    public static final List<Pair2<String, String>> localePrefixes;

    static {
        // The general "zh_" entry comes last, after "zh_hans_" and "zh_hant_". "zh_hant_hk" starts
        // with both "zh_hant_" and "zh_", so if the first match wins, this order picks "zh_tw"
        // over "zh_cn".
        Pair2[] pair2Arr = new Pair2[]{new Pair2("en_", "en_us"), new Pair2("ja_", "ja"), new Pair2("ko_", "ko"), new Pair2("fr_", "fr"), new Pair2("es_", "es"), new Pair2("ru_", "ru"), new Pair2("zh_hans_", "zh_cn"), new Pair2("hmn_", "zh_cn"), new Pair2("ii_", "zh_cn"), new Pair2("ug_", "zh_cn"), new Pair2("yue_hans_", "zh_cn"), new Pair2("za_", "zh_cn"), new Pair2("wuu_", "zh_cn"), new Pair2("zh_hant_", "zh_tw"), new Pair2("yue_hant_", "zh_tw"), new Pair2("zh_", "zh_cn")};
        localePrefixes = m.z(pair2Arr);
    }
}
