package com.prilelix.dotsandboxes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * The board view: draws the players' header, the fields and the notes on the paper, turns taps and
 * keys into moves, plays the moves of humans and the CPU and calculates the CPU's moves.
 */
public class Playfield extends View {
	private final DotsAndBoxes app;
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap gridBitmap;
	private Canvas gridCanvas;
	/**
	 * Record what gridBitmap currently holds; a change in either clears the whole bitmap.
	 */
	private int drawnColumns, drawnGraphics;
	/**
	 * The last line played, whose highlight the next move clears; null at the start of a game.
	 */
	private Move lastMove;
	/**
	 * Board geometry from measureBoard, in pixels; cell is 0 when the view is too small to draw.
	 */
	int boardLeft, boardTop, cell, headerHeight;

	public Playfield(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view must be inflated in a DotsAndBoxes activity; any other context throws
		// ClassCastException here.
		app = (DotsAndBoxes) context;
	}

	// ///////////////////////////// Drawing //////////////////////////////

	void measureBoard() {
		headerHeight = getHeight() / 8;
		int side = Math.min(getWidth(), getHeight() - headerHeight) - 4 * app.gc.padding;
		cell = Math.max(side, 0) / GameConstants.COLUMNS;
		boardLeft = (getWidth() - cell * GameConstants.COLUMNS) / 2;
		boardTop = headerHeight + (getHeight() - headerHeight - cell * GameConstants.ROWS) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		GraphicsConstants gc = app.gc;
		measureBoard();
		// Nothing is drawn while the view has no usable size; tap ignores input then too.
		if (cell == 0) return;
		// A paint request redraws every field once; reading it also clears it.
		boolean force = gc.paintRequestValid;
		gc.paintRequestValid = false;
		if (gridBitmap == null || gridBitmap.getWidth() != getWidth() || gridBitmap.getHeight() != getHeight()) {
			gridBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			gridCanvas = new Canvas(gridBitmap);
			// Makes the full clear below run on the new bitmap.
			drawnColumns = 0;
		}
		// A new size or skin leaves lines outside what the fields clear, so the whole board is cleared.
		if (drawnColumns != GameConstants.COLUMNS || drawnGraphics != GameConstants.graphics) {
			gridBitmap.eraseColor(Color.TRANSPARENT);
			drawnColumns = GameConstants.COLUMNS;
			drawnGraphics = GameConstants.graphics;
			force = true;
		}
		Field[][] fields = app.grid.playfield;
		int width = cell * GameConstants.COLUMNS, height = cell * GameConstants.ROWS;
		for (int x = 0; x < GameConstants.COLUMNS; x++) {
			for (int y = 0; y < GameConstants.ROWS; y++) {
				// The fields go into the off-screen bitmap, which keeps what was drawn from frame
				// to frame.
				fields[x][y].draw(gc, gridCanvas, width, height, boardLeft, boardTop, force);
			}
		}
		// Only the cursor's own field holds its highlight, which a neighbour drawn later clears
		// along their shared line, so that field is drawn again last.
		SmallCursor cursor = app.smallCursor;
		// The cursor keeps its place when a smaller board starts while it is inactive, so it is
		// checked against the current size.
		if (cursor.getX() < GameConstants.COLUMNS && cursor.getY() < GameConstants.ROWS) {
			fields[cursor.getX()][cursor.getY()].draw(gc, gridCanvas, width, height, boardLeft, boardTop, true);
		}
		canvas.drawBitmap(gridBitmap, 0, 0, null);
		// Header and notes go on the screen canvas, not the bitmap, so they are gone in the next
		// frame that does not draw them.
		drawHeader(canvas);
		if (GameConstants.gameStatus == GameConstants.IN_TUTORIAL && gc.story.isDisplayText()) {
			drawNote(canvas, gc.story.text);
		} else if (GameConstants.gameStatus == GameConstants.IN_AFTER_GAME2_WITH_INTERSTITIAL) {
			drawNote(canvas, resultText());
		}
		gc.lastStatusPainted = GameConstants.gameStatus;
	}

	/**
	 * Each player's chip and points; a frame in the player's colour marks the player to move, and
	 * the halo covers it while the tutorial points at it.
	 */
	private void drawHeader(Canvas canvas) {
		GraphicsConstants gc = app.gc;
		// Player 1 takes the left half and player 2 the right, which assumes PLAYER1 is 1 and
		// PLAYER2 is 2.
		int half = getWidth() / 2;
		int chip = headerHeight - 2 * gc.padding;
		for (int player = GameConstants.PLAYER1; player <= GameConstants.PLAYER2; player++) {
			int left = (player - 1) * half;
			Drawable chipDrawable = player == GameConstants.PLAYER1 ? gc.xChipHeader : gc.oChipHeader;
			chipDrawable.setBounds(left + gc.padding, gc.padding, left + gc.padding + chip, gc.padding + chip);
			chipDrawable.draw(canvas);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTypeface(GraphicsConstants.FONT_BIGMONO);
			// The points' baseline sits at 0.8 of the chip's height, equal to the text size, so
			// the digits stand beside the chip.
			paint.setTextSize(chip * 0.8f);
			int points = player == GameConstants.PLAYER1 ? app.grid.pointsP1 : app.grid.pointsP2;
			canvas.drawText(String.valueOf(points), left + 2 * gc.padding + chip, gc.padding + chip * 0.8f, paint);
			if (player == GameConstants.currentPlayer) {
				// Inset by the stroke width, so the whole frame stays inside the player's half and
				// the header.
				Rect frame = new Rect(left + gc.small_padding, gc.small_padding, left + half - gc.small_padding, headerHeight - gc.small_padding);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(gc.small_padding);
				paint.setColor(GraphicsConstants.getColor(player == GameConstants.PLAYER1 ? R.color.player1_color : R.color.player2_color));
				canvas.drawRect(frame, paint);
				if (GameConstants.gameStatus == GameConstants.IN_TUTORIAL && gc.story.highlightActivePlayer) {
					gc.halo.setBounds(frame);
					gc.halo.draw(canvas);
				}
			}
		}
	}

	/**
	 * The lines on the paper over the board, all in the largest size at which each one fits.
	 */
	private void drawNote(Canvas canvas, String[] lines) {
		GraphicsConstants gc = app.gc;
		// A margin of a tenth of the board width on every side: a 760 px square board gives a 608
		// x 608 px note.
		int inset = cell * GameConstants.COLUMNS / 10;
		Rect note = new Rect(boardLeft + inset, boardTop + inset, boardLeft + cell * GameConstants.COLUMNS - inset, boardTop + cell * GameConstants.ROWS - inset);
		gc.postIt.setBounds(note);
		gc.postIt.draw(canvas);
		// One slot more than there are lines, so line i sits on slot boundary i + 1: four lines in
		// 500 px fall at 100, 200, 300 and 400 px.
		float lineHeight = note.height() / (lines.length + 1f);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(GraphicsConstants.FONT_SMALLMONO);
		int size = Math.round(lineHeight);
		for (String line : lines) {
			// One size for all lines: the smallest at which every line fits 90% of the width and
			// 80% of a slot.
			size = Math.min(size, gc.calculateTextSize(note.width() * 0.9f, lineHeight * 0.8f, paint, line));
		}
		paint.setTextSize(size);
		for (int i = 0; i < lines.length; i++) {
			// A third of the size below the slot boundary puts the text roughly centred on it.
			canvas.drawText(lines[i], note.centerX(), note.top + lineHeight * (i + 1) + size / 3f, paint);
		}
	}

	String[] resultText() {
		int p1 = app.grid.pointsP1, p2 = app.grid.pointsP2;
		// R.string.wins takes the winner's number, 1 or 2; equal points are a draw.
		String winner = p1 == p2 ? app.getRString(R.string.draw) : app.getString(R.string.wins, p1 > p2 ? 1 : 2);
		// The empty string leaves a blank slot before the last line.
		return new String[] { winner, app.getString(R.string.result, p1, p2), "", app.getRString(R.string.tapForNewGame) };
	}

	// ///////////////////////////// Input //////////////////////////////

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift acts; returning true for every event keeps the rest of the gesture coming
		// to this view.
		if (event.getAction() == MotionEvent.ACTION_UP) tap(event.getX(), event.getY());
		return true;
	}

	/**
	 * A tap on the board chooses the line of the box under it that lies nearest; a tap up to half
	 * a box outside the board counts for the outer lines.
	 */
	private void tap(float x, float y) {
		// A note takes any tap, on or off the board.
		if (continueNote()) return;
		measureBoard();
		if (cell == 0) return;
		float fx = (x - boardLeft) / cell;
		float fy = (y - boardTop) / cell;
		// Taps more than half a box beyond the board are ignored.
		if (fx < -0.5f || fy < -0.5f || fx > GameConstants.COLUMNS + 0.5f || fy > GameConstants.ROWS + 0.5f) return;
		// Clamping gives taps in that outer half box to the edge box: fx = -0.3 gives column 0 and
		// dx = -0.3, so LEFT, with a negative distance, wins.
		int column = Math.max(0, Math.min(GameConstants.COLUMNS - 1, (int) Math.floor(fx)));
		int row = Math.max(0, Math.min(GameConstants.ROWS - 1, (int) Math.floor(fy)));
		float dx = fx - column, dy = fy - row;
		// Distances to the borders, indexed UP, DOWN, LEFT, RIGHT.
		float[] distance = { dy, 1 - dy, dx, 1 - dx };
		int border = GameConstants.UP;
		// Ties keep the earlier border: a tap on a box's exact centre chooses UP.
		for (int b = GameConstants.DOWN; b <= GameConstants.RIGHT; b++) {
			if (distance[b] < distance[border]) border = b;
		}
		chooseLine(column, row, border);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SmallCursor cursor = app.smallCursor;
		// Without an active cursor every key goes to default handling.
		if (!cursor.isActive()) return super.onKeyDown(keyCode, event);
		switch (keyCode) {
			// A false return at the top or bottom edge leaves the key to Android, which moves the focus.
			case KeyEvent.KEYCODE_DPAD_UP:
				return cursor.moveCursor(0, -1);
			case KeyEvent.KEYCODE_DPAD_DOWN:
				return cursor.moveCursor(0, 1);
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return cursor.moveCursor(-1, 0);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return cursor.moveCursor(1, 0);
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
				// Enter first moves a shown note on; it chooses the cursor's line only when no
				// note is shown.
				if (!continueNote()) chooseLine(cursor.getX(), cursor.getY(), cursor.getBorder());
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Focus coming down from the switch starts the cursor at the top, coming up from the buttons
	 * at the bottom.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		SmallCursor cursor = app.smallCursor;
		if (gainFocus) {
			GameConstants.focusedView = direction == View.FOCUS_UP ? GameConstants.FOCUS_ON_BUTTONS : GameConstants.FOCUS_ON_SWITCH;
			cursor.onFocusGained();
			cursor.activate();
		} else {
			cursor.downlight();
			cursor.deactivate();
		}
		app.repaint();
	}

	/**
	 * A tap or Enter on a note goes on: to the next tutorial text, or from the result to a new game
	 * with the same players and size.
	 */
	private boolean continueNote() {
		if (GameConstants.gameStatus == GameConstants.IN_AFTER_GAME2_WITH_INTERSTITIAL) {
			// startGame keeps GRID_SIZE and both levels.
			startGame(GameConstants.IN_GAME);
			return true;
		}
		if (GameConstants.gameStatus == GameConstants.IN_TUTORIAL && app.gc.story.isDisplayText()) {
			// storyChanged then clears wait mode and the halos for the new state.
			if (app.gc.story.nextText()) GameConstants.gameStatus = GameConstants.IN_GAME;
			storyChanged();
			return true;
		}
		return false;
	}

	/**
	 * A human's line: played at once in direct mode; in confirm mode the first choice is only
	 * highlighted and its box marked, and choosing the same line again plays it.
	 */
	private void chooseLine(int column, int row, int border) {
		// Every rejected choice buzzes: no game running, a CPU to move, or a line already taken.
		if (!isRunning() || !GameConstants.isHumanTurn() || !app.grid.isValidMove(column, row, border)) {
			playSound(app.sc.BUZZ_SOUND);
			return;
		}
		// A pending choice of another line is replaced, not played; only choosing the marked line
		// again, from either of its boxes, plays it.
		if (GameConstants.confirmMoves == 1 && !(GameConstants.confirmCoordinates != null && isCursorLine(column, row, border))) {
			app.smallCursor.moveCursorAbsolute(column, row, border);
			app.bigCursor.moveCursorAbsolute(column, row, border);
			GameConstants.confirmCoordinates = new Coordinates(column, row);
			return;
		}
		executeMove(column, row, border, true, false);
	}

	/**
	 * Whether the line is the one under the SmallCursor, named from either of its two boxes.
	 */
	private boolean isCursorLine(int column, int row, int border) {
		SmallCursor cursor = app.smallCursor;
		if (cursor.getX() == column && cursor.getY() == row && cursor.getBorder() == border) return true;
		// A line between two boxes has two names: (1,1) RIGHT and (2,1) LEFT are the same line.
		return cursor.getX() == column + GameConstants.getXDir(border) && cursor.getY() == row + GameConstants.getYDir(border)
				&& cursor.getBorder() == GameConstants.getNeighborBorder(border);
	}

	// ///////////////////////////// Game //////////////////////////////

	private static boolean isRunning() {
		// After a game nothing can be played until startGame.
		return GameConstants.gameStatus == GameConstants.IN_GAME || GameConstants.gameStatus == GameConstants.IN_TUTORIAL;
	}

	private void playSound(int sound) {
		// Only raises the flag in sc.playSound; asking for a sound again before it plays leaves
		// one request.
		if (GameConstants.playSound) app.sc.playSound[sound] = true;
	}

	/**
	 * A fresh board of GRID_SIZE with PLAYER1 to move, in the given status.
	 */
	synchronized void startGame(int status) {
		// Synchronized with executeMove and the board copy in calculateCPUMove, so neither sees a
		// half-reset board. A pending confirmation and the last move's highlight belong to the old
		// board.
		GameConstants.confirmCoordinates = null;
		lastMove = null;
		app.grid.init();
		GameConstants.currentPlayer = GameConstants.PLAYER1;
		GameConstants.gameStatus = status;
		// An inactive cursor is placed when it gains focus again.
		if (app.smallCursor.isActive()) app.smallCursor.onFocusGained();
		storyChanged();
	}

	/**
	 * Shows the tutorial's current step: its text holds the CPU back, and its highlight flags
	 * mark the switch and the Skin button.
	 */
	void storyChanged() {
		Story story = app.gc.story;
		boolean tutorial = GameConstants.gameStatus == GameConstants.IN_TUTORIAL;
		// Wait mode is on while tutorial text shows.
		GameConstants.inWaitMode = tutorial && story.isDisplayText();
		app.gameEntryModeSwitch.setForeground(tutorial && story.highlightEntryMode ? getResources().getDrawable(R.drawable.halo, null) : null);
		app.skinButton.setForeground(tutorial && story.highlightSkinButton ? getResources().getDrawable(R.drawable.halo, null) : null);
		// So a CPU that is to move goes on once the text is gone.
		triggerCPUMove();
		app.repaint();
	}

	void triggerCPUMove() {
		// Only sets a flag for the CPU thread; before the first onResume there is no thread, and
		// nothing is asked.
		if (app.cpuMoveThread != null && isRunning() && !GameConstants.isHumanTurn()) app.cpuMoveThread.triggerCPUMove = true;
	}

	/**
	 * Plays a line for the player to move, if it is free and that player's turn (a CPU's move for a
	 * CPU, a human's for a human). Closing a box keeps the turn; the last box ends the game.
	 */
	public synchronized boolean executeMove(int column, int row, int border, boolean highlight, boolean byCpu) {
		Grid grid = app.grid;
		// byCpu must match the turn: a CPU move on a human's turn and a human's on a CPU's turn
		// are both refused.
		if (!isRunning() || byCpu == GameConstants.isHumanTurn() || !grid.isValidMove(column, row, border)) return false;
		// Playing any line ends a pending confirmation and removes its box marking.
		if (GameConstants.confirmCoordinates != null) {
			app.bigCursor.downlight();
			GameConstants.confirmCoordinates = null;
		}
		// Only the last move stays highlighted.
		if (lastMove != null) {
			grid.playfield[lastMove.getColumn()][lastMove.getRow()].downlight();
			int x = lastMove.getColumn() + GameConstants.getXDir(lastMove.getBorder());
			int y = lastMove.getRow() + GameConstants.getYDir(lastMove.getBorder());
			// The neighbour across the line exists only for inner lines.
			if (x >= 0 && x < GameConstants.COLUMNS && y >= 0 && y < GameConstants.ROWS) grid.playfield[x][y].downlight();
		}
		// scored is true when the line closes a box; then the same player moves again.
		boolean scored = grid.executeMove(column, row, border, GameConstants.currentPlayer, highlight);
		lastMove = new Move(column, row, border);
		playSound(app.sc.CLICK_SOUND);
		if (scored) playSound(app.sc.CLING_SOUND);
		else GameConstants.nextPlayer();

		if (grid.isCompleted()) {
			GameConstants.gameStatus = GameConstants.IN_AFTER_GAME;
			if (app.gameThread != null) app.gameThread.secondsRun = 0;
			// 0 when a human wins or the points are equal, so only a CPU win plays the bomb.
			int winnerLevel = grid.pointsP1 > grid.pointsP2 ? GameConstants.levelPlayer1
					: grid.pointsP2 > grid.pointsP1 ? GameConstants.levelPlayer2 : 0;
			playSound(winnerLevel > 0 ? app.sc.BOMB_SOUND : app.sc.ORGAN_SOUND);
		} else if (!byCpu && GameConstants.gameStatus == GameConstants.IN_TUTORIAL) {
			app.gc.story.stickPlaced();
			if (scored) app.gc.story.boxFilled();
			storyChanged();
		}
		// After the turn has changed, so a CPU whose turn it now is gets to move.
		triggerCPUMove();
		app.repaint();
		return true;
	}

	// ///////////////////////////// CPU //////////////////////////////

	/**
	 * The move of the CPU player to move, on a copy of the board. Level 1 takes a box when it can,
	 * else any line; level 2 gives no third side while it can help it, else opens the smallest
	 * corridor; level 3 also gives up the end of a chain to keep control of the long ones.
	 */
	public Move calculateCPUMove() {
		Grid grid = new Grid();
		int level;
		// Only the copy and the level are read under the lock; the search runs on the copy while
		// the game goes on.
		synchronized (this) {
			grid.init();
			grid.copyFrom(app.grid);
			level = GameConstants.currentPlayer == GameConstants.PLAYER1 ? GameConstants.levelPlayer1 : GameConstants.levelPlayer2;
		}
		Move move = null;
		if (level >= 3) move = controlMove(grid);
		if (move == null) move = grid.getBestScoringMove();
		if (move == null && level >= 2) {
			move = randomMove(grid.getPossiblePhase0Moves());
			if (move == null) {
				Corridor smallest = grid.getCorridors().getSmallestCorridor();
				if (smallest != null) move = smallest.startingMove;
			}
		}
		// A move that is not free on the copy is replaced by a random free one; null comes back
		// only when no line is free.
		if (move == null || !grid.isValidMove(move.getColumn(), move.getRow(), move.getBorder())) {
			move = randomMove(grid.getPossibleMoves());
		}
		return move;
	}

	/**
	 * The break move of the one open chain when no safe line is left, only long corridors remain
	 * and keeping control wins more than it gives away; else null.
	 */
	private Move controlMove(Grid grid) {
		// Only in the endgame: a line that gives no third side means it has not come yet.
		if (grid.getPossiblePhase0Moves().cardinality() > 0) return null;
		CorridorList corridors = grid.getCorridors();
		CorridorList active = corridors.getActiveCorridors();
		// Exactly one chain must be open.
		if (active.cardinality() != 1) return null;
		Corridor chain = active.getCorridor(0);
		int smallestLeft = corridors.getSmallestNonActiveLength();
		if (chain.canBeBroken || chain.breakMove == null || smallestLeft < 3 || smallestLeft == 9999) return null;
		// With control, the opponent gets this chain and the break cost of each corridor but the
		// last; without it, the other way round.
		int won = 0, given = chain.score, lastCost = 0;
		for (int i = 0; i < corridors.cardinality(); i++) {
			Corridor corridor = corridors.getCorridor(i);
			if (!corridor.isActive) {
				won += corridor.breakValue;
				given += corridor.breakCost;
				lastCost = Math.max(lastCost, corridor.breakCost);
			}
		}
		// E.g. an open chain of score 2 and closed corridors with breakValue 1 and 2 and breakCost
		// 2 each: won 3 + 2 = 5 beats given 6 - 2 = 4, so the break move is played.
		return won + lastCost > given - lastCost ? chain.breakMove : null;
	}

	private Move randomMove(MoveList moves) {
		if (moves.cardinality() == 0) return null;
		// Each free move is equally likely.
		return moves.getMove(random.nextInt(moves.cardinality()));
	}
}
