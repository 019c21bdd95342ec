/*
 * A right-to-left danmaku item that also carries a header image URL.
 */
package master.flame.danmaku.danmaku.model;

/**
 * MyDanmaku，定制的弹幕
 **/
public class MyDanmaku extends R2LDanmaku {

    // 头像url
    public String headerUrl;

    public MyDanmaku(Duration duration) {
        super(duration);
    }
}
