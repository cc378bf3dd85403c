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
     * Splits bubbles into display rows and keeps the input order. Three or fewer bubbles give one
     * row, 4 to 20 give two rows, and more than 20 give three. The list must not be null. This
     * method also decides each row's scroll flag and which bubbles are marked for expansion.
     */
    public static List splitBubbles(List<BubbleItem> list) {
        // An empty input returns at once, before any logging or screen width lookup.
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "=== 数据分割开始（保持原始顺序） ===");
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "输入数据总数: " + list.size());
        
        // 分析输入数据的用户分布
        List<BubbleItem> list2 = (List<BubbleItem>) new ArrayList();
        // list2 and list3 only feed the count logged below. They play no part in the layout.
        for (Object obj : list) {
            if (((BubbleItem) obj).isMe()) {
                list2.add((BubbleItem) obj);
            }
        }
        List<BubbleItem> list3 = (List<BubbleItem>) new ArrayList();
        for (Object obj2 : list) {
            if (!((BubbleItem) obj2).isMe()) {
                list3.add((BubbleItem) obj2);
            }
        }
        
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "我的数据: " + list2.size() + "个, 其他人数据: " + list3.size() + "个");
        
        // 计算每个气泡的宽度
        ArrayList list4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (BubbleItem bubbleItem : list) {
            float a;
            // Only an empty bubble from someone else gets the fixed width. An empty bubble of my
            // own goes through the padded text-width path below.
            if (bubbleItem.isBubbleEmpty() && !bubbleItem.isMe()) {
                a = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().getDisplayMetrics());
            } else {
                // Unit 1 is density-independent pixels. At density 3.0, the 10 and 56 values
                // become 30 px and 168 px, and both are added to the measured bubble width.
                float dimension = TypedValue.applyDimension(
                        1, 10, Resources.getSystem().getDisplayMetrics());
                float dimension2 = TypedValue.applyDimension(
                        1, 56, Resources.getSystem().getDisplayMetrics());
                a = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().getDisplayMetrics()) + bubbleItem.getCalculatedBubbleWidth()) + 
                    dimension + dimension2;
            }
            // All later steps work on these copies, so totalWidth read below is the width set
            // here, not the input item's.
            list4.add(bubbleItem.copy(bubbleItem.getId(), bubbleItem.getUserId(), bubbleItem.getAvatar(), bubbleItem.isMe(), bubbleItem.getBubbleEmoji(), bubbleItem.getBubbleText(), bubbleItem.getBubbleTs(), bubbleItem.getExpandOnFirstImpression(), bubbleItem.getCalculatedBubbleWidth(), a));
        }
        
        List<BubbleItem> arrayList = (List<BubbleItem>) list4;
        
        // 记录数据处理前的顺序（前5个）
        List<BubbleItem> first5 = (List<BubbleItem>) CollectionsKt.take(arrayList, 5);
        ArrayList<String> beforeIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(first5, 10));
        for (BubbleItem bubbleItem2 : first5) {
            beforeIds.add(bubbleItem2.getId());
        }
        AppLog.logDebug("GroupBubbleDataSplitterImpl", "数据处理前ID顺序: " + beforeIds);
        
        // 1080 stays in place whenever the width lookup throws. The exception is swallowed.
        float width = 1080.0f;
        try {
            width = com.lorvodex.utils.core.ScreenUtils.getScreenWidth(AttributionHelper.getApplication());
        } catch (Exception ignored) {
        }
        
        // 检查是否需要启用单行模式（气泡数量不超过3个时）
        if (list4.size() <= 3) {
            AppLog.logInfo("GroupBubbleDataSplitterImpl", "🚀 气泡数量少于3个 (" + list4.size() + "个)，启用单行模式");
            // 对于少量气泡，重新分配行数为1行，每个气泡都进入第一行
            return buildAchromaticRow(list4, width);
        }
        
        // 超过20个气泡时使用3行，否则使用2行
        int assignedRows = (arrayList.size() > 20) ? 3 : 2;
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "确定行数: " + assignedRows + "行");
        // Keeps the divisor used for the row index at one or more.
        int i = Math.max(assignedRows, 1);
        
        ArrayList arrayList2 = new ArrayList(i);
        int i3 = 0;
        while (i3 < i) {
            i3++;
            arrayList2.add(new ArrayList());
        }
        
        // 按原始顺序轮流分配数据到各行
        AppLog.logDebug("GroupBubbleDataSplitterImpl", "按原始顺序分配 " + arrayList.size() + " 个数据到 " + i + " 行");
        int index = 0;
        for (Object obj3 : arrayList) {
            int i4 = index + 1;
            if (index >= 0) {
                BubbleItem bubbleItem = (BubbleItem) obj3;
                // Round-robin keeps input order inside each row. With 7 bubbles in 2 rows, row 1
                // gets items 0, 2, 4, 6 and row 2 gets items 1, 3, 5.
                int i5 = index % i;
                ((List) arrayList2.get(i5)).add(bubbleItem);
                
                if (index < 10) { // 只记录前10个的分配情况
                    AppLog.logDebug("GroupBubbleDataSplitterImpl", "数据[" + index + "] ID=" + bubbleItem.getId() +
                                   " -> 第" + (i5 + 1) + "行");
                }
                index = i4;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        AppLog.logDebug("GroupBubbleDataSplitterImpl", "原始顺序分配完成");
        
        // 检查各行数据顺序
        index = 0;
        for (Object obj3 : arrayList2) {
            int i6 = index + 1;
            if (index >= 0) {
                List list7 = (List) obj3;
                AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                    "第" + i6 + "行: " + list7.size() + "个数据");
                index = i6;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        int i7 = 0;
        for (Object obj5 : arrayList2) {
            i7 += ((List) obj5).size();
        }
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "分配到各行的数据总数: " + i7);
        
        index = 0;
        for (Object obj6 : arrayList2) {
            int i8 = index + 1;
            if (index >= 0) {
                List list8 = (List) obj6;
                
                // 统计当前行的用户分布
                int myCount = 0;
                for (Object obj7 : (Iterable) list8) {
                    if (((BubbleItem) obj7).isMe()) {
                        myCount++;
                        if (myCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                
                int otherCount = 0;
                for (Object obj8 : (Iterable) list8) {
                    if (!((BubbleItem) obj8).isMe()) {
                        otherCount++;
                        if (otherCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                
                // 获取前3个数据的ID作为示例
                List first3 = (List) CollectionsKt.take((Iterable) list8, 3);
                ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(first3, 10));
                for (Object obj9 : first3) {
                    ids.add(((BubbleItem) obj9).getId());
                }
                
                AppLog.logInfo("GroupBubbleDataSplitterImpl", 
                    "第" + i8 + "行: 总计" + list8.size() + "个 (我的" + myCount + "个, 其他人" + otherCount + "个), 前3个ID: " + ids);
                index = i8;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        boolean z = false;
        // One flag covers all rows. It turns true as soon as any row's summed width passes 90% of
        // the screen, for example above 972 on a 1080 width. A width of zero or less leaves it
        // false.
        if (arrayList2.isEmpty() || width <= 0.0f) {
            z = false;
        } else {
            float f5 = width * 0.9f;
            int i9 = 0;
            for (Object obj10 : arrayList2) {
                int i10 = i9 + 1;
                if (i9 >= 0) {
                    double rowWidth = 0.0;
                    for (BubbleItem bubbleItem3 : (List<BubbleItem>) obj10) {
                        rowWidth += (double) bubbleItem3.getTotalWidth();
                    }
                    float f6 = (float) rowWidth;
                    AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                        "Row " + i9 + " width: " + f6 + ", threshold: " + f5);
                    if (f6 > f5) {
                        AppLog.logInfo("GroupBubbleDataSplitterImpl", 
                            "Row " + i9 + " exceeds threshold, needs scroll");
                        z = true;
                        // Once one row needs scrolling, the remaining rows are not measured.
                        break;
                    } else {
                        i9 = i10;
                    }
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        }
        // A text bubble whose start lies before half the screen width is marked for expansion. On
        // a 1080 width, that means a start below 540.
        float f8 = width / 2;
        ArrayList arrayList10 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
        int i11 = 0;
        for (Object obj11 : arrayList2) {
            int i12 = i11 + 1;
            if (i11 >= 0) {
                List list10 = (List) obj11;
                ArrayList arrayList11 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list10, 10));
                float f9 = 0.0f;
                for (Object obj12 : list10) {
                    BubbleItem bubbleItem4 = (BubbleItem) obj12;
                    // The next start position comes from the width before the expansion copy.
                    // Replacing a bubble therefore does not shift where the following bubbles are
                    // judged to start.
                    float totalWidth = f9 + bubbleItem4.getTotalWidth();
                    // 起始位置在前半屏内的有文字气泡自动展开
                    if (!bubbleItem4.isBubbleEmpty() && f9 < f8) {
                        bubbleItem4 = bubbleItem4.copy(bubbleItem4.getId(), bubbleItem4.getUserId(), bubbleItem4.getAvatar(), bubbleItem4.isMe(), bubbleItem4.getBubbleEmoji(), bubbleItem4.getBubbleText(), bubbleItem4.getBubbleTs(), true, bubbleItem4.getCalculatedBubbleWidth(), bubbleItem4.getTotalWidth());
                    }
                    arrayList11.add(bubbleItem4);
                    f9 = totalWidth;
                }
                // The row width is summed over the stored items, which include any expansion
                // copies.
                double rowWidthSum = 0.0;
                for (Object obj13 : arrayList11) {
                    rowWidthSum += (double) ((BubbleItem) obj13).getTotalWidth();
                }
                float f10 = (float) rowWidthSum;
                ArrayList arrayList12 = new ArrayList();
                // Text positions, own-bubble positions and the frequency below are only logged.
                int i13 = 0;
                for (Object obj14 : arrayList11) {
                    int i14 = i13 + 1;
                    if (i13 >= 0) {
                        Object obj15 = !((BubbleItem) obj14).isBubbleEmpty() ? 
                                Integer.valueOf(i13) : null;
                        if (obj15 != null) {
                            arrayList12.add(obj15);
                        }
                        i13 = i14;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                ArrayList arrayList13 = new ArrayList();
                i13 = 0;
                for (Object obj16 : arrayList11) {
                    int i16 = i13 + 1;
                    if (i13 >= 0) {
                        Object obj17 = ((BubbleItem) obj16).isMe() ? Integer.valueOf(i13) : null;
                        if (obj17 != null) {
                            arrayList13.add(obj17);
                        }
                        i13 = i16;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                
                // 计算本人消息占比
                float myFreq = 0.0f;
                // The empty check avoids 0/0 in float. For example, 2 own bubbles in a row of 5
                // log as 40.0.
                if (!arrayList11.isEmpty()) {
                    int i17 = 0;
                    for (Object obj18 : arrayList11) {
                        if (((BubbleItem) obj18).isMe()) {
                            i17++;
                            if (i17 < 0) {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    myFreq = (i17 / (float) arrayList11.size()) * 100;
                }
                String formattedFreq = String.format("%.1f", new Object[]{myFreq});
                
                AppLog.logDebug("GroupBubbleDataSplitterImpl", 
                        "Row " + i11 + " - text positions: " + arrayList12 + 
                        ", my positions: " + arrayList13 + 
                        ", my frequency: " + formattedFreq + "%, total width: " + f10);
                
                // Every row receives the same scroll flag z, whatever its own width.
                arrayList10.add(new GroupBubbleRowData(arrayList11, f10, z, false));
                i11 = i12;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        
        // 输出最终结果
        int totalDataInOutput = 0;
        for (Object obj16 : arrayList10) {
            totalDataInOutput += ((GroupBubbleRowData) obj16).getItems().size();
        }
        
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "=== 数据分割完成 ===");
        AppLog.logInfo("GroupBubbleDataSplitterImpl", 
            "输出结果: " + arrayList10.size() + "行, 总计" + totalDataInOutput + "个数据项");
        
        // 验证输出结果并打印每行数据
        int rowIndex = 0;
        for (Object obj17 : arrayList10) {
            int j = rowIndex + 1;
            if (rowIndex >= 0) {
                GroupBubbleRowData rowData = (GroupBubbleRowData) obj17;
                
                // 统计当前行的用户分布
                int myCount = 0;
                Iterable<?> rowItems = rowData.getItems();
                if (!(rowItems instanceof Collection) || !((Collection<?>) rowItems).isEmpty()) {
                    for (Object obj : rowItems) {
                        if (((BubbleItem) obj).isMe()) {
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
                    for (Object obj : rowItems) {
                        if (!((BubbleItem) obj).isMe()) {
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
        
        // A count mismatch is only logged. The rows are returned either way.
        if (totalDataInOutput != list.size()) {
            AppLog.logError("GroupBubbleDataSplitterImpl",
                    "⚠️ 数据丢失警告: 输入" + list.size() + "个数据，输出" + totalDataInOutput + 
                    "个数据，丢失" + (list.size() - totalDataInOutput) + "个");
        } else {
            AppLog.logInfo("GroupBubbleDataSplitterImpl", "✅ 数据一致性检查通过");
        }
        
        return arrayList10;
    }
    
    /**
     * 构建单行气泡显示模式
     * @param bubbles 气泡数据列表
     * @param screenWidth 屏幕宽度
     * @return 行数据列表（只有一行）
     */
    private static List buildAchromaticRow(List<BubbleItem> bubbles, float screenWidth) {
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "🌟 构建单行模式，气泡数量: " + bubbles.size());
        // The 90% threshold is only logged here and does not decide scrolling in this mode.
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   屏幕宽度: " + screenWidth + ", 滚动阈值(90%): " + (screenWidth * 0.9f));
        
        // 第一步：计算总宽度
        double widthSum = 0.0;
        for (BubbleItem bubble : bubbles) {
            widthSum += (double) bubble.getTotalWidth();
        }
        float totalWidth = (float) widthSum;
        
        // 单行模式下只要有气泡就需要滚动
        boolean needScroll = !bubbles.isEmpty();
        
        // 调试日志
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   气泡详情:");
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
        float x = 0.0f;
        
        // This follows the multi-row expansion rule. The position advances by the width taken
        // before the copy.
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
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "   - 需要滚动: " + needScroll + ", 滚动一次: " + needScroll);
        
        // The same scroll flag is passed for both boolean arguments.
        List list9 = Collections.singletonList(new GroupBubbleRowData(processedBubbles, totalWidth, needScroll, needScroll));
        AppLog.logInfo("GroupBubbleDataSplitterImpl", "✅ 单行模式返回结果: " + list9.size() + " 行");
        return list9;
    }
}
