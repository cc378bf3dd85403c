package ui.picker;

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
