/*
 * Converts between dp, px and sp using YPApplication's display metrics.
 */
package cn.dordefen.common;

import cn.dordefen.main.YPApplication;

public class DensityUtil {
    /**
     * Read once at class load, so YPApplication must exist before first use.
     */
    public static final float density = YPApplication.getInstance().getResources().getDisplayMetrics().density;

    /**
     * convert dp to their equivalent px
     * <p>
     * 将dp转换为与之相等的px
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 3dp at density 1.5 gives 4.5+0.5, so
        // 5px.
        return (int) (dp * DensityUtil.density + 0.5f);
    }

    /***
     * convert px to its equivalent dp
     * <p>
     * 将px转换为与之相等的dp
     */
    public static int px2dp(float px) {
        return (int) (px / DensityUtil.density + 0.5f);
    }

    public static int px2sp(float px) {
        return (int) (px / YPApplication.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

}
