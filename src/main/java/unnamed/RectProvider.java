package unnamed;

import android.graphics.Rect;

/**
 * 标识一个屏幕上的坐标，坐标系统为(0,0)一屏幕左上角，单位像素。实现RectProvider用于动态提供anchor坐标。
 */
public interface RectProvider {

    /**
     * 靠这个函数提供屏幕坐标。
     */
    Rect getRect();
}
