/*
 * Holds one page of a rank list as Gson fills it by field name; there are no setters, so values
 * come only from parsing.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * Reply of /mission/rank, read with Gson: one page of a rank list.
 */
public class AuthorTaskRankResult {

    private boolean result;
    private int pageCount;
    /**
     * Null when the reply has no rankList key, since Gson leaves absent fields unset.
     */
    private List<RankListBean> rankList;

    public boolean isResult() {
        return result;
    }

    public int getPageCount() {
        return pageCount;
    }

    public List<RankListBean> getRankList() {
        return rankList;
    }

    /**
     * One ranked book with its name, author, cover and count.
     */
    public static class RankListBean {

        private int bookId;
        private String bookName;
        private String authorName;
        private String iconUrlSmall;
        private int count;

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        public int getCount() {
            return count;
        }
    }
}
