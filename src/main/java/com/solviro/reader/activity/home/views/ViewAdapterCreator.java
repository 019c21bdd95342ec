/*
 * Turns a list of shelf records into the ordered vlayout adapters for the home page, choosing an
 * item adapter and, for some layouts, a header adapter for each shelf from its numeric layoutId.
 * Adapters for layouts 1 to 7 are kept in two maps keyed by the shelf's id, or its name when the
 * id is empty. A later call with the same shelves then calls setData on those adapters instead of
 * building new ones. EnumShelfLayoutType maps the layoutId to a case, and unknown numbers fall
 * back to Layout_1. When a shelf has a header, it is placed directly before that shelf's items in
 * the returned list.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter0;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter2;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter3;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter4;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter5;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter6;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 创建布局适配器的工厂
 */
public class ViewAdapterCreator {

    /**
     * Handed to every adapter built here, which uses it to inflate views and convert dp sizes.
     */
    private Context context;
    /**
     * Every adapter built here receives this same callback, so all shelves report clicks to one
     * place.
     */
    private OnShelfViewClickListener clickListener;

    /**
     * 书架唯一id对应的内容适配器的缓存，刷新时可重复利用
     */
    private Map<String, DelegateAdapter.Adapter> adapters = new HashMap<>();
    /**
     * 书架唯一id对应的头部适配器的缓存，刷新时可重复利用
     */
    private Map<String, DelegateAdapter.Adapter> secondaryAdapters = new HashMap<>();

    /**
     *
     * @param context context
     * @param clickListener 书架点击的回调
     */
    public ViewAdapterCreator(Context context, OnShelfViewClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * @param shelfList 书架数据
     * @param isScroll 为true时前两个书架不显示分割线
     * @return 按书架顺序排列的适配器
     */
    public List<DelegateAdapter.Adapter> createAdapters(List<BaseShelf> shelfList, boolean isScroll) {
        // Insertion order is the display order; a null or empty shelfList gives an empty list.
        List<DelegateAdapter.Adapter> adapterlist = new LinkedList<>();
        if (null != shelfList) {
            for (int i = 0; i < shelfList.size(); i++) {
                BaseShelf shelf = shelfList.get(i);
                // getEnum returns null for a layoutId matching no constant, and such a shelf is
                // then shown as Layout_1, one book per row under a title header.
                EnumShelfLayoutType shelfLayoutType = EnumShelfLayoutType.getEnum(shelf.layoutId);
                if (shelfLayoutType == null) {
                    shelfLayoutType = EnumShelfLayoutType.Layout_1;
                }

                // Example: with isScroll true, indexes 0 and 1 get no divider and index 2 onward
                // do; with isScroll false, only index 0 goes without. The flag only reaches
                // ViewAdapter0 headers.
                boolean showDivider = i != 0;
                if (isScroll && i < 2) {
                    showDivider = false;
                }

                // Two shelves that both lack an id and share a name map to the same key, so they
                // share cached adapters.
                String shelfId;
                if (StringUtil.strNotNull(shelf.shelfId)) {
                    shelfId = shelf.shelfId;
                } else {
                    shelfId = shelf.shelfName;
                }
                DelegateAdapter.Adapter itemAdapter = null;
                DelegateAdapter.Adapter headerAdapter = null;

                switch (shelfLayoutType) {
                    // Only a title row is shown; an adapter found in adapters under the key is
                    // refreshed with setData, otherwise a new ViewAdapter0 is built.
                    case Layout_0:
                        //添加头部
                        itemAdapter = adapters.get(shelfId);
                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter0(context, shelf,
                                    clickListener, showDivider);
                        } else {
                            ((ViewAdapter0) itemAdapter).setData(shelf);
                        }
                        break;
                    case Layout_1:

                        // On the reuse path the cast assumes the adapter stored under this key was
                        // built for the same layout, so a shelf keeping its key must keep its
                        // layoutId across refreshes.
                        itemAdapter = adapters.get(shelfId);
                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter1(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter1) itemAdapter).setData(shelf);
                        }

                        // Headers need their own map because the item adapter is already stored
                        // under this same key in adapters.
                        headerAdapter = secondaryAdapters.get(shelfId);

                        // showDivider only takes effect when the header is first built; a reused
                        // header keeps its original flag, because setData takes only the shelf.
                        if (headerAdapter == null) {
                            // add header
                            headerAdapter = new ViewAdapter0(context, shelf,
                                    clickListener, showDivider);
                            secondaryAdapters.put(shelfId, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(shelf);
                        }
                        break;
                    // Same as Layout_1 but with ViewAdapter2, which shows the first book in full
                    // and the rest as category and name rows.
                    case Layout_2:

                        itemAdapter = adapters.get(shelfId);

                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter2(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter2) itemAdapter).setData(shelf);
                        }

                        headerAdapter = secondaryAdapters.get(shelfId);

                        if (headerAdapter == null) {
                            // add header
                            headerAdapter = new ViewAdapter0(context, shelf,
                                    clickListener, showDivider);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(shelf);
                        }
                        // Runs on both the new and the reused path, so the header map holds this
                        // header either way.
                        secondaryAdapters.put(shelfId, headerAdapter);


                        break;
                    // Four-per-row grid of covers under the usual title header.
                    case Layout_3:
                        itemAdapter = adapters.get(shelfId);
                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter3(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter3) itemAdapter).setData(shelf);
                        }

                        headerAdapter = secondaryAdapters.get(shelfId);

                        if (headerAdapter == null) {
                            // add header
                            headerAdapter = new ViewAdapter0(context, shelf,
                                    clickListener, showDivider);
                            secondaryAdapters.put(shelfId, headerAdapter);
                        } else {
                            ((ViewAdapter0) headerAdapter).setData(shelf);
                        }
                        break;
                    // Layouts 4, 5 and 6 set no header adapter, so only itemAdapter is added for
                    // them.
                    case Layout_4:
                        itemAdapter = adapters.get(shelfId);
                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter4(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter4) itemAdapter).setData(shelf);
                        }
                        break;
                    case Layout_5:
                        itemAdapter = adapters.get(shelfId);
                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter5(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter5) itemAdapter).setData(shelf);
                        }
                        break;
                    case Layout_6:
                        itemAdapter = adapters.get(shelfId);
                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter6(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter6) itemAdapter).setData(shelf);
                        }
                        break;

                    // Uses the ViewAdapter3 grid for the books but a ViewAdapter7 header instead
                    // of the title header, so showDivider is not used for this layout.
                    case Layout_7:

                        itemAdapter = adapters.get(shelfId);

                        if (itemAdapter == null) {
                            itemAdapter = new ViewAdapter3(context, shelf, clickListener);
                            adapters.put(shelfId, itemAdapter);
                        } else {
                            ((ViewAdapter3) itemAdapter).setData(shelf);
                        }

                        headerAdapter = secondaryAdapters.get(shelfId);
                        //免费打折的头部
                        if (headerAdapter == null) {
                            headerAdapter = new ViewAdapter7(context, shelf, clickListener);
                            secondaryAdapters.put(shelfId, headerAdapter);
                        } else {
                            ((ViewAdapter7) headerAdapter).setData(shelf);
                        }
                        break;
                    default:
                        itemAdapter = new ViewAdapter1(context, shelf, clickListener);
                        break;
                }
                // Header before items puts each title directly above its books; for Layout_0 the
                // title is itemAdapter and headerAdapter stays null.
                if (headerAdapter != null) {
                    adapterlist.add(headerAdapter);
                }
                adapterlist.add(itemAdapter);
            }
        }

        return adapterlist;
    }

    /**
     * 书架所用布局类型枚举
     * <p/>
     * 书架添加布局则新增enum类
     */
    public enum EnumShelfLayoutType {

        /**
         * 书架标题头部
         */
        Layout_0(0, "书架标题"),

        /**
         * 每行一本，带封面、书名、作者和简介
         */
        Layout_1(1, "每行一本，带封面、书名、作者和简介"),

        /**
         * 第一本带封面、书名、作者和简介，剩下的分类和简介
         */
        Layout_2(2, "第一本带封面、书名、作者和简介，剩下的分类和简介"),

        /**
         * 每行四本，带封面和书名
         */
        Layout_3(3, "每行四本，带封面和书名"),

        /**
         * 轮播模式，首页顶部
         */
        Layout_4(4, "示例站用，轮播模式，首页顶部"),

        /**
         * 轮播模式，每页一本大封面书
         */
        Layout_5(5, "轮播模式，每页一本大封面书"),

        /**
         * 新版轮播模式，首页顶部
         */
        Layout_6(6, "新示例站用，轮播模式，首页顶部"),

        /**
         * 限免打折专用头部
         */
        Layout_7(7, "限免打折专用头部");


        /**
         * 数字
         */
        private int value = 0;

        /**
         * 描述
         */
        private String description = "";

        /**
         * 构建枚举
         * @param value 数字
         * @param description 描述
         */
        EnumShelfLayoutType(int value, String description) {
            this.value = value;
            this.description = description;
        }

        /**
         * Linear search over values() for the first constant with an equal value: getEnum(7) gives
         * Layout_7, and getEnum(8) gives null.
         */
        public static EnumShelfLayoutType getEnum(int type) {
            for (EnumShelfLayoutType constant : values()) {
                if (constant.getValue() == type) {
                    return constant;
                }

            }
            return null;
        }

        public int getValue() {
            return value;
        }

        public String getDes() {
            return description;
        }
    }
}
