/*
 * Holds the drawing resources shared by the game's views. init loads the drawables, builds one
 * anti-aliased paint, scales the two padding values from density-independent units to pixels, and
 * creates the Story from the context, which it casts to DotsAndBoxes. The other methods reuse
 * these fields: setPaintColor recolours cPaint, clear wipes a rectangle of a canvas, and
 * calculateTextSize shrinks a paint's text until it fits. init must run before setPaintColor or
 * any drawable field is used.
 */
package com.prilelix.dotsandboxes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class GraphicsConstants
{
	public boolean paintRequestValid = false;
    public final int HIGHLIGHT_COUNTS = 1;
    public Context context;
    public Drawable xChip, oChip, xChipHeader, oChipHeader, xDash, oDash, xDashV,
            oDashV, button, postIt, ghost, halo, arrows, cart;
    public int lastStatusPainted;
    int xStartCap, yStartCap, xCap, yCap;
    public Paint cPaint;
    public Story story;
	public static final Typeface FONT_SMALLMONO = Typeface.create("Courier", Typeface.NORMAL);
	public static final Typeface FONT_BIGMONO   = Typeface.create("Courier", Typeface.BOLD);
    public int padding = 10, small_padding = 2;
	
	/**
	 * Clamps the rectangle to the canvas, then clears it to transparent. For example, on a canvas
	 * 100 wide with xRef 80 and gridWidth 50, xCap becomes 130 and is clamped to 99. The clamped
	 * values are kept in the instance fields between calls.
	 */
	public void clear(Canvas gridCanvas, int gridWidth, int gridHeight, int xRef, int yRef)
	{

        gridCanvas.save();

        xStartCap = xRef;
        if (xStartCap >= gridCanvas.getWidth())
            xStartCap = gridCanvas.getWidth() -1;
        yStartCap = yRef;
        if (yStartCap >= gridCanvas.getHeight())
            yStartCap = gridCanvas.getHeight() - 1;
        xCap = xRef + gridWidth;
        if (xCap >= gridCanvas.getWidth())
            xCap = gridCanvas.getWidth() -1;
        yCap = yRef + gridHeight;
        if (yCap >= gridCanvas.getHeight())
            yCap = gridCanvas.getHeight() -1;

        gridCanvas.clipRect(xStartCap, yStartCap, xCap, yCap);

        // CLEAR mode sets every pixel inside the clip to fully transparent, whatever colour is
        // passed.
        gridCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // Undoes the clip, so later drawing on this canvas is not confined to the cleared
        // rectangle.
        gridCanvas.restore();

	}
	
	/**
	 * Starts from the height rounded to whole pixels (20.3 gives round(19.8) = 20) and steps down
	 * one size at a time until the measured text fits the width. The paint is left set to the
	 * returned size.
	 */
	public int calculateTextSize(float width, float height, Paint paint, String sOrigin)
	{
		int fontsize = Math.round(height - 0.5f);
		paint.setTextSize(fontsize);
		while(paint.measureText(sOrigin) > width)
		{
			fontsize--;
			paint.setTextSize(fontsize);
		}
		return fontsize;
	}

    /**
     * Only players 1 and 2 change the colour; any other value leaves cPaint as it was.
     */
    public void setPaintColor (int player)
    {
        if (player == 1)
            cPaint.setColor(getColor(R.color.player1_color));
        else if (player == 2)
            cPaint.setColor(getColor(R.color.player2_color));
    }
	
	public void init(Context context)
	{
		cPaint = new Paint();
		cPaint.setAntiAlias(true);
        this.context = context;
		xChip = context.getResources().getDrawable(R.drawable.skin0_x, null);
		oChip = context.getResources().getDrawable(R.drawable.skin0_o, null);
		xChipHeader = context.getResources().getDrawable(R.drawable.skin0_x, null);
		oChipHeader = context.getResources().getDrawable(R.drawable.skin0_o, null);
		xDash = context.getResources().getDrawable(R.drawable.skin0_x_dash, null);
		oDash = context.getResources().getDrawable(R.drawable.skin0_o_dash, null);
		xDashV = context.getResources().getDrawable(R.drawable.skin0_x_dash_vertical, null);
		oDashV = context.getResources().getDrawable(R.drawable.skin0_o_dash_vertical, null);
		button = context.getResources().getDrawable(R.drawable.skin0_button, null);
		postIt = context.getResources().getDrawable(R.drawable.paper,null);
        halo = context.getResources().getDrawable(R.drawable.halo,null);
        halo.setAlpha(100);
        arrows = context.getResources().getDrawable(R.drawable.arrows,null);
        cart = context.getResources().getDrawable(R.drawable.cart, null);
         // Scales the current field value, so each call to init multiplies it again. For example,
         // padding 10 at density 2.0 gives (int) 20.5 = 20.
         padding = (int)(padding*context.getResources().getDisplayMetrics().density + 0.5f);
         small_padding = (int)(small_padding*context.getResources().getDisplayMetrics().density + 0.5f);

        story = new Story((DotsAndBoxes)context);

	}

    /**
     * Builds each colour from alpha, red, green and blue bytes rather than reading the resource.
     * The alpha byte is 255 in every case, so each colour is opaque. Ids that match no branch get
     * the same value as border_color.
     */
    public static int getColor(int element)
    {
        if (element == R.color.player1_color)
            return (255<<24)  | (0<<16)  | (255<<8) | 0;
        else if (element == R.color.player2_color)
            return (255<<24)  | (255<<16)| (255<<8) | 0;
        else if (element == R.color.player3_color)
            return (255<<24)  | (0<<16)  | (0<<8)   | 255;
        else if (element == R.color.player4_color)
            return (255<<24)  | (255<<16)| (0<<8)   | 0;
        else if (element == R.color.border_color)
            return (255<<24)  | (0<<16)  | (0<<8)   | 0;
        else if (element == R.color.empty_border_color)
            return (255<<24)  | (136<<16)  | (136<<8)   | 136;
        else if (element == R.color.corner_color)
            return (255<<24)  |  (68<<16)| (68<<8)  | 68;
        else
            return (255<<24)  | (0<<16)  | (0<<8)   | 0;

    }
}
