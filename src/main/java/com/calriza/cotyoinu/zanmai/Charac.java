/*
 * Animates a five-strip sprite that spins and stops on a random frame, placed in the cell centred
 * three quarters of the way across and a quarter down. The array constructor takes the screen size
 * from Cotyozan and derives the cell position and scale. init selects a 14-frame strip and a stop
 * frame and displays it. After throwing becomes true, each move call steps one frame, wrapping
 * within the strip, until it lands on the stop frame. draw paints the current frame clamped to the
 * array.
 */
package com.calriza.cotyoinu.zanmai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class Charac {

    private int show_img = 0;
    boolean fl;
    /**
     * Strip number value uses indices 14*(value-1) to 14*(value-1)+13, so 70 entries cover all
     * strips.
     */
    private Drawable[] imgs;
    private int frameEnd;

    /**
     * Ratio of the cell height hh/4 to the 120-unit image height; it sets the drawn width to
     * 90*hs.
     */
    public float hs;

    public int x, y;
    public float ww;
    public float hh;
    public float disp_w;
    public float disp_h;

    private float chara_x;
    private float chara_y;
    private float chara_w = 90; //画像の横サイズ
    private float chara_h = 120; //画像の縦サイズ

    /**
     * Volatile, making a write from another thread visible to move; move sets it false at the stop
     * frame, and init does as well.
     */
    public volatile boolean throwing = false;
    public boolean pap = false;
    public int flag =0;
    public int value;
    public boolean flag3 = false;

    Rect rect;



    /**
     * Does not set imgs, so only objects from the array constructor can be drawn.
     */
    public Charac(Context context){
    }

    public Charac(Drawable[] imgs, float x, float y){

        this.imgs=imgs;
        // Copied at construction; later changes to Cotyozan.disp_w or disp_h leave this cell where
        // it is.
        hh = Cotyozan.disp_h;
        ww = Cotyozan.disp_w;
        chara_x = ww/4;
        chara_y = hh/4;
        hs = chara_y / chara_h;
    }

    public void init() {
        Random rnd = new Random();
        // pick one of five rows of 14 frames and a random stop frame inside it
        value = rnd.nextInt(5)+1;

        if(value==1){
            frameEnd=rnd.nextInt(11)+2;
            show_img = frameEnd;
        }else if(value==2){
            int rand=rnd.nextInt(11)+2;
            frameEnd=rand+14;
            show_img = frameEnd;
        }else if(value==3){
            // For strip 3, a draw of 12 gives frameEnd 40, which stays inside the strip's 28 to 41
            // range.
            int rand=rnd.nextInt(11)+2;
            frameEnd=rand+28;
            show_img = frameEnd;
        }else if(value==4){
            int rand=rnd.nextInt(11)+2;
            frameEnd=rand+42;
            show_img = frameEnd;
        }else if(value==5){
            int rand=rnd.nextInt(11)+2;
            frameEnd=rand+56;
            show_img = frameEnd;
        }

        throwing=false;
    }

    public void move() {

        // cycle through the row's frames until the frame before the stop frame, then stop on it
        if (throwing) {
            // Only values 1 to 5 advance frames; any other value in this public field leaves
            // throwing true forever.
            if (value == 1) {



                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>13){
                    show_img=0;

                }
            } else if (value == 2) {
                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>27){
                    show_img=14;
                }
            } else if (value == 3) {
                // With frameEnd 40: the first call shows 41, the second wraps 42 to 28, the next
                // ten show 29 to 38, and the 13th reaches 39 and jumps to 40.
                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>41){
                    // After the wrap there is no stop check, but 28 can never equal frameEnd-1,
                    // which is at least 29.
                    show_img=28;
                }
            } else if (value == 4) {
                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>55){
                    show_img=42;
                }
            }else if (value == 5) {
                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>69){
                    show_img=56;
                }
            }
        }
    }//end move

     public void draw(Canvas c){

        // Indices at or beyond the last slot draw the last drawable; an empty array makes n -1,
        // and the lookup throws.
        int n = show_img;
        if (n>= imgs.length-1 ){
            n = imgs.length-1;
        }

        // Centre x is 3*ww/4; on a 1000 by 1600 screen the rect runs from 600,200 to 900,600.
        rect = new Rect(
                (int) (chara_x*3 - chara_w/2*hs),    	//left
                (int) (chara_y - chara_y/2),	// top
                (int) (chara_x*3 + chara_w/2*hs),	// right
                (int) (chara_y + chara_y/2)					// bottom
        );

        imgs[n].setBounds(rect);
        imgs[n].draw(c);


    }

}
