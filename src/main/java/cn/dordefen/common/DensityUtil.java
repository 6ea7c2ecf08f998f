package cn.dordefen.common;

import cn.dordefen.main.YPApplication;

public class DensityUtil {
    public static final float density = YPApplication.getInstance().getResources().getDisplayMetrics().density;

    /**
     * convert dp to their equivalent px
     * <p>
     * 将dp转换为与之相等的px
     */
    public static int dp2px(float dp) {
        int px =  (int) (dp * DensityUtil.density + 0.5f);
        return px;
    }

    /***
     * convert px to its equivalent dp
     * <p>
     * 将px转换为与之相等的dp
     */
    public static int px2dp(float px) {
        int dp = (int) (px / DensityUtil.density + 0.5f);
        return dp;
    }

    public static int px2sp(float px) {
        int sp = (int) (px / YPApplication.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
        return sp;
    }

}
