/*
 * Merges a collection response and a share-text response into one page response carrying a
 * PieceCollectionPageUiModel. invoke builds a new instance per call, stores both responses in its
 * fields and runs invokeSuspend at once. The body never suspends, so the result comes back
 * directly. The collection response alone decides success, and its code and message are reused in
 * every result. Counts prefer backend values and fall back to the sizes of the built lists.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import com.lorvodex.v8runtime.utils.MiscUtils;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import app.response.BaseResponse;
import app.share8.ShareTemplateItem;
import app.share8.ShareTextResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// PieceCollectionRepository.kt — combines the collection result and the share text result
// into one page result.
//
// Mapping rules:
//   - obtained fragments are built with true, locked fragments with false
//   - locked entries are followed by obtained entries, then sorted with TieBreakComparator
//   - share texts become Map<entryId, text>; items with a missing id or a blank text are dropped
//
// Error handling:
//   - collectionResult not successful → failure with the backend message
//   - collection body is null         → failure "collection body is null"
//   - share text data missing         → empty share text map; the collection is still returned
@DebugMetadata(c = "com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionRepository$getCollectionPage$1", f = "PieceCollectionRepository.kt", l = {}, m = "invokeSuspend")
public final class PieceCollectionPageLoader extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public BaseResponse collectionResult;
    public BaseResponse shareTextResult;

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        // The third argument is the continuation, and the first two must be BaseResponse instances
        // or the casts fail.
        PieceCollectionPageLoader pieceCollectionPageLoader = new PieceCollectionPageLoader(
                (Continuation<? super PieceCollectionPageLoader>) ((Continuation) o3)
        );
        pieceCollectionPageLoader.collectionResult = (BaseResponse) o;
        pieceCollectionPageLoader.shareTextResult = (BaseResponse) o2;

        return pieceCollectionPageLoader.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this lambda was resumed with a failure rather than a value.
        ResultKt.throwOnFailure(obj);
        BaseResponse baseResponse = this.collectionResult;
        BaseResponse baseResponse2 = this.shareTextResult;

        // The body is read before the success check but used only after the check passes.
        PieceCollectionPageResponse collectionResponse = (PieceCollectionPageResponse) baseResponse.getData();

        // A failure keeps the backend code and message and carries no data.
        if (!baseResponse.getSuccess()) {
            return new BaseResponse<>(
                    baseResponse.getCode(),
                    false,
                    baseResponse.getMsg(),
                    null
            );
        }
        if (collectionResponse == null) {
            return new BaseResponse<>(
                    baseResponse.getCode(),
                    false,
                    "collection body is null",
                    null
            );
        }

        ShareTextResponse shareTextResponse = (ShareTextResponse) baseResponse2.getData();
        List<ShareTemplateItem> list2;
        Map map;
        if (shareTextResponse != null && (list2 = shareTextResponse.getShareTemplateList()) != null) {
            ArrayList<Pair<String, String>> pairs = new ArrayList<>();
            for (ShareTemplateItem item : list2) {
                String entryId = item.getTemplateCode();
                Pair<String, String> pair = null;
                if (entryId != null) {
                    String text = item.getContent();
                    // Whitespace-only text counts as blank, so an item with code "x" and content "
                    // " adds nothing.
                    if (text != null && !StringsKt.isBlank(text)) {
                        pair = new Pair<>(entryId, text);
                    }
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            // If two templates share a code, toMap keeps the later text.
            map = MapsKt.toMap(pairs);
        } else {
            map = null;
        }
        Map shareTextMap = map == null ? MapsKt.emptyMap() : map;
        int code = baseResponse.getCode();
        String msg = baseResponse.getMsg();

        FragmentCollectionDto fragmentCollectionDto = collectionResponse.getFragmentCollection();
        List obtainedFragments = fragmentCollectionDto != null ? fragmentCollectionDto.getObtainedFragments() : null;
        if (obtainedFragments == null) {
            obtainedFragments = CollectionsKt.emptyList();
        }

        Iterable iterable = (Iterable) obtainedFragments;
        ArrayList arrayList = new ArrayList();
        for (Object next : iterable) {

            // Entries for which buildCollectionEntry returns null are skipped, so the built list
            // can be shorter than the backend list.
            PieceCollectionItem collectionEntry2 = MiscUtils.buildCollectionEntry(
                    (PieceCollectionItemDto) next,
                    true
            );
            if (collectionEntry2 != null) {
                arrayList.add(collectionEntry2);
            }
        }

        List lockedFragments = fragmentCollectionDto != null ? fragmentCollectionDto.getLockedFragments() : null;
        if (lockedFragments == null) {
            lockedFragments = CollectionsKt.emptyList();
        }
        Iterable iterable2 = (Iterable) lockedFragments;

        ArrayList arrayList2 = new ArrayList();
        for (Object next : iterable2) {
            PieceCollectionItem collectionEntry3 = MiscUtils.buildCollectionEntry(
                    (PieceCollectionItemDto) next,
                    false
            );
            if (collectionEntry3 != null) {
                arrayList2.add(collectionEntry3);
            }
        }
        List arrayList3 = CollectionsKt.plus(
                (Collection) arrayList2,
                (Iterable) arrayList
        );

        // Order comes from TieBreakComparator wrapping a SortKeyComparator. sortedWith is stable,
        // so entries that compare equal keep their locked-then-obtained order.
        SortKeyComparator itemIndexTracker = new SortKeyComparator<>();
        List arrayList4 = CollectionsKt.sortedWith(
                arrayList3,
                new TieBreakComparator<>(itemIndexTracker)
        );

        // A backend obtained count wins even if it differs from the built list. With no backend
        // count and five obtained items, one of which builds to null, the value is 4.
        Integer num2 = fragmentCollectionDto != null ? fragmentCollectionDto.getObtainedCount() : null;
        int intValue2 = arrayList.size();
        int intValue = num2 != null ? num2 : intValue2;

        // Total falls back to the size of the merged list, locked plus obtained, after null
        // entries are dropped.
        Integer num3 = fragmentCollectionDto != null ? fragmentCollectionDto.getTotalCount() : null;
        int intValue3 = arrayList4.size();
        int intValue4 = num3 != null ? num3 : intValue3;

        Iterable iterable7 = (Iterable) arrayList4;

        // Counts entries flagged new across the merged list. An empty collection skips iteration,
        // and the guard throws if the count wraps past Integer.MAX_VALUE.
        boolean z = iterable7 instanceof Collection;
        int i = 0;
        if (!z || !((Collection) iterable7).isEmpty()) {
            Iterator iterator = iterable7.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if (((PieceCollectionItem) iterator.next()).isNew() && (i = i + 1) < 0) {
                    kotlin.collections.CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        // Arguments go in as total, obtained, new count, sorted entries and share map, and the
        // success flag is always true on this path.
        return new BaseResponse<>(
                code,
                true,
                msg,
                new PieceCollectionPageUiModel(
                        intValue4,
                        intValue,
                        i,
                        arrayList4,
                        shareTextMap
                )
        );

    }

    // Arity 3 matches the three invoke arguments: the two responses and the continuation.
    public PieceCollectionPageLoader(Continuation<? super PieceCollectionPageLoader> continuation) {
        super(3, (Continuation) continuation);
    }
}
