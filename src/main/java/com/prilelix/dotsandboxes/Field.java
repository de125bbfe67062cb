/*
 * Models one box of the dots-and-boxes grid: its four sides and who drew each, the player who owns
 * the box, void and marked flags, and which side is highlighted. Most state changes set
 * needsRepaint. draw() repaints only while that flag is set or when forced, and clears it as it
 * starts, so changes appear on the next draw pass. toString() and fromString() turn the state into
 * a short digit string and back. draw() places the box as cell x,y of a COLUMNS by ROWS grid,
 * using the shared GraphicsConstants drawables and paint.
 */
package com.prilelix.dotsandboxes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

public class Field {
	/**
	 * Indexed by the GameConstants directions UP=0, DOWN=1, LEFT=2, RIGHT=3; an entry is true when
	 * that side has been drawn.
	 */
	private boolean border[];
	/**
	 * Player id that set each side, parallel to border; clear() resets the entries to EMPTY (0)
	 * and setAllBorders() sets them to NEUTRAL_PLAYER.
	 */
	private int borderSetBy[];
	/**
	 * setHighlighted() leaves at most one entry true. draw() paints a halo over such a side even
	 * when the side itself is not set.
	 */
	private boolean highlighted[];
	/**
	 * Column and row of the box; draw() multiplies them by the cell size to find its pixel
	 * position.
	 */
	private int x;
	private int y;
	/**
	 * Owner of the box; setContent accepts 0..4, and toString writes anything other than PLAYER1
	 * or PLAYER2 as 0.
	 */
	private int content;
	/**
	 * True whenever content is not EMPTY; setContent keeps the two in step.
	 */
	private boolean filled;
	private boolean isVoid;
	private boolean marked;	
	/**
	 * Rectangle reused by draw(); it is created on the first draw and replaced by new instances
	 * while sides are drawn.
	 */
	private Rect r;
	
	/**
	 * Dirty flag that draw() reads and clears; it is public, so callers can request a repaint of
	 * this box.
	 */
	public boolean needsRepaint;
	
	/**
	 * Copies position, sides, their owners, highlights, filled and void from other into this
	 * object's existing arrays; content, marked and needsRepaint keep their current values.
	 */
	public void copyFrom(Field other) {
		this.x = other.x;
		this.y = other.y;
		for(int a=0; a<4; a++) {
			this.border[a] = other.border[a];
			this.borderSetBy[a] = other.borderSetBy[a];
			this.highlighted[a] = other.highlighted[a];
		}
		this.filled = other.filled;
		this.isVoid = other.isVoid;
	}
	
	/*
	 * a field is written as 7 digits, e.g. "0000000":
	 *  ^      > the content: 0=empty, 1=X, 2=O; a void field is written as "50000000"
	 *   ^^    > bit value of the set borders: UP=1, DOWN=2, LEFT=4, RIGHT=8
	 *     ^^^^ > for each border UP, DOWN, LEFT, RIGHT the player who set it
	 */
	public String toString() {
		String content = "";
		String board = "";
		// content
		if(isVoid) return ""+GameConstants.NEUTRAL_PLAYER+"0000000";
		if (this.content == GameConstants.EMPTY) content += "0";
		else if (this.content == GameConstants.PLAYER1) content += "1";
		else if (this.content == GameConstants.PLAYER2) content += "2";
		else content += "0";
		// borders
		int bit_value = 0;
		// Sums 2^index over the set sides, e.g. UP and RIGHT give 1 + 8 = 9.
		for(int a=0; a<4; a++) {
			if(border[a]) bit_value += Math.pow(2, a);
		}
		String tmp = String.valueOf(bit_value);
		// Pads to two digits so the layout stays fixed: 9 becomes "09" and 15 stays "15".
		if(tmp.length()<2) tmp = "0" + tmp;
		board += content + tmp;
		// set by
		for(int a=0; a<4; a++) {
			// Each owner is one digit. For example, a PLAYER1 box with UP set by player 1 and
			// RIGHT set by player 2 gives "1" + "09" + "1002" = "1091002".
			board += String.valueOf(borderSetBy[a]);
		}
		
		return board;
	}
	
	/**
	 * Parses the form written by toString(). The box is cleared first and cleared again on any
	 * parse failure, so a false result leaves an empty, non-void box.
	 */
	public boolean fromString(String board) {
		boolean success = true;
		this.clear();
		// content
		char tmp = board.charAt(0);
		if(tmp == '0') {
			setContent(GameConstants.EMPTY);
		} else if(tmp == '1') {
			setContent(GameConstants.PLAYER1);
		} else if(tmp == '2') {
			setContent(GameConstants.PLAYER2);
		} else if(tmp == '5') {
			// The rest of a void string is still read; for "50000000" it adds no sides, and every
			// owner is 0.
			isVoid = true;
		} else {
			success = false;
		}
		// borders
		if(success) {
			// Characters 1 and 2 hold the side bit value. This substring is not inside the try, so
			// a string shorter than three characters that reaches it throws instead of returning
			// false.
			String sub = board.substring(1, 3);
			int intValue = 0;
			try {
				intValue = Integer.parseInt(sub);
			} catch(Exception e) {
				success = false;
			}
			// set the borders accordingly
			for(int a=3; a>=0; a--) {
				if(intValue >= Math.pow(2, a)) {
					intValue -= Math.pow(2, a);
					border[a] = true;
				}
			}
		}
		// set by
		if(success) {
			for(int a=0; a<4; a++) {
				try {
					// Owners are read from characters 3 to 6, one digit each, in UP, DOWN, LEFT,
					// RIGHT order.
					borderSetBy[a] = Integer.parseInt(board.substring(a+3, a+4));
				} catch(Exception e) {
					success = false;
				}
			}
		}
		if(!success) clear();
		return success;
	}
	
	public int getScore() {
		return 1;
	}
	
	/**
	 * Repaints this box into its grid cell only when needsRepaint or force is set, and always
	 * returns false. width and height come in as the whole grid's pixel size; after the cell size
	 * is taken from them, they are reused as the chip size.
	 */
	public boolean draw(GraphicsConstants gc, Canvas canvas, int width, int height, int offset_x, int offset_y, boolean force) {
		
		// Graphics modes 4 and 5 double the thickness of the side bands and of the erased margin;
		// the corner dots keep the single padding.
		int paddingFactor = 1;
		if(GameConstants.graphics == 4 || GameConstants.graphics == 5) paddingFactor = 2;
		
		if(r==null) r = new Rect();
		if(needsRepaint || force) {
			needsRepaint = false;
			// Integer cell size: a 1000 px wide grid with 10 columns gives 100 px, so column 3
			// with offset_x 20 starts at x = 320.
			int field_width = width / GameConstants.COLUMNS;
			int field_height = height / GameConstants.ROWS;
			// Erases the cell plus the padded margin on every side, because the side bands are
			// centred on the cell edges and reach into neighbouring cells.
			gc.clear(canvas, field_width + 2*gc.small_padding*paddingFactor, field_height + 2*gc.small_padding*paddingFactor,
					offset_x + x*field_width - gc.small_padding*paddingFactor, offset_y + y*field_height - gc.small_padding*paddingFactor);
			gc.cPaint.setColorFilter(null);
			// A void box is only erased, which leaves a gap in the grid.
			if(!isVoid) {
				try {
	
					r.set(offset_x + (x * field_width), offset_y + (y * field_height),
							offset_x + ((x + 1) * field_width), offset_y + ((y + 1) * field_height));
					gc.cPaint.setAlpha(255);
					gc.cPaint.setStyle(Paint.Style.STROKE);
					gc.cPaint.setStrokeWidth(1);
					
					// The thin outline colour depends on the graphics mode; modes 3 and above take
					// the resource colour.
					if(GameConstants.graphics == 0) {
						gc.cPaint.setColor(Color.argb(255, 200, 200, 200));
					} else if(GameConstants.graphics == 1) {
						gc.cPaint.setColor(Color.argb(255, 100, 100, 100));
					} else if(GameConstants.graphics == 2) {
						gc.cPaint.setColor(Color.argb(255, 200, 200, 200));
					} else {
						gc.cPaint.setColor(GraphicsConstants.getColor(R.color.empty_border_color));
					}
					canvas.drawRect(r, gc.cPaint);
					
					if(marked) {
						// Marked boxes get a fill inset by twice the padding on each side; r keeps
						// this inset rectangle for the aspect test below.
						r.set(offset_x + (x * field_width) + (gc.small_padding*2), offset_y + (y * field_height) + (gc.small_padding*2),
								offset_x + ((x + 1) * field_width) - (gc.small_padding*2), offset_y + ((y + 1) * field_height) - (gc.small_padding*2));
						if(GameConstants.graphics == 1) {
							gc.cPaint.setColor(Color.argb(255, 100, 255, 200));
						} else {
							gc.cPaint.setColor(Color.YELLOW);
							gc.cPaint.setAlpha(100);
						}
						gc.cPaint.setStyle(Paint.Style.FILL);
						canvas.drawRect(r, gc.cPaint);
						// Restores full opacity after the translucent yellow fill.
						gc.cPaint.setAlpha(255);
					}
					
					if(content == GameConstants.PLAYER1) {
						// X
						if((float)r.width()/(float)r.height() > (float)gc.xChip.getIntrinsicWidth()/(float)gc.xChip.getIntrinsicHeight()) {
							height = field_height - 2 * gc.small_padding;
							width = Math.round( (float) gc.xChip.getIntrinsicWidth() / (float) gc.xChip.getIntrinsicHeight() * height);
						} else {
							width = field_width - 2 * gc.small_padding;
							height = Math.round( (float) gc.xChip.getIntrinsicHeight() / (float) gc.xChip.getIntrinsicWidth() * width);
						}
					} else if(content != GameConstants.EMPTY) {
						// O
						if((float)r.width()/(float)r.height() > (float)gc.oChip.getIntrinsicWidth()/(float)gc.oChip.getIntrinsicHeight()) {
							height = field_height - 2 * gc.small_padding;
							width = Math.round( (float) gc.oChip.getIntrinsicWidth() / (float) gc.oChip.getIntrinsicHeight() * height);
						} else {
							width = field_width - 2 * gc.small_padding;
							height = Math.round( (float) gc.oChip.getIntrinsicHeight() / (float) gc.oChip.getIntrinsicWidth() * width);
						}
					}			
					if (content != GameConstants.EMPTY) {
	
						// Centres the chip; with a 100x80 cell and a 70x70 chip, the inset is 15
						// px horizontally and 5 px vertically.
						r.set(offset_x + (x * field_width) + (field_width - width) / 2,
								offset_y + (y * field_height) + (field_height - height) / 2,
								offset_x + ((x + 1) * field_width) - (field_width - width) / 2,
								offset_y + ((y + 1) * field_height) - (field_height - height) / 2);
						
						if(content == GameConstants.PLAYER1) {
							gc.xChip.setBounds(r);
							gc.xChip.draw(canvas);
						} else if(content == GameConstants.PLAYER2) {
							gc.oChip.setBounds(r);
							gc.oChip.draw(canvas);
						}
					}

					gc.cPaint.setAlpha(255);
					gc.cPaint.setStyle(Paint.Style.STROKE);
					gc.cPaint.setStrokeWidth(gc.small_padding*2);
					gc.cPaint.setColor(GraphicsConstants.getColor(R.color.border_color));
					// Handles each side that is set or highlighted. A side owned by neither
					// player, such as a NEUTRAL_PLAYER side, gets no dash image, only a halo when
					// highlighted.
					for(int a=0; a<4; a++) {
						if(!border[a] && !highlighted[a]) continue;
	
						gc.setPaintColor(borderSetBy[a]);
						
						if(a == GameConstants.UP || a == GameConstants.DOWN) {
							if(a == GameConstants.UP) {
								// Horizontal band centred on the top edge; it spans the cell width
								// and is 2*small_padding*paddingFactor tall.
								r = new Rect(offset_x + x*field_width, offset_y + y*field_height - gc.small_padding*paddingFactor, offset_x + (x+1)*field_width, offset_y + y*field_height + gc.small_padding*paddingFactor);
							} else {
								r = new Rect(offset_x + x*field_width, offset_y + (y+1)*field_height - gc.small_padding*paddingFactor, offset_x + (x+1)*field_width, offset_y + (y+1)*field_height + gc.small_padding*paddingFactor);
							}
							if(borderSetBy[a] == GameConstants.PLAYER1) {
								gc.xDash.setBounds(r);
								gc.xDash.draw(canvas);
							} else if(borderSetBy[a] == GameConstants.PLAYER2) {
								gc.oDash.setBounds(r);
								gc.oDash.draw(canvas);
							}
							// The halo is drawn over the dash, in the same band.
							if(highlighted[a]) {
								if(a == GameConstants.UP) {
									r = new Rect(offset_x + x*field_width, offset_y + y*field_height - gc.small_padding*paddingFactor, offset_x + (x+1)*field_width, offset_y + y*field_height + gc.small_padding*paddingFactor);
								} else {
									r = new Rect(offset_x + x*field_width, offset_y + (y+1)*field_height - gc.small_padding*paddingFactor, offset_x + (x+1)*field_width, offset_y + (y+1)*field_height + gc.small_padding*paddingFactor);
								}
								gc.halo.setBounds(r);
								gc.halo.draw(canvas);
							}
						}
						if(a == GameConstants.LEFT || a == GameConstants.RIGHT) {
							if(a == GameConstants.LEFT) {
								// Vertical band centred on the left edge, mirroring the horizontal
								// case.
								r = new Rect(offset_x + x*field_width - gc.small_padding*paddingFactor, offset_y + y*field_height, offset_x + x*field_width + gc.small_padding*paddingFactor, offset_y + (y+1)*field_height);
							} else {
								r = new Rect(offset_x + (x+1)*field_width - gc.small_padding*paddingFactor, offset_y + y*field_height, offset_x + (x+1)*field_width + gc.small_padding*paddingFactor, offset_y + (y+1)*field_height);
							}
							if(borderSetBy[a] == GameConstants.PLAYER1) {
								gc.xDashV.setBounds(r);
								gc.xDashV.draw(canvas);
							} else if(borderSetBy[a] == GameConstants.PLAYER2) {
								gc.oDashV.setBounds(r);
								gc.oDashV.draw(canvas);
							}
							if(highlighted[a]) {
								if(a == GameConstants.LEFT) {
									r = new Rect(offset_x + x*field_width - gc.small_padding*paddingFactor, offset_y + y*field_height, offset_x + x*field_width + gc.small_padding*paddingFactor, offset_y + (y+1)*field_height);
								} else {
									r = new Rect(offset_x + (x+1)*field_width - gc.small_padding*paddingFactor, offset_y + y*field_height, offset_x + (x+1)*field_width + gc.small_padding*paddingFactor, offset_y + (y+1)*field_height);
								}
								gc.halo.setBounds(r);
								gc.halo.draw(canvas);
							}
						}
					}
					// draw corners
					gc.button.setBounds(offset_x + x*field_width - gc.small_padding, offset_y + y*field_height - gc.small_padding, offset_x + x*field_width + gc.small_padding, offset_y + y*field_height + gc.small_padding);
					gc.button.draw(canvas);
					gc.button.setBounds(offset_x + (x+1)*field_width - gc.small_padding, offset_y + y*field_height - gc.small_padding, offset_x + (x+1)*field_width + gc.small_padding, offset_y + y*field_height + gc.small_padding);
					gc.button.draw(canvas);
					gc.button.setBounds(offset_x + x*field_width - gc.small_padding, offset_y + (y+1)*field_height - gc.small_padding, offset_x + x*field_width + gc.small_padding, offset_y + (y+1)*field_height + gc.small_padding);
					gc.button.draw(canvas);
					gc.button.setBounds(offset_x + (x+1)*field_width - gc.small_padding, offset_y + (y+1)*field_height - gc.small_padding, offset_x + (x+1)*field_width + gc.small_padding, offset_y + (y+1)*field_height + gc.small_padding);
					gc.button.draw(canvas);
				} catch(Exception e) {
					Log.e(GameConstants.LOG_NAME, "Exception in Field.draw()");
					e.printStackTrace();
				}
			}
		}
		return false;
	}
	
	public void mark() {
		marked = true;
		needsRepaint = true;
	}
	public void unmark() {
		marked = false;
		needsRepaint = true;
	}
	
	public void downlight() {
		for(int a=0; a<4; a++) highlighted[a] = false;
		needsRepaint = true;
	}
	
	/**
	 * Leaves at most one side highlighted; mySide must be 0..3, or the array access throws.
	 */
	public void setHighlighted(int mySide) {
		for(int a=0; a<4; a++) highlighted[a] = false;
		highlighted[mySide] = true;
		needsRepaint = true;
	}
	
	public Field(int x, int y) {
		init(x, y);
	}
	
	/**
	 * Copies sides, owners, filled, void and marked; content stays EMPTY from init(), and all
	 * highlights are cleared.
	 */
	public Field(Field copy) {
		init(copy.x, copy.y);
		for(int a=0; a<4; a++) {
			this.border[a] = copy.border[a];
			this.borderSetBy[a] = copy.borderSetBy[a];
		}
		this.filled = copy.filled;
		this.downlight();
		this.isVoid = copy.isVoid;
		this.marked = copy.marked;
	}
	
	/**
	 * Closes all four sides as neutral; unlike setBorder, it does not set needsRepaint.
	 */
	public void setAllBorders() {
		for(int a=0; a<4; a++) {
			border[a] = true;
			borderSetBy[a] = GameConstants.NEUTRAL_PLAYER;
		}
	}
	
	public boolean isFilled() {
		return filled;
	}
	
	public int getContent() {
		return content;
	}
	
	public int getNumberOfSurroundingBorders() {
		int result = 0;
		for(int a=0; a<4 ;a++) {
			if(border[a]) result++;
		}
		return result;
	}
	
	/**
	 * True only when all four sides are set and the box is not void; a box with three sides gives
	 * false.
	 */
	public boolean isSurrounded() {
		if(border[0] && border[1] && border[2] && border[3] && !isVoid) return true;
		return false;
	}
	
	/**
	 * Accepts 0..4 as content and sets filled for anything other than EMPTY. NEUTRAL_PLAYER (5)
	 * instead clears the box and makes it void. Any other value returns false and changes nothing.
	 */
	public boolean setContent(int newContent) {
		if(newContent < 0 || newContent > 4) {
			// outside the regular range; 5 turns the field into a void field
			if(newContent == GameConstants.NEUTRAL_PLAYER) {
				clear();
				isVoid = true;
				needsRepaint = true;
				return true;
			}
			return false;
		}
		content = newContent;
		if(newContent == GameConstants.EMPTY) {
			filled = false;
		} else {
			filled = true;
		}
		needsRepaint = true;
		return true;
	}
	
	public int getNumberOfOpenBorders() {
		int result = 0;
		for (int a = 0; a < 4; a++) {
			if (!border[a]) result++;
		}
		return result;
	}
	/**
	 * A direction out of range reads as an unset side instead of throwing.
	 */
	public boolean getBorder(int direction) {
		if(direction < GameConstants.UP || direction > GameConstants.RIGHT) return false;
		return border[direction];
	}
	/**
	 * Writes one side and its owner; with setHighlighted true, that side becomes the only
	 * highlighted one. A direction outside UP..RIGHT returns false and changes nothing.
	 */
	public boolean setBorder(int direction, boolean newValue, int setBy, boolean setHighlighted) {
		if(direction < GameConstants.UP || direction > GameConstants.RIGHT) return false;
		border[direction] = newValue;
		borderSetBy[direction] = setBy;
		if(setHighlighted) setHighlighted(direction);
		needsRepaint = true;
		return true;
	}
	
	/**
	 * Does not set needsRepaint, so the change shows only on a forced or later draw.
	 */
	public void setVoid(boolean newVoid) {
		isVoid = newVoid;
	}
	public boolean isVoid() {
		return isVoid;
	}
	
	/**
	 * Allocates fresh arrays before clear(), which writes into them.
	 */
	public void init(int new_x, int new_y) {
		x = new_x;
		y = new_y;
		border = new boolean[4];
		borderSetBy = new int[4];
		highlighted = new boolean[4];
		needsRepaint = true;
		isVoid = false;
		marked = false;
		clear();
	}
	
	/**
	 * Resets to an empty, non-void, unmarked box with no sides and every owner EMPTY; x and y are
	 * kept.
	 */
	public void clear() {
		content = GameConstants.EMPTY;
		for(int a=0; a<4; a++) {
			border[a] = false;
			borderSetBy[a] = GameConstants.EMPTY;
		}
		filled = false;
		marked = false;
		downlight();
		isVoid = false;
		needsRepaint = true;
	}
}
