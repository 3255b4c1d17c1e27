/*
 * Runs the same strip-and-stop animation as the other sprite classes but draws in the cell centred
 * halfway across and a quarter down the screen. The array constructor derives the cell size from
 * Cotyozan's screen dimensions, and init chooses one of five 14-frame strips and a stop frame
 * inside it. Once throwing is true, each move advances one frame until a full loop brings it back
 * to the stop frame. draw then paints the current frame, using indices 0 to 69.
 */
package com.calriza.cotyoinu.zanmai;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class Charab {

    private int show_img = 0;
    boolean fl;
    /**
     * Strip number value covers indices 14*(value-1) to 14*(value-1)+13.
     */
    private Drawable[] imgs;
    private int frameEnd;

    /**
     * Drawn height is hh/4 and drawn width is 90*hs, three quarters of that height, which keeps
     * the 90:120 image shape.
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
     * Volatile so a write on another thread is seen by move; both move, at the stop frame, and
     * init reset it to false.
     */
    public volatile boolean throwing = false;
    public boolean pap = false;
    public int flag =0;
    public int value;
    public boolean flag3 = false;

    Rect rect;



    /**
     * Leaves imgs null, so draw needs an object built with the array constructor.
     */
    public Charab(Context context){
    }

    public Charab(Drawable[] imgs, float x, float y){

        this.imgs=imgs;
        // These values are copied now, so Cotyozan must already hold the screen size before this
        // constructor runs.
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
            // A strip offset of 2 to 12 plus 14 puts frameEnd between 16 and 26, never on the
            // strip's edge indices 14 or 27.
            int rand=rnd.nextInt(11)+2;
            frameEnd=rand+14;
            show_img = frameEnd;
        }else if(value==3){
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
            // A value outside 1 to 5, possible since the field is public, matches no branch and
            // the sprite never stops.
            if (value == 1) {



                show_img++;
                if(show_img == frameEnd - 1) {
                	show_img = frameEnd;
    		    	throwing = false;
    			}else if(show_img>13){
                    show_img=0;

                }
            } else if (value == 2) {
                // With frameEnd 21 the calls show 22 to 27, wrap to 14, show 15 to 19, and on the
                // 13th call reach 20 and jump to 21.
                show_img++;
                if(show_img == frameEnd - 1) {
                    show_img = frameEnd;
                    throwing = false;
                }else if(show_img>27){
                    // The wrapped index is not rechecked, which misses no stop because frameEnd-1
                    // is always above the strip start.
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

        // Clamps to the last drawable, so arrays shorter than 70 show that image for high indices;
        // an empty array yields n = -1 and a failed lookup.
        int n = show_img;
        if (n>= imgs.length-1 ){
            n = imgs.length-1;
        }

        // Centred on (ww/2, hh/4); on a 1000 by 1600 screen this spans 350,200 to 650,600.
        rect = new Rect(
        		(int) (chara_x*2 - chara_w/2*hs),    	//left
				(int) (chara_y - chara_y/2),	// top
				(int) (chara_x*2 + chara_w/2*hs),	// right
				(int) (chara_y + chara_y/2)					// bottom
				);
        imgs[n].setBounds(rect);

        imgs[n].draw(c);



        }

    }
