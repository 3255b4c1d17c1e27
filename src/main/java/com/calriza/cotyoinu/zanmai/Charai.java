/*
 * Picks a random character type and a stop frame, plays the thrown animation frame by frame, and
 * draws the current frame centred at three quarters of the screen width and height. init must run
 * before move and draw so the frame lies in the chosen type's block of 14 images. Setting throwing
 * starts the loop, and move clears it once the animation has gone round once.
 */
package com.calriza.cotyoinu.zanmai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * コチョジンを操作するクラス
 */
public class Charai {
    private Drawable[] imgs;            // コチョジン画像
    private int show_img = 0;           // 表示画像フレーム
    private int endFrame;               // 停止フレーム
    Rect rect;
    public float hh;
    public float ww;
    private float chara_x;
    private float chara_y;
    public int flag = 0;
    /**
     * Base size with a 90:120 ratio, which is scaled by hs when drawing.
     */
    private float chara_w = 90;
    private float chara_h = 120;
    public float hs;
    public volatile boolean throwing = false;    // コチョジンが投げられているか
    public boolean pap = false;
    public int value;                   // コチョジンの種類

    boolean fl;
    public float disp_w, disp_h;

    public int x;
    public int y;

    public boolean flag3=false;

    public Charai(Drawable[] imgs, float x, float y) {
        // コチョジン画像格納
        this.imgs = imgs;

        // Screen size comes from static Cotyozan fields, which must already be set.
        hh = Cotyozan.disp_h;
        ww = Cotyozan.disp_w;

        // コチョジンの位置設定
        chara_x = ww/4;
        // hs maps the 120 base height to a quarter of the screen height; for example hh=800 gives
        // chara_y=200 and hs of about 1.67.
        chara_y = hh/4;
        // コチョジンのサイズ設定
        hs = chara_y/chara_h;
    }

    public Charai(Context context) {

    }

    // コチョジン初期化
    public void init(){
        // コチョジンの種類決定
        Random rand = new Random();
        // Each type owns 14 consecutive images starting at 14*(value-1).
        value = rand.nextInt(5)+1;

        if(value==1){
            endFrame = rand.nextInt(11)+2;
            show_img  = endFrame;

        } else if (value==2){
            endFrame = rand.nextInt(11)+2;
            // For type 2, endFrame is 16 to 26, which is 2 to 12 frames into block 14 to 27.
            endFrame = endFrame+14;
            show_img  = endFrame;

        } else if (value==3){
            endFrame = rand.nextInt(11)+2;
            endFrame = endFrame+28;
            show_img  = endFrame;

        } else if (value==4) {
            endFrame = rand.nextInt(11) + 2;
            endFrame = endFrame+42;
            show_img  = endFrame;

        } else if (value==5) {
            endFrame = rand.nextInt(11)+2;
            endFrame = endFrame+56;
            show_img  = endFrame;
        }
        // Starts at rest on the stop frame until throwing is set.
        throwing=false;
    }



    // コチョジン移動
    public void move(){
        // 移動
        if(throwing){
            if (value==1){
                show_img++;
                if(show_img == (endFrame-1)) {
                    show_img = endFrame;
                    throwing=false;
                } else if (show_img>13) {
                    show_img = 0;
                }

            } else if (value==2){
                // With endFrame 19, the frames run 20 to 27, wrap to 14, reach 18, then stop at
                // 19.
                show_img++;
                if(show_img == (endFrame-1)) {
                    show_img = endFrame;
                    throwing=false;
                } else if (show_img>27) {
                    show_img = 14;
                }

            } else if (value==3){
                show_img++;
                if(show_img == (endFrame-1)) {
                    show_img = endFrame ;
                    throwing=false;
                } else if (show_img>41) {
                    show_img = 28;
                }

            } else if (value==4){
                show_img++;
                if(show_img == (endFrame-1)) {
                    show_img = endFrame ;
                    throwing=false;
                } else if (show_img>55) {
                    show_img = 42;
                }

            } else if (value==5){
                show_img++;
                if(show_img == (endFrame-1)) {
                    show_img = endFrame ;
                    throwing=false;
                } else if (show_img>69) {
                    show_img = 56;
                }
            }
        }
    }

    public void draw(Canvas canvas) {
        // 画像のフレームが配列サイズを超えないように
        int frame = show_img;
        // Clamps an index past the end of the array to the last image.
        if (frame >= (imgs.length - 1))
            frame = imgs.length -1;

        // Same box as the sibling class but centred at x=3ww/4, so this character stands to the
        // right of it.
        rect = new Rect(
                (int) (3 * chara_x - chara_w/2*hs),
                (int) (3 * chara_y - chara_y / 2),
                (int) (3 * chara_x + chara_w/2*hs),
                (int) (3 * chara_y + chara_y / 2));

        // 中心からサイズ指定
        imgs[frame].setBounds(rect);
        imgs[frame].draw(canvas);
    }
}
