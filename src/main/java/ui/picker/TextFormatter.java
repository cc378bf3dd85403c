package ui.picker;

public interface TextFormatter {

    /**
     * 格式化列表文本
     *
     * @param data 数据
     * @return 列表文本
     */
    String format(Object data);

}
