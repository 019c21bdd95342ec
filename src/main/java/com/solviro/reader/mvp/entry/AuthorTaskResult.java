/*
 * Maps the mission list reply by field name: result, then data holding the page count, the tasks
 * and two lists of SupportItemBean. Each task nests its book, with an extra holding days, and its
 * user as userVO. Gson leaves any field without a JSON key at null, 0 or false, so data, nested
 * objects and lists can all be null.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * Reply of /mission/list, read with Gson: one page of author tasks, plus the recommend and diamond
 * rank previews.
 */
public class AuthorTaskResult {

    private boolean result;
    /**
     * Null when the reply carries no data key; check it before reading pages or lists.
     */
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Page count as sent by the server, 0 when missing.
         */
        private int pageCount;
        private List<ItemsBean> items;
        private List<SupportItemBean> recommendList;
        private List<SupportItemBean> diamondsList;

        public int getPageCount() {
            return pageCount;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public List<SupportItemBean> getRecommendList() {
            return recommendList;
        }

        public List<SupportItemBean> getDiamondsList() {
            return diamondsList;
        }

        /**
         * One task. status2 is 0 before the start, 1 while it runs and 2 after the end.
         */
        public static class ItemsBean {

            private int missionId;
            private String content;
            private int status2;
            private boolean repeat;
            /**
             * startTime and endTime are raw longs from the JSON, in whatever unit the server
             * sends.
             */
            private long startTime;
            private long endTime;
            /**
             * book and userVO may each be null when the task JSON lacks them.
             */
            private BookBean book;
            private UserVOBean userVO;

            public int getMissionId() {
                return missionId;
            }

            public String getContent() {
                return content;
            }

            public int getStatus2() {
                return status2;
            }

            public boolean isRepeat() {
                return repeat;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public BookBean getBook() {
                return book;
            }

            public UserVOBean getUserVO() {
                return userVO;
            }

            public static class BookBean {

                /**
                 * The book's id, read from the key id rather than bookId.
                 */
                private int id;
                private String name;
                private String summary;
                private String iconUrlSmall;
                private long updateTime;
                /**
                 * extra is null when absent, so getExtra().getDays() needs a check first.
                 */
                private ExtraBean extra;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getSummary() {
                    return summary;
                }

                public String getIconUrlSmall() {
                    return iconUrlSmall;
                }

                public long getUpdateTime() {
                    return updateTime;
                }

                public ExtraBean getExtra() {
                    return extra;
                }

                public static class ExtraBean {

                    private int days;

                    public int getDays() {
                        return days;
                    }
                }
            }

            /**
             * Only the user's name is read from the user object.
             */
            public static class UserVOBean {

                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
