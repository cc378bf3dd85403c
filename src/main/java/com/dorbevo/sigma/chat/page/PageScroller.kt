/*
 * Decides where the chat list should scroll. It keeps one pending anchor, one pending bottom
 * scroll and one pending growth-follow request; submitScrollRequest records these and
 * resolveScrollTarget consumes them. Each resolve may first queue an automatic anchor (sport
 * summary or insight) or a bottom scroll for the newest item. It then returns the first command
 * that applies, in the order anchor, growth, bottom, and otherwise Idle. Hitting an anchor sets
 * both suppression flags, so later bottom scrolls return Idle unless caused by a user tap or the
 * keyboard. The four constructor lambdas are read again on every resolve, so toggles and ids may
 * change between calls.
 */
package com.dorbevo.sigma.chat.page

import app.chat.support.MessageTrigger
import app.chat.support.ScrollAnchor
import app.chat.support.ScrollReason
import app.log.AppLog
import app.ui.state.ListItem
import chat.ChatMessageItem

class PageScroller(
    private val sportSummaryEnabled: () -> Boolean,
    private val sportSummaryMsgIdProvider: () -> String?,
    private val insightEnabled: () -> Boolean,
    private val insightMsgIdProvider: () -> String?
) {

    /**
     * Gates both automatic anchors and every bottom scroll not caused by UserTap or Keyboard; it
     * is set by an anchor hit and changed otherwise only through setAutoScrollSuppressed.
     */
    var autoScrollSuppressed: Boolean = false
        private set
    /**
     * Single slot. It is replaced according to the rules in submitScrollRequest and cleared on a
     * hit, on a drop in a non-empty list, or by cancelAnchor.
     */
    private var pendingAnchor: ScrollEvent.Anchor? = null
    private var pendingBottom: ScrollEvent.Bottom? = null
    private var pendingGrowth: ScrollEvent.FollowGrowth? = null
    /**
     * Nothing in this class sets this back to false. After a user tap, a suppression request or an
     * anchor hit, the sport-summary auto anchor can no longer be created.
     */
    private var autoScrollBlocked: Boolean = false

    /**
     * Returns the msgId only when the pending anchor came from the given source. For example, with
     * a pending Insight anchor, asking for SportSummary gives null.
     */
    fun anchorMsgId(source: MessageTrigger): String? {
        val latest = pendingAnchor
        return if (latest == null || latest.source != source) {
            null
        } else {
            latest.msgId
        }
    }

    /**
     * Clears the anchor only if the given source created it, so an anchor from another source
     * survives.
     */
    fun cancelAnchor(source: MessageTrigger) {
        val pending = pendingAnchor
        if (pending?.source == source) {
            AppLog.logDebug("Sig-Page-Scroller", "cancelAnchor: source=$source")
            pendingAnchor = null
        }
    }

    fun resolveScrollTarget(
        lastMessageId: String?,
        items: List<ListItem>,
        fromListChange: Boolean
    ): ScrollCommand {
        // Pick an automatic anchor, or queue a bottom scroll for the latest item
        run {
            // The sport-summary anchor needs an empty anchor slot and both flags false, so the
            // blocked flag makes it fire at most once.
            if (pendingAnchor == null
                && sportSummaryEnabled()
                && !autoScrollSuppressed
                && !autoScrollBlocked
            ) {
                // A null or blank id from the provider falls back to the literal report type.
                val sportType = sportSummaryMsgIdProvider()
                    ?.takeIf { !it.isBlank() }
                    ?: "sportReport"
                // Takes the first matching item in list order, but anchors on its label rather
                // than its messageId.
                val sportMsg = items.firstOrNull {
                    it.getHost().messageId.isNotBlank() &&
                        it.getHost().isReportOfType(sportType)
                }
                if (sportMsg != null) {
                    pendingAnchor = ScrollEvent.Anchor(
                        msgId = sportMsg.getLabel(),
                        align = ScrollAnchor.Top,
                        source = MessageTrigger.SportSummary
                    )
                    AppLog.logDebug(
                        "Sig-Page-Scroller",
                        "auto Anchor SportSummary: msgId=${sportMsg.getLabel()}"
                    )
                    return@run
                }
            }

            // The insight anchor is not gated by autoScrollBlocked. It requires lastMessageId to
            // be null and an item whose label equals the provided id.
            if (pendingAnchor == null &&
                insightEnabled() &&
                !autoScrollSuppressed &&
                lastMessageId == null
            ) {
                val insightMsgId = insightMsgIdProvider()
                if (!insightMsgId.isNullOrEmpty() &&
                    items.any { it.getLabel() == insightMsgId }
                ) {
                    pendingAnchor = ScrollEvent.Anchor(
                        msgId = insightMsgId,
                        align = ScrollAnchor.Top,
                        source = MessageTrigger.Insight
                    )
                    AppLog.logDebug(
                        "Sig-Page-Scroller",
                        "auto Anchor Insight: msgId=$insightMsgId"
                    )
                    return@run
                }
            }

            // Reached only if no automatic anchor was created in this call. A bottom queued here
            // while an older anchor is pending is discarded below when that anchor resolves.
            val lastItem = items.lastOrNull()
            if (lastItem != null) {
                // A loading ChatMessageItem at the end queues Streaming (priority 2). Otherwise, a
                // label that differs from lastMessageId queues NewMessage (priority 5). For
                // example, lastMessageId "a" and last label "b" give NewMessage, while equal
                // labels queue nothing.
                if (lastItem is ChatMessageItem &&
                    lastItem.state == ListItem.LoadState.Loading
                ) {
                    submitScrollRequest(
                        event = ScrollEvent.Bottom(reason = ScrollReason.Streaming)
                    )
                } else if (lastItem.getLabel() != null && lastItem.getLabel() != lastMessageId) {
                    submitScrollRequest(
                        event = ScrollEvent.Bottom(reason = ScrollReason.NewMessage)
                    )
                }
            }
        }

        val anchor = pendingAnchor
        if (anchor != null) {
            // The anchor resolves to the index of the first item whose label equals its msgId.
            val targetIndex = items.indexOfFirst {
                it.getLabel() == anchor.msgId
            }
            val source = anchor.source
            // On a hit, pending bottom and growth are also discarded so they cannot fire on a
            // later resolve.
            if (targetIndex != -1) {
                pendingAnchor = null
                autoScrollBlocked = true
                autoScrollSuppressed = true
                val cmd = ScrollCommand.ToPosition(
                    index = targetIndex,
                    align = anchor.align,
                    source = source
                )
                AppLog.logDebug(
                    "Sig-Page-Scroller",
                    "resolve → Anchor hit: source=$source msgId=${anchor.msgId} index=$targetIndex → suppress autoScroll"
                )
                pendingBottom = null
                pendingGrowth = null
                return cmd
            }
            // A miss in a non-empty list after a list change drops the anchor and falls through to
            // growth and bottom. With an empty list, or when not called from a list change, the
            // anchor is kept for a later call, and bottom and growth are discarded while returning
            // Idle.
            if (fromListChange && items.isNotEmpty()) {
                pendingAnchor = null
                AppLog.logDebug(
                    "Sig-Page-Scroller",
                    "resolve → Anchor drop: source=$source msgId=${anchor.msgId} not found in non-empty list"
                )
            } else {
                AppLog.logDebug(
                    "Sig-Page-Scroller",
                    "resolve → Anchor pending: source=$source msgId=${anchor.msgId} fromListChange=$fromListChange listEmpty=${items.isEmpty()}"
                )
                pendingBottom = null
                pendingGrowth = null
                return ScrollCommand.Idle
            }
        }
        // A pending growth request outranks a pending bottom, and both are cleared when it is
        // returned.
        val growth = pendingGrowth
        if (growth != null) {
            pendingBottom = null
            pendingGrowth = null
            AppLog.logDebug(
                "Sig-Page-Scroller",
                "resolve → FollowGrowth"
            )
            return ScrollCommand.FollowGrowth(
                growth.itemHeight,
                growth.delta,
                growth.rect
            )
        }
        val bottom = pendingBottom
        if (bottom != null) {
            // The bottom request is consumed even when suppressed, so a blocked request is lost,
            // not deferred.
            val isForceScroll = bottom.reason == ScrollReason.UserTap ||
                bottom.reason == ScrollReason.Keyboard
            pendingBottom = null
            pendingGrowth = null
            return if (!autoScrollSuppressed || isForceScroll) {
                AppLog.logDebug(
                    "Sig-Page-Scroller",
                    "resolve → Bottom: reason=${bottom.reason}"
                )
                ScrollCommand.ToBottom(
                    smooth = bottom.smooth
                )
            } else {
                AppLog.logDebug(
                    "Sig-Page-Scroller",
                    "resolve → suppress Bottom by autoScrollSuppressed, reason=${bottom.reason}"
                )
                ScrollCommand.Idle
            }
        }
        return ScrollCommand.Idle
    }

    /**
     * Passing true also sets autoScrollBlocked for good; passing false clears only
     * autoScrollSuppressed. The log line is written only when the value changes.
     */
    fun setAutoScrollSuppressed(suppressed: Boolean) {
        if (suppressed) {
            autoScrollBlocked = true
        }
        if (autoScrollSuppressed != suppressed) {
            AppLog.logDebug(
                "Sig-Page-Scroller",
                "setAutoScrollSuppressed: $autoScrollSuppressed -> $suppressed"
            )
        }
        autoScrollSuppressed = suppressed
    }

    /**
     * Only records the request; nothing scrolls until resolveScrollTarget returns a command.
     */
    fun submitScrollRequest(event: ScrollEvent) {
        when (event) {
            is ScrollEvent.FollowGrowth -> {
                // The newest growth request overwrites any older one.
                pendingGrowth = event
            }

            is ScrollEvent.Anchor -> {
                val current = pendingAnchor
                // A source with a higher ordinal does not replace the pending anchor
                if (current != null && ((event.source.ordinal > current.source.ordinal))) {
                    AppLog.logDebug(
                        "Sig-Page-Scroller",
                        "submit Anchor ignored: source=${event.source} < current=${current.source}"
                    )
                } else {
                    pendingAnchor = event
                    AppLog.logDebug(
                        "Sig-Page-Scroller",
                        "submit Anchor: msgId=${event.msgId} source=${event.source}"
                    )
                }
            }

            is ScrollEvent.Bottom -> {
                val reason = event.reason
                // A user tap also turns off the sport-summary auto anchor for good.
                if (reason == ScrollReason.UserTap) {
                    autoScrollBlocked = true
                }
                val current = pendingBottom
                // A new request replaces the old one when its priority value is equal or smaller.
                // For example, pending NewMessage (5) followed by Streaming (2) keeps Streaming; a
                // later NewMessage fails 5 <= 2 and is dropped. Equal priority keeps the newer
                // event and its smooth flag.
                if (current == null ||
                    priorityOf(reason) <= priorityOf(current.reason)) {
                    pendingBottom = event
                }
                AppLog.logDebug(
                    "Sig-Page-Scroller",
                    "submit Bottom: reason=$reason"
                )
            }
        }
    }

    // Lower value means higher priority
    private fun priorityOf(reason: ScrollReason): Int =
        when (reason) {
            ScrollReason.UserTap -> 0
            ScrollReason.Keyboard -> 1
            ScrollReason.Streaming -> 2
            ScrollReason.PageStateWaiting -> 3
            ScrollReason.StripShow -> 4
            ScrollReason.NewMessage -> 5
        }
}
