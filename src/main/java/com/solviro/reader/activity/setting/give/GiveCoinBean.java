package com.solviro.reader.activity.setting.give;

import com.solviro.reader.dic.EnumConsumeType;

import java.util.List;

/**
 * Reply of /coin/detail, read with Gson: the result flag and one page of coin records.
 */
public class GiveCoinBean {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One record. enumConsumeType arrives as the constant's name, for example "TAKEPRIZE".
         */
        public static class ItemsBean {

            private EnumConsumeType enumConsumeType;
            private long createTime;
            private int price;

            public EnumConsumeType getEnumConsumeType() {
                return enumConsumeType;
            }

            public long getCreateTime() {
                return createTime;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
