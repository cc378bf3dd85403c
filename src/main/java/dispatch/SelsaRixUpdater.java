package dispatch;

import kotlin.jvm.functions.Function1;

import selsarix.SelsaRixVo;

/**
 * The item update of the data-import list's updateSelsaRixItemByNoteId (kind 8): each entry whose
 * note id matches is replaced by the captured info (DispatchCallback type 3 applies it).
 */
public final class SelsaRixUpdater implements Function1<SelsaRixVo.SelsaRixInfo, SelsaRixVo.SelsaRixInfo> {
    public final SelsaRixVo.SelsaRixInfo info;
    public final int kind;

    public SelsaRixUpdater(SelsaRixVo.SelsaRixInfo info, int kind) {
        this.info = info;
        this.kind = kind;
    }

    @Override
    public final SelsaRixVo.SelsaRixInfo invoke(SelsaRixVo.SelsaRixInfo entry) {
        return this.info;
    }
}
