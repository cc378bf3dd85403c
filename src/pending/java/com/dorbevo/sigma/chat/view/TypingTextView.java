/*
 * Renders streamed or static Markdown as a vertical stack of child views, one per block of a
 * PartialUpdateMarkwonAdapter, without a RecyclerView. Text arrives through setContent or through
 * bind, which attaches the view to a TypingBufferManager buffer keyed by task id; that buffer's
 * listener pushes each newly revealed prefix into the adapter with setMarkdown. The adapter's data
 * observer then creates, rebinds or removes child views so holders and children stay
 * index-aligned, and decorateView adds keyword highlights, click handling and bottom spacing to
 * each block. Attach and detach re-register or drop the buffer listener, and reattaching can
 * restart typing.
 */
package com.dorbevo.sigma.chat.view;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.core.s;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import chart.ChartBlock;

import clickable.KeywordClickSpan;

import com.sellafen.sigma.common.view.curve.CurveLayoutView;
import com.dorbevo.sigma.chat.R$id;
import com.dorbevo.sigma.chat.R$layout;
import com.dorbevo.sigma.chat.markdown.PartialUpdateMarkwonAdapter;
import com.dorbevo.sigma.chat.view.chart.ChartEntry;
import com.dorbevo.sigma.chat.view.table.CustomTableEntry;
import com.dorbevo.sigma.chat.view.table.FrozenTableView;

import config.DimensColorConf;

import dispatch.FinishedBufferTask;

import handler.ChartClickHandler;

import highlight.KeywordHighlightSpan;

import icon.IconViewFactory;

import io.noties.markwon.Markwon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import logging.Logger;

import org.commonmark.ext.gfm.tables.TableBlock;

import render.MarkwonFactory;

import runner.CompletionRunner;

import s30.j_2;

import span.SpacingSpan;

import ui.ViewUtils;

public final class TypingTextView extends LinearLayout {
   public static final int ZERO_VALUE;
   /**
    * Id of the typing task shown here; null after setContent or reset. bind compares it with the
    * incoming id to choose between updating the same stream and starting a new one.
    */
   public String taskId;
   /**
    * Buffer whose listeners map holds bufferListener; detachBuffer clears this reference, while
    * onDetachedFromWindow only unregisters and keeps it.
    */
   public TypingBufferManager.Buffer currentBuffer;
   public TypingTextView.TypingListener typingListener;
   public View.OnClickListener textClickListener;
   public Function1<? super String, DimensColorConf> chartDataProvider;
   public Function1<? super String, Unit> highlightCallback;
   /**
    * Key of this view's entry in a buffer's listeners map; binding the same view again puts under
    * the same key, replacing its entry rather than adding a second one.
    */
   public final String bufferKey;
   /**
    * Normalized Markdown currently handed to the adapter and returned by getText; rawContent keeps
    * the unnormalized input so setHighlightKeywords can render it again.
    */
   public String displayedText;
   public String rawContent;
   /**
    * Holds only CurveLayoutView children, added in decorateView and dropped whenever their holder
    * is removed or replaced.
    */
   public ArrayList<View> curveViews;
   /**
    * Parallel to the children: holders.get(i).itemView is child i, which the observer keeps true
    * by inserting, replacing and removing both at the same index.
    */
   public final ArrayList<PartialUpdateMarkwonAdapter.Holder> holders;
   public List<String> highlightKeywords;
   /**
    * Keywords already highlighted in some block; shared across blocks so each keyword is marked
    * once in the whole view until rebuildViews or setHighlightKeywords empties it.
    */
   public LinkedHashSet<String> highlightedKeywords;
   public final j_2 markwonLazy$delegate;
   public final j_2 markwonAdapterLazy$delegate;
   public final RecyclerView.AdapterDataObserver adapterDataObserver;
   public final TypingBufferManager.BufferListener bufferListener;

   public TypingTextView(Context context) {
      this(context, null, 0);
   }

   public TypingTextView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public TypingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.bufferKey = "TypingTextView@" + System.identityHashCode(this);
      this.displayedText = "";
      this.rawContent = "";
      this.curveViews = new ArrayList<>();
      // Both delegates are read through getMarkwon and getMarkwonAdapter, which cast their
      // getValue results.
      this.markwonLazy$delegate = new j_2<>(new MarkwonFactory(context, this, 1));
      this.markwonAdapterLazy$delegate = new j_2<>(new IconViewFactory(this, 8));
      this.holders = new ArrayList<>();
      // Mirrors adapter notifications onto this LinearLayout's children, doing by hand the holder
      // work a RecyclerView would do.
      this.adapterDataObserver = new RecyclerView.AdapterDataObserver() {
         @Override
         public void onChanged() {
            // A full data-set change, such as the one setHighlightKeywords triggers, discards
            // every child and builds them again from the adapter.
            TypingTextView.rebuildViews(TypingTextView.this);
         }

         @Override
         public void onItemRangeInserted(int positionStart, int itemCount) {
            // While keywords are set, an insert rebuilds every block, which empties
            // highlightedKeywords so first occurrences are searched again from the top block down.
            if (!TypingTextView.this.highlightKeywords.isEmpty()) {
               TypingTextView.rebuildViews(TypingTextView.this);
            } else {
               int i = 0;

               for(int count = itemCount; i < count; ++i) {
                  // Each new block is created, bound and decorated, then placed at the same index
                  // in holders and in the children; e.g. positionStart 2 with itemCount 2 fills
                  // positions 2 and 3.
                  int position = positionStart + i;
                  int viewType = TypingTextView.access$getMarkwonAdapter(TypingTextView.this).getItemViewType(position);
                  PartialUpdateMarkwonAdapter.Holder holder = TypingTextView.access$getMarkwonAdapter(TypingTextView.this).onCreateViewHolder((ViewGroup)TypingTextView.this, viewType);
                  TypingTextView.access$getMarkwonAdapter(TypingTextView.this).onBindViewHolder(holder, position);
                  TypingTextView.this.decorateView(holder.itemView);
                  TypingTextView.this.holders.add(position, holder);
                  ((ViewGroup)TypingTextView.this).addView(holder.itemView, position, new LayoutParams(-1, -2));
               }

            }
         }

         @Override
         public void onItemRangeRemoved(int positionStart, int itemCount) {
            // Walks from the last removed index down to positionStart so each removal leaves the
            // lower indices pointing at the right holder; e.g. positionStart 3 with itemCount 2
            // removes index 4, then 3. Indices past the holder list are skipped.
            int offset = itemCount - 1;
            if (offset >= 0) {
               int first = 0;

               while(true) {
                  int i = positionStart + offset;
                  if (i < TypingTextView.this.holders.size()) {
                     // A removed CurveLayoutView also leaves curveViews; for any other view the
                     // remove call finds nothing.
                     TypingTextView.this.curveViews.remove(TypingTextView.this.holders.remove(i).itemView);
                     TypingTextView.this.removeViewAt(i);
                  }

                  if (first == offset) {
                     break;
                  }

                  --offset;
               }
            }

         }

         @Override
         public void onItemRangeChanged(int positionStart, int itemCount) {
            if (!TypingTextView.this.highlightKeywords.isEmpty()) {
               TypingTextView.rebuildViews(TypingTextView.this);
            } else {
               int i = 0;

               for(int count = itemCount; i < count; ++i) {
                  int position = positionStart + i;
                  // Positions not yet built as children are ignored here.
                  if (position < TypingTextView.this.holders.size()) {
                     int viewType = TypingTextView.access$getMarkwonAdapter(TypingTextView.this).getItemViewType(position);
                     // When the view type differs, a new holder replaces the old one; set returns
                     // the old holder so its view can leave curveViews and the children before the
                     // new view goes in at the same index.
                     if (viewType != ((PartialUpdateMarkwonAdapter.Holder)TypingTextView.this.holders.get(position)).getItemViewType()) {
                        PartialUpdateMarkwonAdapter.Holder holder = TypingTextView.access$getMarkwonAdapter(TypingTextView.this).onCreateViewHolder((ViewGroup)TypingTextView.this, viewType);
                        TypingTextView.access$getMarkwonAdapter(TypingTextView.this).onBindViewHolder(holder, position);
                        TypingTextView.this.decorateView(holder.itemView);
                        TypingTextView.this.curveViews.remove(TypingTextView.this.holders.set(position, holder).itemView);
                        TypingTextView.this.removeViewAt(position);
                        ((ViewGroup)TypingTextView.this).addView(holder.itemView, position, new LayoutParams(-1, -2));
                     } else {
                        // Same type: the existing holder is rebound in place and decorated again,
                        // so keyword spans are applied to the fresh text.
                        TypingTextView.access$getMarkwonAdapter(TypingTextView.this).onBindViewHolder((PartialUpdateMarkwonAdapter.Holder)TypingTextView.this.holders.get(position), position);
                        TypingTextView.this.decorateView(((PartialUpdateMarkwonAdapter.Holder)TypingTextView.this.holders.get(position)).itemView);
                     }
                  }
               }

            }
         }
      };
      this.highlightKeywords = CollectionsKt.emptyList();
      this.highlightedKeywords = new LinkedHashSet<>();
      this.bufferListener = new TypingBufferManager.BufferListener() {
         @Override
         public void onBufferCompleted(String completedText) {
            // Only logs here; completion handling is posted to the UI thread as a CompletionRunner
            // with the completed text.
            TypingBufferManager.Buffer buffer = TypingTextView.this.currentBuffer;
            Logger.debug("Sig-View-TypingText", "onBufferCompleted: displayLen=" + completedText.length() + ", currentTaskId=" + TypingTextView.this.taskId + ", currentBuffer=" + (buffer != null ? buffer.taskId : null) + ", isMessageFinished=" + (buffer != null ? buffer.isMessageFinished : null));
            TypingTextView.this.post(new CompletionRunner(TypingTextView.this, completedText, 4));
         }

         @Override
         public void onBufferUpdated(String displayedText, String fullText) {
            TypingBufferManager.Buffer buffer = TypingTextView.this.currentBuffer;
            // Updates from a buffer whose task id differs from this view's taskId are ignored.
            if (buffer != null) {
               String bufferTaskId = buffer.taskId;
               if (Intrinsics.areEqual(bufferTaskId, TypingTextView.this.taskId)) {
                  // Re-parsing and the host callback are skipped when the revealed text has not
                  // changed; the debug log still runs.
                  if (!Intrinsics.areEqual(TypingTextView.this.displayedText, displayedText)) {
                     TypingTextView.this.displayedText = displayedText;
                     TypingTextView.access$getMarkwonAdapter(TypingTextView.this).setMarkdown(displayedText);
                     TypingTextView.TypingListener listener = TypingTextView.this.typingListener;
                     if (listener != null) {
                        listener.onBufferUpdated(displayedText, fullText);
                     }
                  }

                  Logger.debug("Sig-View-TypingText", "onBufferUpdated: displayLen=" + displayedText.length() + ", fullLen=" + fullText.length());
               }
            }

         }
      };
      this.setOrientation(VERTICAL);
      this.setPadding(0, 0, 0, 0);
      this.setClipToOutline(false);
      this.setClipToPadding(false);
      this.setClipChildren(false);
   }

   static {
      ZERO_VALUE = 0;
   }

   /**
    * Table blocks go to CustomTableEntry and chart blocks to ChartEntry, other blocks to the
    * default layout whose TextView id is text; registering adapterDataObserver is what routes
    * every later adapter change into the child views.
    */
   public static PartialUpdateMarkwonAdapter createAdapter(TypingTextView view) {
      Markwon markwon = view.getMarkwon();
      Map entries = new LinkedHashMap<>();
      entries.put(TableBlock.class, new CustomTableEntry());
      entries.put(ChartBlock.class, new ChartEntry(new ChartClickHandler(view, 7)));
      PartialUpdateMarkwonAdapter adapter = new PartialUpdateMarkwonAdapter(R$layout.markdown_adapter_default_entry, R$id.text, entries, markwon, null);
      adapter.registerAdapterDataObserver(view.adapterDataObserver);
      return adapter;
   }

   public static final PartialUpdateMarkwonAdapter access$getMarkwonAdapter(TypingTextView view) {
      return view.getMarkwonAdapter();
   }

   private final Markwon getMarkwon() {
      return (Markwon)this.markwonLazy$delegate.getValue();
   }

   private final PartialUpdateMarkwonAdapter getMarkwonAdapter() {
      return (PartialUpdateMarkwonAdapter)this.markwonAdapterLazy$delegate.getValue();
   }

   public final String getText() {
      return this.displayedText;
   }

   public final void setChartDataProvider(Function1<? super String, DimensColorConf> provider) {
      this.chartDataProvider = provider;
   }

   public final void setTextClickListener(View.OnClickListener listener) {
      this.textClickListener = listener;
   }

   public final void setTypingListener(TypingTextView.TypingListener listener) {
      this.typingListener = listener;
   }

   /**
    * Empty keywords are dropped first, so decorateView never searches for them. With no content
    * yet, the list and callback are only stored and take effect when blocks are next decorated.
    */
   public final void setHighlightKeywords(List<String> keywords, Function1<? super String, Unit> callback) {
      ArrayList<String> nonEmptyKeywords = new ArrayList<>();
      for (String keyword : keywords) {
         if (keyword.length() > 0) {
            nonEmptyKeywords.add(keyword);
         }
      }

      this.highlightKeywords = nonEmptyKeywords;
      this.highlightCallback = callback;
      Logger.debug("Sig-View-TypingText", "setHighlightKeywords: keywords=" + nonEmptyKeywords.size());
      if (this.rawContent.length() > 0) {
         // Rendering restarts from the normalized rawContent rather than the current displayed
         // prefix, and the highlighted set is emptied so every keyword can be marked again.
         String processed = normalizeText(this.rawContent);
         this.displayedText = processed;
         this.highlightedKeywords = new LinkedHashSet<>();
         // Re-parses the whole text so every block is rebuilt with the new highlights.
         PartialUpdateMarkwonAdapter adapter = getMarkwonAdapter();
         // The cache and nodes are replaced directly instead of through setMarkdown;
         // notifyDataSetChanged then reaches onChanged. A blank result leaves no nodes, so the
         // rebuild ends with no children.
         adapter.cache.clear();
         if (StringsKt.isBlank(processed)) {
            adapter.nodes = CollectionsKt.emptyList();
         } else {
            adapter.nodes = adapter.splitNodes(adapter.markwon.parse(processed));
         }

         getMarkwonAdapter().notifyDataSetChanged();
      }

   }

   /**
    * Shows finished text without typing: the view leaves its buffer, the manager drops that task's
    * buffer, and taskId becomes null so a later bind starts a new stream.
    */
   public final void setContent(String content) {
      String processed = this.normalizeText(content);
      Logger.debug("Sig-View-TypingText", "setContent: textLen=" + processed.length() + ", currentTaskId=" + this.taskId);
      this.detachBuffer();
      String previousTaskId = this.taskId;
      if (previousTaskId != null) {
         TypingBufferManager.INSTANCE.removeBuffer(previousTaskId);
      }

      this.taskId = null;
      this.rawContent = content;
      this.displayedText = processed;
      this.getMarkwonAdapter().setMarkdown(processed);
   }

   /**
    * For streamed content. If this task is already bound, the new text is merged into the existing
    * stream; otherwise the view switches to a new buffer.
    */
   public static void bind(TypingTextView view, String taskId, String content, boolean isFinished) {
      String processed = view.normalizeText(content);
      view.rawContent = content;
      String currentTaskId = view.taskId;
      Logger.debug("Sig-View-TypingText", "bind: taskId=" + taskId + ", currentTaskId=" + currentTaskId + ", textLen=" + processed.length() + ", isFinished=" + isFinished);
      if (Intrinsics.areEqual(view.taskId, taskId)) {
         TypingBufferManager.Buffer current = view.currentBuffer;
         if (current != null) {
            String displayed = current.getDisplayedText();
            String fullText = current.fullText;
            // All four must hold: typing completed, everything revealed, no new text arrived and
            // the message is final; only then is the finished path posted and nothing restarts.
            if (current.isCompleted && Intrinsics.areEqual(displayed, fullText) && Intrinsics.areEqual(fullText, processed) && isFinished) {
               if (!current.isMessageFinished) {
                  current.isMessageFinished = true;
               }

               if (!Intrinsics.areEqual(view.displayedText, displayed)) {
                  view.displayedText = displayed;
                  view.getMarkwonAdapter().setMarkdown(displayed);
               }

               view.post(new s(view, displayed, 8));
               return;
            }

            TypingBufferManager manager = TypingBufferManager.INSTANCE;
            // The manager's map entry for the task is used, not currentBuffer, so the text goes to
            // whatever buffer the manager now holds.
            TypingBufferManager.Buffer existingBuffer = (TypingBufferManager.Buffer)TypingBufferManager.buffers.get(taskId);
            if (existingBuffer != null) {
               existingBuffer.updateFullText(processed);
               if (isFinished) {
                  existingBuffer.isMessageFinished = true;
               }

               // Typing is restarted with the buffer's own interval only when text is still
               // unrevealed and no job is active; every path in this branch returns without
               // rebinding.
               if (!existingBuffer.isCompleted && existingBuffer.displayIndex < existingBuffer.fullText.length()) {
                  Job job = existingBuffer.job;
                  boolean isStreamingActive = job != null && job.isActive();
                  if (!isStreamingActive) {
                     manager.startTyping(taskId, processed, isFinished, existingBuffer.intervalMs);
                  }

                  return;
               }
            }

            return;
         }
      }

      // New task, or same task with no buffer: the old listener goes, the display is cleared and
      // typing starts with interval 30 before the view binds to the returned buffer.
      view.detachBuffer();
      view.displayedText = "";
      view.taskId = taskId;
      TypingBufferManager.Buffer buffer = TypingBufferManager.INSTANCE.startTyping(taskId, processed, isFinished, 30L);
      view.bindToBuffer(buffer);
   }

   public final void bindToBuffer(TypingBufferManager.Buffer buffer) {
      // A buffer for another task is only logged and never bound, leaving currentBuffer unchanged.
      if (!Intrinsics.areEqual(this.taskId, buffer.taskId)) {
         Logger.warn("Sig-View-TypingText", "bindToBuffer: taskId mismatch! current=" + this.taskId + ", buffer=" + buffer.taskId);
      } else {
         this.currentBuffer = buffer;
         String key = this.bufferKey;
         TypingBufferManager.BufferListener listener = this.bufferListener;
         buffer.listeners.put(key, listener);
         String displayed = buffer.getDisplayedText();
         String fullText = buffer.fullText;
         this.displayedText = displayed;
         // The view jumps straight to what the buffer has revealed so far, so a rebound view does
         // not replay text already typed.
         this.getMarkwonAdapter().setMarkdown(displayed);
         Logger.debug("Sig-View-TypingText", "bindToBuffer: taskId=" + buffer.taskId + ", displayLen=" + displayed.length() + ", fullLen=" + fullText.length() + ", isCompleted=" + buffer.isCompleted + ", isMessageFinished=" + buffer.isMessageFinished);
         // When binding to a buffer that is already complete, fully revealed and finished,
         // FinishedBufferTask is posted with that text right away.
         if (buffer.isCompleted && Intrinsics.areEqual(displayed, fullText) && buffer.isMessageFinished) {
            this.post(new FinishedBufferTask(this, displayed, 4));
         }

      }
   }

   /**
    * Curve views are tracked and frozen tables get bottom spacing; any other view with a TextView
    * of id text gets the click listener, keyword spans and spacing. Views without that TextView
    * are left alone.
    */
   public final void decorateView(View view) {
      if (view instanceof CurveLayoutView) {
         this.curveViews.add(view);
      } else if (view instanceof FrozenTableView) {
         ViewUtils.setBottomSpacing(view, (int) com.facebook.react.modules.core.b_2.a(1, 8));
      } else {
         TextView textView = (TextView)view.findViewById(R$id.text);
         if (textView != null) {
            textView.setOnClickListener(this.textClickListener);
         }

         if (textView != null) {
            if (!this.highlightKeywords.isEmpty()) {
               List<String> keywords = this.highlightKeywords;
               Function1<? super String, Unit> callback = this.highlightCallback;
               Set<String> highlighted = this.highlightedKeywords;
               CharSequence original = textView.getText();
               Spannable spannable = original instanceof Spannable ? (Spannable)original : null;
               if (spannable != null && !keywords.isEmpty()) {
                  // Marks the first occurrence of each keyword not highlighted yet, skipping overlapping matches.
                  String plain = spannable.toString();
                  List<IntRange> ranges = new ArrayList<>();
                  for (String keyword : keywords) {
                     if (keyword.length() != 0 && !(highlighted != null && highlighted.contains(keyword))) {
                        // The search is case-sensitive and starts at 0, so only a keyword's first
                        // occurrence in this block is tried.
                        int start = StringsKt.indexOf(plain, keyword, 0, false);
                        if (start != -1) {
                           int end = keyword.length() + start;
                           boolean overlaps = false;
                           for (IntRange range : ranges) {
                              // Ranges are start until end, so last is end - 1; e.g. an earlier
                              // match 0..2 (end 3) and a new match at 2 ending at 5 overlap
                              // because 2 <= 2 and 5 > 0.
                              if (start <= range.getLast() && end > range.getFirst()) {
                                 overlaps = true;
                                 break;
                              }
                           }

                           if (!overlaps) {
                              // The click span is added only when a callback exists; without one
                              // the keyword is highlighted but carries no click span.
                              spannable.setSpan(new KeywordHighlightSpan(null, 1, null), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                              if (callback != null) {
                                 spannable.setSpan(new KeywordClickSpan(callback, keyword), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                              }

                              ranges.add(RangesKt.until(start, end));
                              // Recording the keyword makes later blocks skip it until the set is
                              // emptied.
                              if (highlighted != null) {
                                 highlighted.add(keyword);
                              }
                           }
                        }
                     }
                  }
               }

               // Applied to every text block while keywords are set, even when no span was added.
               // LinkMovementMethod routes taps to any ClickableSpan in the text, and a highlight
               // color of 0 is fully transparent, so pressed spans show no tint.
               textView.setMovementMethod(LinkMovementMethod.getInstance());
               textView.setHighlightColor(0);
               // The highlight spans draw against the text layout, so they need it once it exists.
               if (ViewCompat.isLaidOut(textView) && !textView.isLayoutRequested()) {
                  CharSequence laidOutText = textView.getText();
                  Spanned spanned = laidOutText instanceof Spanned ? (Spanned)laidOutText : null;
                  if (spanned != null) {
                     Layout layout = textView.getLayout();
                     if (layout != null) {
                        KeywordHighlightSpan[] spans = spanned.getSpans(0, spanned.length(), KeywordHighlightSpan.class);
                        for (KeywordHighlightSpan span : spans) {
                           span.layoutRef = new WeakReference<>(layout);
                        }

                        textView.invalidate();
                     }
                  }
               } else {
                  textView.addOnLayoutChangeListener(new LayoutSpanBinder(textView));
               }
            }

            CharSequence text = textView.getText();
            // Text carrying a SpacingSpan gets the spacing helper called with 12 instead of 8.
            boolean hasSpacingSpan = text instanceof Spanned && !(((Spanned)text).getSpans(0, ((Spanned)text).length(), SpacingSpan.class).length == 0);
            if (hasSpacingSpan) {
               ViewUtils.setBottomSpacing(textView, (int) com.facebook.react.modules.core.b_2.a(1, 12));
            } else {
               ViewUtils.setBottomSpacing(textView, (int) com.facebook.react.modules.core.b_2.a(1, 8));
            }
         }
      }

   }

   /**
    * Unregisters this view's listener and forgets the buffer; the buffer is not removed from the
    * manager here.
    */
   public final void detachBuffer() {
      TypingBufferManager.Buffer buffer = this.currentBuffer;
      if (buffer != null) {
         String key = this.bufferKey;
         buffer.listeners.remove(key);
      }

      this.currentBuffer = null;
   }

   // Strips color markup, puts chart placeholders into their own paragraphs and drops leading whitespace.
   public final String normalizeText(String text) {
      // Stays empty when the text is all whitespace, so such input normalizes to an empty string.
      CharSequence trimmed = "";
      String result = StringsKt.replace(text, "^[", "", false);
      result = StringsKt.replace(result, "](Color#CAFCE5)", "", false);
      // Spaces and tabs around a chart marker are consumed and the marker gets blank lines on both
      // sides; e.g. "a [[CHART:x]] b" becomes "a\n\n[[CHART:x]]\n\nb". The next pattern folds
      // three or more newlines down to two.
      result = Pattern.compile("[ \\t]*\\[\\[CHART:(.+?)]][ \\t]*").matcher(result).replaceAll("\n\n[[CHART:$1]]\n\n");
      result = Pattern.compile("\\n{3,}").matcher(result).replaceAll("\n\n");
      int startIndex = 0;
      int length = result.length();

      while(startIndex < length) {
         char it = result.charAt(startIndex);
         if (!CharsKt.isWhitespace(it)) {
            trimmed = result.subSequence(startIndex, result.length());
            break;
         }

         ++startIndex;
      }

      return trimmed.toString();
   }

   /**
    * The cast holds because decorateView adds only CurveLayoutView instances to this list.
    */
   public final void refreshCurveViews() {
      Iterator<View> iterator = this.curveViews.iterator();

      while(iterator.hasNext()) {
         View view = iterator.next();
         ((CurveLayoutView)view).refresh();
      }

   }

   /**
    * Returns the view to its empty state; holders and children are cleared before the adapter gets
    * empty markdown.
    */
   public final void reset() {
      this.detachBuffer();
      this.taskId = null;
      this.rawContent = "";
      this.displayedText = "";
      this.holders.clear();
      this.curveViews.clear();
      this.removeAllViews();
      this.getMarkwonAdapter().setMarkdown("");
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      Logger.debug("Sig-View-TypingText", "onAttachedToWindow: taskId=" + this.taskId);
      String currentTaskId = this.taskId;
      // After reattachment the view rebinds to the manager's buffer for its task and restarts
      // typing only if that buffer is incomplete with text still unrevealed, passing the buffer's
      // own full text, finished flag and interval.
      if (currentTaskId != null) {
         TypingBufferManager manager = TypingBufferManager.INSTANCE;
         TypingBufferManager.Buffer buffer = (TypingBufferManager.Buffer)TypingBufferManager.buffers.get(currentTaskId);
         if (buffer != null) {
            this.bindToBuffer(buffer);
            if (!buffer.isCompleted && buffer.displayIndex < buffer.fullText.length()) {
               manager.startTyping(currentTaskId, buffer.fullText, buffer.isMessageFinished, buffer.intervalMs);
            }
         }
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      Logger.debug("Sig-View-TypingText", "onDetachedFromWindow: taskId=" + this.taskId);
      // Only the listener is removed; taskId and currentBuffer stay set so onAttachedToWindow can
      // find the buffer again.
      TypingBufferManager.Buffer buffer = this.currentBuffer;
      if (buffer != null) {
         String key = this.bufferKey;
         buffer.listeners.remove(key);
      }

   }

   /**
    * Recreates every child from the adapter in order, keeping holders and children aligned;
    * highlightedKeywords is emptied first so decorateView marks each keyword's first occurrence
    * from the top block down.
    */
   public static final void rebuildViews(TypingTextView view) {
      view.holders.clear();
      view.curveViews.clear();
      view.removeAllViews();
      view.highlightedKeywords = new LinkedHashSet<>();
      int itemCount = view.getMarkwonAdapter().getItemCount();

      for(int i = 0; i < itemCount; ++i) {
         int viewType = view.getMarkwonAdapter().getItemViewType(i);
         PartialUpdateMarkwonAdapter.Holder holder = view.getMarkwonAdapter().onCreateViewHolder((ViewGroup)view, viewType);
         view.getMarkwonAdapter().onBindViewHolder(holder, i);
         view.decorateView(holder.itemView);
         view.holders.add(holder);
         view.addView(holder.itemView, new LayoutParams(-1, -2));
      }

   }

   /**
    * Host callbacks; bufferListener forwards onBufferUpdated only for this view's current task and
    * only when the shown text changed.
    */
   public interface TypingListener {
      void onBufferUpdated(String displayedText, String fullText);

      void onBufferCompleted(String text);
   }
}
