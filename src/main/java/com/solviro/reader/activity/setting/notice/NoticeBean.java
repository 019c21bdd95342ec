package com.solviro.reader.activity.setting.notice;

/**
 * One line of help text on the notice screen.
 */
public class NoticeBean {

    private String content;

    public NoticeBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
