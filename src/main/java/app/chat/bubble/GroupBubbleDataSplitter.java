/*
 * Turns a flat list of chat bubbles into rows of GroupBubbleRowData for a group-chat layout. Each
 * bubble is first copied with a pixel total width: a flat 80dp for empty bubbles from other users,
 * and otherwise 106dp of fixed extras plus its own calculated width. Three or fewer bubbles go to
 * buildAchromaticRow, which makes one row that always scrolls. Larger lists are dealt round-robin,
 * in input order, into two rows, or three when there are more than 20. A shared scroll flag is
 * then set if any row is wider than 90% of the screen. Text bubbles whose left edge falls in the
 * first half of the screen are copied with their expand flag set, and most other steps only log
 * counts and ids.
 */
package app.chat.bubble;

import android.content.res.Resources;
import android.util.TypedValue;


import bubble.BubbleItem;
import bubble.GroupBubbleRowData;
import app.log.AppLog;

import kotlin.collections.CollectionsKt;
import com.dorbevo.sigma.run.notification.AttributionHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;


/**
 * 群聊气泡数据分割算法
 */
public final class GroupBubbleDataSplitter {

    /**
     * The list must be non-null and hold non-null BubbleItem values. The raw List that comes back
     * holds GroupBubbleRowData rows.
     */
    public static List splitBubbles(List<BubbleItem> list) {
        // Empty input returns before any logging, sizing or screen lookup, so the caller gets no
        // rows at all, not even one empty row.
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "=== 数据分割开始（保持原始顺序） ===");
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "输入数据总数: " + list.size());
        
        // 分析输入数据的用户分布
        List<BubbleItem> myBubbles = (List<BubbleItem>) new ArrayList();
        // myBubbles and otherBubbles only feed the count logged below. They play no part in the layout.
        for (Object item : list) {
            if (((BubbleItem) item).isMe()) {
                myBubbles.add((BubbleItem) item);
            }
        }
        List<BubbleItem> otherBubbles = (List<BubbleItem>) new ArrayList();
        for (Object item : list) {
            if (!((BubbleItem) item).isMe()) {
                otherBubbles.add((BubbleItem) item);
            }
        }
        
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "我的数据: " + myBubbles.size() + "个, 其他人数据: " + otherBubbles.size() + "个");
        
        // 计算每个气泡的宽度
        ArrayList sizedBubbles = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (BubbleItem bubbleItem : list) {
            float totalWidth;
            // Worked case at density 2.0. An empty bubble from another user becomes 160px whatever
            // its calculated width. A bubble with 100px calculated width becomes 80 + 100 + 20 +
            // 112 = 312px, since unit 1 is COMPLEX_UNIT_DIP. Density comes from
            // Resources.getSystem(), not from the app's own resources.
            if (bubbleItem.isBubbleEmpty() && !bubbleItem.isMe()) {
                totalWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().getDisplayMetrics());
            } else {
                float dimension = TypedValue.applyDimension(
                        1, 10, Resources.getSystem().getDisplayMetrics());
                float dimension2 = TypedValue.applyDimension(
                        1, 56, Resources.getSystem().getDisplayMetrics());
                totalWidth = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().getDisplayMetrics()) + bubbleItem.getCalculatedBubbleWidth()) + 
                    dimension + dimension2;
            }
            // Only the last copy argument changes. It now holds the computed total width, and the
            // expand flag passes through as given. Every later step reads these sized copies,
            // never the input items.
            sizedBubbles.add(bubbleItem.copy(bubbleItem.getId(), bubbleItem.getUserId(), bubbleItem.getAvatar(), bubbleItem.isMe(), bubbleItem.getBubbleEmoji(), bubbleItem.getBubbleText(), bubbleItem.getBubbleTs(), bubbleItem.getExpandOnFirstImpression(), bubbleItem.getCalculatedBubbleWidth(), totalWidth));
        }
        
        List<BubbleItem> bubbles = (List<BubbleItem>) sizedBubbles;
        
        // 记录数据处理前的顺序（前5个）
        List<BubbleItem> first5 = CollectionsKt.take(bubbles, 5);
        ArrayList<String> beforeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(first5, 10));
        for (BubbleItem bubble : first5) {
            beforeIds.add(bubble.getId());
        }
        AppLog.logDebug("GroupBubbleDataSplitterImpl", "数据处理前ID顺序: " + beforeIds);
        
        // 1080 is used only when the screen-width lookup throws. Any exception is swallowed, so
        // layout always goes on with a width.
        float width = 1080.0f;
        try {
            width = com.lorvodex.utils.core.ScreenUtils.getScreenWidth(AttributionHelper.getApplication());
        } catch (Exception ignored) {
        }
        
        // 检查是否需要启用单行模式（气泡数量不超过3个时）
        if (sizedBubbles.size() <= 3) {
            // Counts of 1, 2 and 3 all take the single-row path, and empty input never gets this
            // far. The sized copies are passed on, so the single row sees the computed widths.
            AppLog.logInfo("GroupBubbleDataSplitterImpl", "🚀 气泡数量少于3个 (" + sizedBubbles.size() + "个)，启用单行模式");
            // 对于少量气泡，重新分配行数为1行，每个气泡都进入第一行
            return buildAchromaticRow(sizedBubbles, width);
        }
        
        // 超过20个气泡时使用3行，否则使用2行
        int assignedRows = (bubbles.size() > 20) ? 3 : 2;
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "确定行数: " + assignedRows + "行");
        // assignedRows is always 2 or 3 here, so the max never changes it. For example, 20 bubbles
        // give 2 rows and 21 give 3.
        int rowCount = Math.max(assignedRows, 1);
        
        // Every row list is created before dealing, so any value of index % rowCount has a list to
        // receive its bubble.
        ArrayList rows = new ArrayList(rowCount);
        int rowsAdded = 0;
        while (rowsAdded < rowCount) {
            rowsAdded++;
            rows.add(new ArrayList());
        }
        
        // 按原始顺序轮流分配数据到各行
        AppLog.logDebug("GroupBubbleDataSplitterImpl", "按原始顺序分配 " + bubbles.size() + " 个数据到 " + rowCount + " 行");
        int index = 0;
        for (Object item : bubbles) {
            int nextIndex = index + 1;
            // The index >= 0 test guards against int wraparound. If it ever fails, the Kotlin
            // helper throws, and the throw null after it is never reached. The same pattern recurs
            // in every indexed loop below.
            if (index >= 0) {
                BubbleItem bubbleItem = (BubbleItem) item;
                // Dealing example with 2 rows: bubbles 0, 2, 4, 6 go to row 0 and bubbles 1, 3, 5
                // go to row 1. Row sizes differ by at most one, with earlier rows taking the
                // extra, and each row keeps the input order.
                int targetRow = index % rowCount;
                ((List) rows.get(targetRow)).add(bubbleItem);
                
                if (index < 10) { // 只记录前10个的分配情况
                    AppLog.logDebug("GroupBubbleDataSplitterImpl", "数据[" + index + "] ID=" + bubbleItem.getId() +
                                   " -> 第" + (targetRow + 1) + "行");
                }
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        AppLog.logDebug("GroupBubbleDataSplitterImpl", "原始顺序分配完成");
        
        // 检查各行数据顺序
        index = 0;
        // This loop and the two after it only log per-row figures and leave the rows unchanged.
        for (Object row : rows) {
            int nextIndex = index + 1;
            if (index >= 0) {
                List rowList = (List) row;
                AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                    "第" + nextIndex + "行: " + rowList.size() + "个数据");
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        // Each bubble is added to exactly one row, so this sum matches the sized list's size.
        int assignedTotal = 0;
        for (Object row : rows) {
            assignedTotal += ((List) row).size();
        }
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "分配到各行的数据总数: " + assignedTotal);
        
        index = 0;
        for (Object row : rows) {
            int nextIndex = index + 1;
            if (index >= 0) {
                List rowList = (List) row;
                
                // 统计当前行的用户分布
                int myCount = 0;
                for (Object item : (Iterable) rowList) {
                    if (((BubbleItem) item).isMe()) {
                        myCount++;
                        if (myCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                
                int otherCount = 0;
                for (Object item : (Iterable) rowList) {
                    if (!((BubbleItem) item).isMe()) {
                        otherCount++;
                        if (otherCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                
                // 获取前3个数据的ID作为示例
                List first3 = CollectionsKt.take((Iterable) rowList, 3);
                ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(first3, 10));
                for (Object item : first3) {
                    ids.add(((BubbleItem) item).getId());
                }
                
                AppLog.logInfo("GroupBubbleDataSplitterImpl", 
                    "第" + nextIndex + "行: 总计" + rowList.size() + "个 (我的" + myCount + "个, 其他人" + otherCount + "个), 前3个ID: " + ids);
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        boolean needsScroll = false;
        // The flag stays false when the width is zero or negative. rows is never empty here, since
        // at least two are always created.
        if (rows.isEmpty() || width <= 0.0f) {
            needsScroll = false;
        } else {
            // With the 1080 fallback the threshold is 972. A row summing to 1000px sets the flag,
            // and the break skips checking the rows after it.
            float scrollThreshold = width * 0.9f;
            int rowIndex = 0;
            for (Object row : rows) {
                int nextIndex = rowIndex + 1;
                if (rowIndex >= 0) {
                    // Widths are summed in double and then narrowed to float for the comparison.
                    double rowWidth = 0.0;
                    for (BubbleItem bubble : (List<BubbleItem>) row) {
                        rowWidth += (double) bubble.getTotalWidth();
                    }
                    float measuredWidth = (float) rowWidth;
                    AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                        "Row " + rowIndex + " width: " + measuredWidth + ", threshold: " + scrollThreshold);
                    if (measuredWidth > scrollThreshold) {
                        AppLog.logInfo("GroupBubbleDataSplitterImpl", 
                            "Row " + rowIndex + " exceeds threshold, needs scroll");
                        needsScroll = true;
                        break;
                    } else {
                        rowIndex = nextIndex;
                    }
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
        // startX is each bubble's left edge: the plain sum of the total widths before it in the
        // row, with no gaps. With width 1080 the half is 540. For 312px bubbles, those starting at
        // 0 and 312 qualify, and the one starting at 624 does not.
        float halfWidth = width / 2;
        ArrayList rowDataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
        int rowNumber = 0;
        for (Object row : rows) {
            int nextIndex = rowNumber + 1;
            if (rowNumber >= 0) {
                List rowBubbles = (List) row;
                ArrayList placedBubbles = new ArrayList(CollectionsKt.collectionSizeOrDefault(rowBubbles, 10));
                float startX = 0.0f;
                for (Object item : rowBubbles) {
                    BubbleItem bubble = (BubbleItem) item;
                    float endX = startX + bubble.getTotalWidth();
                    // 起始位置在前半屏内的有文字气泡自动展开
                    if (!bubble.isBubbleEmpty() && startX < halfWidth) {
                        // Only the expand flag is forced to true here. Bubbles that fail the test
                        // keep whatever flag they already had, which may also be true.
                        bubble = bubble.copy(bubble.getId(), bubble.getUserId(), bubble.getAvatar(), bubble.isMe(), bubble.getBubbleEmoji(), bubble.getBubbleText(), bubble.getBubbleTs(), true, bubble.getCalculatedBubbleWidth(), bubble.getTotalWidth());
                    }
                    placedBubbles.add(bubble);
                    startX = endX;
                }
                // The copies keep their total width, so this row sum equals the sum taken before
                // expansion.
                double rowWidthSum = 0.0;
                for (Object item : placedBubbles) {
                    rowWidthSum += (double) ((BubbleItem) item).getTotalWidth();
                }
                float rowTotalWidth = (float) rowWidthSum;
                // textPositions and myPositions are zero-based indexes within this row. They feed
                // the debug log only.
                ArrayList textPositions = new ArrayList();
                int position = 0;
                for (Object item : placedBubbles) {
                    int nextPosition = position + 1;
                    if (position >= 0) {
                        Object textPosition = !((BubbleItem) item).isBubbleEmpty() ? 
                                Integer.valueOf(position) : null;
                        if (textPosition != null) {
                            textPositions.add(textPosition);
                        }
                        position = nextPosition;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                ArrayList myPositions = new ArrayList();
                position = 0;
                for (Object item : placedBubbles) {
                    int nextPosition = position + 1;
                    if (position >= 0) {
                        Object myPosition = ((BubbleItem) item).isMe() ? Integer.valueOf(position) : null;
                        if (myPosition != null) {
                            myPositions.add(myPosition);
                        }
                        position = nextPosition;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                
                // 计算本人消息占比
                float myFreq = 0.0f;
                // The empty check avoids a 0/0 division. Example: 3 of 4 bubbles from the current
                // user give 75.0.
                if (!placedBubbles.isEmpty()) {
                    int myBubbleCount = 0;
                    for (Object item : placedBubbles) {
                        if (((BubbleItem) item).isMe()) {
                            myBubbleCount++;
                            if (myBubbleCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    myFreq = (myBubbleCount / (float) placedBubbles.size()) * 100;
                }
                // String.format uses the default locale, so the logged decimal separator can be a
                // comma.
                String formattedFreq = String.format("%.1f", new Object[]{myFreq});
                
                AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                        "Row " + rowNumber + " - text positions: " + textPositions + 
                        ", my positions: " + myPositions + 
                        ", my frequency: " + formattedFreq + "%, total width: " + rowTotalWidth);
                
                // Every row receives the same scroll flag needsScroll, whatever its own width.
                rowDataList.add(new GroupBubbleRowData(placedBubbles, rowTotalWidth, needsScroll, false));
                // The fourth row argument is false in this path. The single-row path passes its
                // scroll flag in that position.
                rowNumber = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        // 输出最终结果
        int totalDataInOutput = 0;
        // This total counts items across the finished rows and feeds both the summary log and the
        // consistency check below.
        for (Object row : rowDataList) {
            totalDataInOutput += ((GroupBubbleRowData) row).getItems().size();
        }
        
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "=== 数据分割完成 ===");
        AppLog.logInfo("GroupBubbleDataSplitterImpl", 
            "输出结果: " + rowDataList.size() + "行, 总计" + totalDataInOutput + "个数据项");
        
        // 验证输出结果并打印每行数据
        int rowIndex = 0;
        for (Object row : rowDataList) {
            int j = rowIndex + 1;
            if (rowIndex >= 0) {
                GroupBubbleRowData rowData = (GroupBubbleRowData) row;
                
                // 统计当前行的用户分布
                int myCount = 0;
                Iterable<?> rowItems = rowData.getItems();
                // The Collection check skips the loop only when the items are a known-empty
                // collection. Otherwise each item is counted as mine or another user's.
                if (!(rowItems instanceof Collection) || !((Collection<?>) rowItems).isEmpty()) {
                    for (Object item : rowItems) {
                        if (((BubbleItem) item).isMe()) {
                            myCount++;
                            if (myCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                
                int otherCount = 0;
                rowItems = rowData.getItems();
                if (!(rowItems instanceof Collection) || !((Collection<?>) rowItems).isEmpty()) {
                    for (Object item : rowItems) {
                        if (!((BubbleItem) item).isMe()) {
                            otherCount++;
                            if (otherCount < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                }
                
                AppLog.logInfo("GroupBubbleDataSplitterImpl",
                        "输出第" + j + "行: " + rowData.getItems().size() + "个数据 (我的" + 
                        myCount + "个, 其他人" + otherCount + "个)");
                rowIndex = j;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        // The mismatch branch only logs an error. The rows are returned either way, so the caller
        // is never told of a difference.
        if (totalDataInOutput != list.size()) {
            AppLog.logError("GroupBubbleDataSplitterImpl",
                    "⚠️ 数据丢失警告: 输入" + list.size() + "个数据，输出" + totalDataInOutput + 
                    "个数据，丢失" + (list.size() - totalDataInOutput) + "个");
        } else {
            AppLog.logInfo("GroupBubbleDataSplitterImpl", "✅ 数据一致性检查通过");
        }
        
        return rowDataList;
    }
    
    /**
     * 构建单行气泡显示模式
     * @param bubbles 气泡数据列表
     * @param screenWidth 屏幕宽度
     * @return 行数据列表（只有一行）
     */
    private static List buildAchromaticRow(List<BubbleItem> bubbles, float screenWidth) {
        // This path receives the already sized bubbles and the screen width and returns a
        // one-element row list. From splitBubbles it always gets between one and three bubbles.
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "🌟 构建单行模式，气泡数量: " + bubbles.size());
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   屏幕宽度: " + screenWidth + ", 滚动阈值(90%): " + (screenWidth * 0.9f));
        
        // 第一步：计算总宽度
        double widthSum = 0.0;
        for (BubbleItem bubble : bubbles) {
            widthSum += (double) bubble.getTotalWidth();
        }
        // The total width is stored on the row but does not set the scroll flag. Scrolling here
        // depends only on the list being non-empty.
        float totalWidth = (float) widthSum;
        
        // 单行模式下只要有气泡就需要滚动
        boolean needScroll = !bubbles.isEmpty();
        
        // 调试日志
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   气泡详情:");
        // i only numbers the log lines. It does not affect the row.
        int i = 0;
        for (BubbleItem bubble : bubbles) {
            String bubbleId = bubble.getId();
            boolean hasText = !bubble.isBubbleEmpty();
            boolean isMe = bubble.isMe();
            AppLog.logInfo("GroupBubbleDataSplitterImpl", 
                "     [" + i + "] ID=" + bubbleId + ", width=" + bubble.getTotalWidth() + 
                ", hasText=" + hasText + ", isMe=" + isMe);
            i = i + 1;
        }
        AppLog.logInfo("GroupBubbleDataSplitterImpl", 
            "   总宽度: " + totalWidth + ", 需要滚动: " + needScroll + " (单行模式强制滚动)");
        
        // 第二步：处理展开逻辑
        float halfWidth = screenWidth / 2;
        ArrayList<BubbleItem> processedBubbles = new ArrayList<>(bubbles.size());
        // This uses the same half-screen rule as the multi-row path, with x as the running left
        // edge. With width 1080 and bubbles of 600px and 300px, only the first can be expanded,
        // since the second starts at 600, which is past 540.
        float x = 0.0f;
        
        for (BubbleItem bubble : bubbles) {
            float newX = x + bubble.getTotalWidth();
            if (!bubble.isBubbleEmpty() && x < halfWidth) {
                AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                    "   ✨ 标记气泡 " + bubble.getId() + " 为首屏自动展开 (位置: " + x + " < " + halfWidth + ")");
                bubble = bubble.copy(bubble.getId(), bubble.getUserId(), bubble.getAvatar(), bubble.isMe(), bubble.getBubbleEmoji(), bubble.getBubbleText(), bubble.getBubbleTs(), true, bubble.getCalculatedBubbleWidth(), bubble.getTotalWidth());
            }
            processedBubbles.add(bubble);
            x = newX;
        }
        
        // 第三步：构建并返回单行数据
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "🎯 单行模式构建完成:");
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   - 最终气泡数: " + processedBubbles.size());
        // needScroll is passed as both of the last two row arguments. Because this method only
        // runs with at least one bubble, both are true in practice.
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   - 需要滚动: " + needScroll + ", 滚动一次: " + needScroll);
        
        // Collections.singletonList is immutable, so callers cannot add rows to this result,
        // unlike the ArrayList returned by the multi-row path.
        List rows = Collections.singletonList(new GroupBubbleRowData(processedBubbles, totalWidth, needScroll, needScroll));
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "✅ 单行模式返回结果: " + rows.size() + " 行");
        return rows;
    }
}
