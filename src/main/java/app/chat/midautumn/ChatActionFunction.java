/*
 * One Function1 implementation serves three callers, chosen by kind. Kind 0 forwards a plan
 * candidate with a one-based position to a Function2, and kind 1 finds a keyword partly typed at a
 * position in a typing text view. Any other kind toggles shoe selection for the equipment at
 * index. target and index are fixed at construction and cast per kind.
 */
package app.chat.midautumn;

import app.chart.model.TPlanCandidate;

import app.markdown.style.PartialKeywordMatch;

import app.request.SelectShoesRequest;
import app.request.UserSelectShoesReq;

import app.run.coroutine.EquipmentStateReducer;

import app.vo.EquipmentVo;

import com.dorbevo.sigma.chat.view.TypingTextView;
import com.dorbevo.sigma.run.state.EquipmentState;
import com.dorbevo.sigma.run.viewmodel.EquipmentViewModel;

public final class ChatActionFunction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;
    public final int index;

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                TPlanCandidate it = (TPlanCandidate) obj;
                ((kotlin.jvm.functions.Function2) this.target).invoke(it, this.index + 1);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                TypingTextView typingTextView = (TypingTextView) this.target;
                int index = this.index;
                String keyword = (String) obj;
                // Finds an occurrence of the keyword that the typed position falls inside
                int start = kotlin.text.StringsKt.indexOf(typingTextView.receivedText, keyword, 0, false);
                while (start >= 0) {
                    int end = start + keyword.length();
                    // Only an occurrence that strictly contains index counts. For example,
                    // receivedText "hello world", keyword "world" and index 8 give start 6, end 11
                    // and prefix length 2, and they match when currentText also has "wo" at 6.
                    if (start < index && index < end) {
                        int prefixLength = index - start;
                        if (kotlin.text.StringsKt.regionMatches(typingTextView.currentText, start, keyword, 0, prefixLength, false)) {
                            return new PartialKeywordMatch(keyword, kotlin.text.StringsKt.take(keyword, prefixLength));
                        }
                    }
                    // Searching again from start + 1 also finds overlapping occurrences; null is
                    // returned when none fits.
                    start = kotlin.text.StringsKt.indexOf(typingTextView.receivedText, keyword, start + 1, false);
                }
                return null;
            }
            default: {
                EquipmentViewModel model = (EquipmentViewModel) this.target;
                EquipmentState state = (EquipmentState) obj;
                EquipmentVo equipment = state.getEquipments().get(this.index);
                int selectType = 1;
                // selectType is 2 for an already selected pair and 1 otherwise, and the same value
                // goes into the request and to setSelectedShoes.
                if (equipment.isSelected()) {
                    selectType = 2;
                }
                UserSelectShoesReq selectReq = new UserSelectShoesReq(equipment.getShoesId(), selectType);
                SelectShoesRequest request = new SelectShoesRequest(selectReq);
                model.setSelectedShoes(request, selectType);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Argument order is target, index, kind; the second constructor fixes kind 2.
     */
    public ChatActionFunction(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.index = i;
    }

    public ChatActionFunction(int i, EquipmentViewModel equipmentViewModel) {
        this(equipmentViewModel, i, 2);
    }
}
