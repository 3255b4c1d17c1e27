/*
 * Draws a sprite that spins through one of five 14-frame strips and halts on a random frame,
 * centred a quarter across and halfway down the screen. The array constructor reads the screen
 * size from Cotyozan to set the cell centre and scale. init chooses the strip and stop frame and
 * shows that frame at once. While throwing is true, each move advances a frame until one full loop
 * returns to the stop frame. draw clamps the index and paints it.
 */
package com.calriza.cotyoinu.zanmai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class Charad {

    private int show_img = 0;
    boolean fl;
    /**
     * Holds five strips of 14 frames; strip value runs from 14*(value-1) to 14*(value-1)+13.
     */
    private Drawable[] imgs;
    private int frameEnd;

    /**
     * Cell height over the 120-unit image height; the drawn width 90*hs is three quarters of the
     * hh/4 height.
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
     * Volatile so another thread's write reaches move; it is cleared at the stop frame and by
     * init.
     */
    public volatile boolean throwing = false;
    public boolean pap = false;
    public int flag =0;
    public int value;
    public boolean flag3 = false;

    Rect rect;



    /**
     * No field is set here and imgs stays null, so draw requires the array constructor.
     */
    public Charad(Context context){
    }

    public Charad(Drawable[] imgs, float x, float y){

        this.imgs=imgs;
        // The screen size must be in Cotyozan before construction, because it is copied rather
        // than read at draw time.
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
            int rand=rnd.nextInt(11)+2;
            frameEnd=rand+28;
            show_img = frameEnd;
        }else if(value==4){
            // For strip 4, a draw of 2 gives frameEnd 44, just inside the 42 to 55 range.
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
            // A public value outside 1 to 5 matches none of these branches, so the frame never
            // changes and throwing is never cleared.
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
                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>41){
                    show_img=28;
                }
            } else if (value == 4) {
                // With frameEnd 44: eleven calls show 45 to 55, the 12th wraps 56 to 42, and the
                // 13th reaches 43 and jumps to 44.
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

        // Indices past the array end fall back to the last drawable; an empty array gives n = -1
        // and the lookup throws.
        int n = show_img;
        if (n>= imgs.length-1 ){
            n = imgs.length-1;
        }

        // Centred at hh/2, the top edge is 3*hh/8, the same as the bottom edge of the cells drawn
        // a quarter down, so the rows touch; a 1000 by 1600 screen gives 100,600 to 400,1000.
        rect = new Rect(
                (int) (chara_x - chara_w/2*hs),    	//left
                (int) (chara_y*2 - chara_y/2),	// top
                (int) (chara_x + chara_w/2*hs),	// right
                (int) (chara_y*2 + chara_y/2)					// bottom
        );

        imgs[n].setBounds(rect);
        imgs[n].draw(c);


    }

}
