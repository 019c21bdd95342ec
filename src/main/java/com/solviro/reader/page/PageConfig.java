/*
 * Decides whether two adjacent characters may stay joined. charType sorts each character into one
 * of seven classes, and fusion looks up the pair in a boolean table with the first character's
 * class as the row and the second's as the column.
 */
package com.solviro.reader.page;

/**
 * 判断相邻两个字符是否可以连接
 */

public class PageConfig {

    /**
     * Rows and columns use the class order returned by charType. Letters 'a','b' give [1][1] =
     * true, while '。' then a Han character gives [4][0] = false. Columns 4 and 5 are true in every
     * row, and row 3 is true throughout.
     */
    private static final boolean[][] fusionTable = {
        {false,false,false,false,true, true, false},// 汉字
        {false,true ,true ,false,true, true, false},// 英文字母
        {false,true ,true ,false,true, true, false},// 数字
        {true ,true ,true ,true ,true, true, true },// 前括号
        {false,false,false,false,true, true, false},// 后括号及标点
        {false,true ,true ,false,true, true, false},// 英文句点和单引号
        {false,false,false,false,true, true, false} // 其他字符
    };

    /**
     * 是否允许连接
     * @param a 一个字符
     * @param b 另一个字符
     * @return 是否允许连接
     */
    public static boolean fusion(char a, char b){
        return fusionTable[charType(a)][charType(b)];
    }

    private static int charType(char c){
        // Classes are tested in order and the first match wins. The Han range runs only from
        // U+4E00 to U+9FBB.
        if('\u4E00' <= c && c <= '\u9FBB'){// 汉字
            return 0;
        }else if(('a' <= c && c <= 'z') || 'A' <= c && c <= 'Z'){// 英文字母
            return 1;
        }else if('0' <= c && c <= '9'){// 数字
            return 2;
        }else if("(<[{‘“〔［〈《「『【＜（〖｛".indexOf(c)>-1){// 前括号
            return 3;
        }else if("\n \"!),:;>]}·”’∶\u3000、。〉》」』】〕〗！＂），．：；＞？］｝…%".indexOf(c)>-1) {// 后括号及标点
            return 4;
        }else if(".'".indexOf(c)>-1) {// 英文句点和单引号
            return 5;
        }else{// 其他字符
            return 6;
        }
    }
}
