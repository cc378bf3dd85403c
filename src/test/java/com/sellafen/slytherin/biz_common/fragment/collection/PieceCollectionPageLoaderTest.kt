package com.sellafen.slytherin.biz_common.fragment.collection

import app.response.BaseResponse
import app.share8.ShareTemplateItem
import app.share8.ShareTextResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The piece collection page's rules: which pieces it keeps and in what order, its counts and share texts, and
 * how a failed collection fails the page. */
class PieceCollectionPageLoaderTest {
    /**
     * Calls the loader's invoke with the coroutine's continuation inside runBlocking;
     * suspendCoroutineUninterceptedOrReturn returns invoke's direct result or, if invoke suspends,
     * the value later resumed. The loader is built with null.
     */
    private fun load(page: BaseResponse<*>, texts: BaseResponse<*>): BaseResponse<PieceCollectionPageUiModel> = runBlocking {
        suspendCoroutineUninterceptedOrReturn { cont -> PieceCollectionPageLoader(null).invoke(page, texts, cont) }
    }

    @Test
    fun piecesSortByRankThenNewestAndCountsFallBackToTheLists() {
        val page = PieceCollectionPageResponse(FragmentCollectionDto(
            obtainedFragments = listOf(
                PieceCollectionItemDto(fragmentId = 1, name = "a", sortValue = 2, obtainedAt = 5, isNew = true),
                PieceCollectionItemDto(fragmentId = 2, name = "b", sortValue = 1, obtainedAt = 3),
                PieceCollectionItemDto(fragmentId = 9)),
            lockedFragments = listOf(PieceCollectionItemDto(fragmentId = 3, name = "", templateNo = "c", sortValue = 1, obtainedAt = 8))))
        val texts = ShareTextResponse(listOf(ShareTemplateItem("ten", null, "fragment_text_less"),
            ShareTemplateItem(" ", null, "fragment_text_more"), ShareTemplateItem("x", null, null)))

        // Piece 9 has neither a name nor a templateNo, so it is dropped. Locked piece 3 has an
        // empty name and is named "c" from its template. Sorting is by sortValue ascending and,
        // within the same rank, by newer obtainedAt first: c (1, 8), then b (1, 3), then a (2, 5).
        val model = load(BaseResponse(0, true, "ok", page), BaseResponse(0, true, "", texts)).data!!

        // A piece with neither name nor template number is dropped; a nameless one is named by its template.
        assertEquals(listOf("c" to false, "b" to true, "a" to true), model.pieces.map { it.name to it.unlocked })
        // With no counts in the DTO, the counts come from the kept lists: 3 pieces in total, 2
        // obtained, and 1 (piece a) marked new.
        assertEquals(listOf(3, 2, 1), listOf(model.totalCount, model.obtainedCount, model.newCount))
        // Only "fragment_text_less" survives: the blank text " " and the entry with a null type
        // are both left out.
        assertEquals(mapOf("fragment_text_less" to "ten"), model.shareTexts)
    }

    @Test
    fun aFailedOrEmptyCollectionFailsThePageButFailedTextsDoNot() {
        val failed = load(BaseResponse(500, false, "busy", null), BaseResponse(0, true, "", null))
        // A failed collection response passes its code, success flag and message straight through
        // to the page.
        assertEquals(Triple(500, false, "busy"), Triple(failed.code, failed.success, failed.msg))
        // A collection response that succeeds but carries null data still fails the page, with
        // this message.
        assertEquals("collection body is null", load(BaseResponse(0, true, "", null), BaseResponse(0, true, "", null)).msg)
        val page = PieceCollectionPageResponse(FragmentCollectionDto(obtainedCount = 7, totalCount = 30))
        // The share texts failed but the page still builds; with empty lists the counts come from
        // the DTO's totalCount and obtainedCount, giving 30 and 7, with newCount 0.
        val model = load(BaseResponse(0, true, "", page), BaseResponse(0, false, "", null)).data!!
        assertEquals(listOf(30, 7, 0), listOf(model.totalCount, model.obtainedCount, model.newCount))
        assertEquals(emptyMap<String, String>(), model.shareTexts)
    }
}
