/*
 * Mutable holder for where a paragraph ends: its line count, bottom Y coordinate, opening text and
 * pmd5, all set directly through public fields.
 */
package com.solviro.reader.model.domain;

/**
 * @description: 段落底部信息
 */
public class ParagraphEndInfo {

    /**
     * 行数
     */
    public int line;
    /**
     * 底部Y坐标
     */
    public int y;

    /**
     * 开头文字
     */
    public String content;

    public String pmd5;

    @Override
    public String toString() {
        // Puts each field on its own line and quotes the string fields.
        return "ParagraphEndInfo{ \n" +
                " line=" + line +
                ", \n y=" + y +
                ", \n content='" + content + '\'' +
                ", \n pmd5='" + pmd5 + '\'' +
                '}';
    }
}
