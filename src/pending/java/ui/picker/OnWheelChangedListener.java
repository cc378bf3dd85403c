package ui.picker;

// Left: WheelPicker's WheelView is not served (io.github.gzu-liyujiang:WheelPicker) and no stub has it; nothing uses this listener.
import com.github.gzuliyujiang.wheelview.widget.WheelView;

public interface OnWheelChangedListener {

    /**
     * 滚轮改变监听事件
     *
     * @param view      {@link WheelView}
     * @param position 索引位置
     */
    void onChanged(WheelView view, int position);

}
