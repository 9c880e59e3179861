package unnamed;

/**
 * 页面数据的加载方式类型
 */
public enum LoadType {
    /**
     * These values are what scheduleUpdate takes as its type argument.
     */
    None, // 不加载
    TabContentChange,   //当前Tab切换时, 加载页面数据
    Lazy        //一段时间后加载
}
