package unnamed;

// 分类空/非空状态监听
public interface SectionStateListener {

    // 分类列表是否有内容
    public abstract void onEmptyStateChanged(boolean flag);
}
