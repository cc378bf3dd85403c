/*
 * Lists the icon states of a training-status display. Each constant carries the drawable resource
 * id that getIconRes returns.
 */
package app.luck;

import com.dorbevo.sigma.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrainingStatusIcon
{
	CURRENT_PK(R.drawable.icon_pk_without_result_select),
	CURRENT_REST(R.drawable.icon_rest_select),
	LUCK_LEAF_GREY(R.drawable.icon_luck_leaf_lose),        // 灰色叶子
	LUCK_LEAF_LIGHT(R.drawable.icon_luck_leaf_win),        // 浅色叶子
	SAI_PAST(R.drawable.icon_pk_future_unselect),
	XIU_NEW(R.drawable.icon_rest_future_unselect),
	XIU_OLD(R.drawable.icon_rest_unselect),
	;
	
	private static final EnumEntries<TrainingStatusIcon> entries;
	
	private final int iconRes;
	
	TrainingStatusIcon(int res) {
		this.iconRes = res;
	}
	
	public static EnumEntries<TrainingStatusIcon> getEntries() {
		return entries;
	}
	
	public final int getIconRes() {
		return iconRes;
	}
	
	static {
		// The entries list is built once, during static initialization, from values(), so
		// getEntries returns the same list in declaration order on every call.
		entries = EnumEntriesKt.enumEntries(values());
	}
}
