package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * One page of a user's reviews, read with Gson from the "data" object of the reply.
 */
public class CommentBean {

    private int pageCount;
    private List<ItemsBean> items;

    public int getPageCount() {
        return pageCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String bookName;
        private String name;
        private String content;
        private String updateTimeStr;

        public String getBookName() {
            return bookName;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getUpdateTimeStr() {
            return updateTimeStr;
        }
    }
}
