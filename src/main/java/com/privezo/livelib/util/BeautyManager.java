/*
 * Keeps one process-wide beauty state: a fixed list of styles, a remembered smoothing level per
 * style, and a single BeautyParas that it updates in place. Selecting a style copies that style's
 * remembered level into the shared parameters. Changing the level writes both the style's slot and
 * the parameters, so anyone holding the BeautyParas sees each change. release drops the singleton,
 * and the next getInstance starts again from the defaults.
 */
package com.privezo.livelib.util;

import com.lorvabex.eshop.R;
import com.privezo.livelib.bean.BeautyBean;
import com.privezo.livelib.bean.BeautyParas;

import java.util.ArrayList;
import java.util.List;

/**
 * 美颜设置：几种美颜风格（对应 TXBeautyManager 的 0 光滑、1 自然、2 天天P图），每种记着自己的
 * 磨皮级别（0-9）；当前选中的风格和级别合成 BeautyParas 交给推流。release 后下次取到的是默认值
 */
public class BeautyManager {

    /**
     * 下标即 TXBeautyManager 的风格值
     */
    private static final String[] NAMES = {"光滑", "自然", "天天P图"};
    private static final int[] ICONS = {R.mipmap.icon_beauty_smooth, R.mipmap.icon_beauty_natural, R.mipmap.icon_beauty_pitu};
    private static final int DEFAULT_LEVEL = 5;
    private static final int DEFAULT_WHITE_LEVEL = 3;
    private static final int DEFAULT_RUDDY_LEVEL = 2;

    private static BeautyManager instance;

    private final List<BeautyBean> beautyList = new ArrayList<>();
    /**
     * One slot per style, indexed like NAMES and ICONS, which the constructor reads with the same
     * index.
     */
    private final int[] levels = new int[NAMES.length];
    private final BeautyParas beautyParas = new BeautyParas(0, DEFAULT_LEVEL, DEFAULT_WHITE_LEVEL, DEFAULT_RUDDY_LEVEL);
    private int selected;

    public static synchronized BeautyManager getInstance() {
        if (instance == null) {
            instance = new BeautyManager();
        }
        return instance;
    }

    private BeautyManager() {
        for (int i = 0; i < NAMES.length; i++) {
            beautyList.add(new BeautyBean(ICONS[i], NAMES[i]));
            levels[i] = DEFAULT_LEVEL;
        }
    }

    public List<BeautyBean> getBeautyList() {
        return beautyList;
    }

    public BeautyParas getBeautyParas() {
        return beautyParas;
    }

    /**
     * 选中第 position 种风格，用它记着的级别
     */
    public void selectBeauty(int position) {
        if (position < 0 || position >= beautyList.size()) {
            return;
        }
        selected = position;
        beautyParas.setBeautyStyle(position);
        // Example: selectBeauty(1), then setBeautyLevel(8), then selectBeauty(0) gives level 5;
        // selectBeauty(1) again gives 8.
        beautyParas.setBeautyLevel(levels[position]);
    }

    /**
     * 调整当前风格的级别
     */
    public void setBeautyLevel(int level) {
        // No range check is made. The level goes into the current slot, which is 0 until a style
        // is selected.
        levels[selected] = level;
        beautyParas.setBeautyLevel(level);
    }

    public void release() {
        synchronized (BeautyManager.class) {
            // Clears the field only while it still points to this object, so releasing an old
            // instance cannot drop a newer one.
            if (instance == this) {
                instance = null;
            }
        }
    }
}
