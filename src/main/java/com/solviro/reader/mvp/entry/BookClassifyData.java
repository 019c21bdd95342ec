/*
 * Holds a book-category listing: an envelope with a result flag, a message and a list of
 * categories, where each category (DataBean) carries a name, a sortId, a value and its own list of
 * book entries (ListBean). Every class here is plain storage with setters and getters, so there is
 * no validation, copying or derived state. Values enter only through the setters, and any field
 * never set keeps its Java default: null for strings and lists, 0 for numbers, false for booleans.
 * BookClassifyFragment shows the DataBean list and reads a category's sortId and name when one is
 * tapped.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;


public class BookClassifyData {


    /**
     * Null until setData is called. getData returns this same list reference, so changes a caller
     * makes to it are seen by every other holder.
     */
    private List<DataBean> data;

    private String message;

    /**
     * Defaults to false when never set. Nothing here ties it to message or data, so a caller must
     * check each one separately.
     */
    private boolean result;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }


    /**
     * One category entry. Its sortId and name are what BookClassifyFragment passes on when the
     * category is tapped.
     */
    public static class DataBean {
        private String name;
        /**
         * The fragment turns this into text with String.valueOf before passing it on. For example,
         * 12 becomes "12", and an unset value becomes "0".
         */
        private int sortId;

        private int value;

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public int getSortId() {
            return sortId;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Declared after the accessors but used by setList and getList above. It is null until
         * setList runs, so callers iterating it must expect null.
         */
        private List<ListBean> list;


        /**
         * One book entry within a category. The fields are independent: setting one never changes
         * another, so related values must each be set by whoever fills this object.
         */
        public static class ListBean {

            private String lastChapterName;
            private int lastChapterId;
            /**
             * This is a String, unlike the boolean fee and xianMian flags below, so callers
             * compare it as text and it may be null.
             */
            private String lastChapterFree;
            private String author;
            private boolean fee;
            private int authorId;

            private String sort;
            /**
             * A numeric time kept separately from updateTimeStr and showTime. Nothing here keeps
             * the three in step, so each must be set on its own.
             */
            private long updateTime;
            private String iconUrlSmall;
            private String introduce;
            private String name;
            private int bookId;
            private boolean xianMian;
            private int bookStatus;
            private int words;
            private int visitorCount;
            /**
             * An int, separate from bookStatus. The two are stored and returned as given, with no
             * check that they agree.
             */
            private int finished;
            private int followerCount;
            private int chapterCount;
            private int reviewCount;
            private String updateTimeStr;
            private String showTime;
            private String firstSummary;

            public void setAuthor(String author) {
                this.author = author;
            }

            public void setAuthorId(int authorId) {
                this.authorId = authorId;
            }

            public void setBookId(int bookId) {
                this.bookId = bookId;
            }

            public void setBookStatus(int bookStatus) {
                this.bookStatus = bookStatus;
            }

            public void setChapterCount(int chapterCount) {
                this.chapterCount = chapterCount;
            }

            public void setFee(boolean fee) {
                this.fee = fee;
            }

            public void setFinished(int finished) {
                this.finished = finished;
            }

            public void setFirstSummary(String firstSummary) {
                this.firstSummary = firstSummary;
            }

            public void setFollowerCount(int followerCount) {
                this.followerCount = followerCount;
            }

            public void setIconUrlSmall(String iconUrlSmall) {
                this.iconUrlSmall = iconUrlSmall;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setLastChapterFree(String lastChapterFree) {
                this.lastChapterFree = lastChapterFree;
            }

            public void setLastChapterId(int lastChapterId) {
                this.lastChapterId = lastChapterId;
            }

            public void setLastChapterName(String lastChapterName) {
                this.lastChapterName = lastChapterName;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setReviewCount(int reviewCount) {
                this.reviewCount = reviewCount;
            }

            public void setShowTime(String showTime) {
                this.showTime = showTime;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdateTimeStr(String updateTimeStr) {
                this.updateTimeStr = updateTimeStr;
            }

            public void setVisitorCount(int visitorCount) {
                this.visitorCount = visitorCount;
            }

            public void setWords(int words) {
                this.words = words;
            }

            public void setXianMian(boolean xianMian) {
                this.xianMian = xianMian;
            }

            public String getSort() {
                return sort;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public String getIconUrlSmall() {
                return iconUrlSmall;
            }

            public String getIntroduce() {
                return introduce;
            }

            public boolean isXianMian() {
                return xianMian;
            }

            public int getBookId() {
                return bookId;
            }

            public String getShowTime() {
                return showTime;
            }

            public int getFinished() {
                return finished;
            }

            public String getFirstSummary() {
                return firstSummary;
            }

            public int getAuthorId() {
                return authorId;
            }

            public int getBookStatus() {
                return bookStatus;
            }

            public boolean isFee() {
                return fee;
            }

            public String getAuthor() {
                return author;
            }

            public int getVisitorCount() {
                return visitorCount;
            }

            public int getChapterCount() {
                return chapterCount;
            }

            public int getWords() {
                return words;
            }

            public String getName() {
                return name;
            }

            public int getReviewCount() {
                return reviewCount;
            }

            public String getUpdateTimeStr() {
                return updateTimeStr;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public String getLastChapterName() {
                return lastChapterName;
            }

            public int getLastChapterId() {
                return lastChapterId;
            }

            public String getLastChapterFree() {
                return lastChapterFree;
            }
        }
    }
}
