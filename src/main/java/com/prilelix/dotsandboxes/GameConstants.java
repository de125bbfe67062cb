/*
 * Holds the game's shared constants and mutable global state as static fields, plus small helpers
 * for turn order, time formatting and direction arithmetic. The direction values 0..3 double as
 * array indices in Field, and screen y grows downward, so UP is a step of -1 in y.
 */
package com.prilelix.dotsandboxes;

public class GameConstants {
	/**
	 * Player ids are also the digits that Field writes into its string form.
	 */
	public static final int PLAYER1 = 1;
	public static final int PLAYER2 = 2;
	
	/**
	 * Lies outside the player ids 1..2; Field uses it for void boxes and neutral sides.
	 */
	public static final int NEUTRAL_PLAYER = 5;
	
	
	public static final int EMPTY = 0;
	/**
	 * UP shares the value 0 with EMPTY; the four directions index Field's side arrays.
	 */
	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;
	
	/**
	 * Current grid size in boxes; it can change at run time, unlike the MAX_ limits.
	 */
	public static int COLUMNS = 10;
	public static int ROWS = 10;
	public static final int MAX_COLUMNS = 10;
	public static final int MAX_ROWS = 10;
	public static final int MAX_TOTAL_MOVES = 100;
	public static int GRID_SIZE = 9;
	public static final int MAX_TYPE = 5;
	public static final int MIN_TYPE = 0;

	
	public static boolean emergencyBreak;
	
	public static int currentPlayer = PLAYER1;
	public static int levelPlayer1;
	public static int levelPlayer2;
	
	public static int numberOfPlayers = 2;
	
	public static int gameStatus;
	public static int desiredGameStatus;
	public static final int IN_SPLASH = 1;
	public static final int IN_INTRO = 2;
	public static final int IN_GAME = 3;
	public static final int IN_AFTER_GAME = 4;
	public static final int IN_AFTER_GAME2 = 5;
	public static final int IN_AFTER_GAME2_WITH_INTERSTITIAL = 6;
	public static final int IN_TUTORIAL = 7;
	public static final int IN_INTERSTITIAL = 8;
	public static final int IN_SKIN_SELECT = 9;
	public static final int IN_GAME_SKIN_SELECT = 10;
	
	public static int focusedView = 0;
	public static final int FOCUS_ON_PLAYFIELD = 1;
	public static final int FOCUS_ON_BUTTONS = 2;
	public static final int FOCUS_ON_SWITCH = 0;
	
	public static boolean playSound;
	
	/**
	 * Skin mode read by Field.draw(): 0, 1 and 2 pick outline colours, and 4 and 5 double the
	 * padding.
	 */
	public static int graphics = 0;
	
	/**
	 * Cycles through ids 1..numberOfPlayers: with two players, 1 goes to 2 and 2 goes back to 1.
	 */
	public static void nextPlayer() {
		if(currentPlayer == numberOfPlayers) {
			currentPlayer = PLAYER1;
		} else {
			currentPlayer = currentPlayer + 1;
		}
	}
	
	public static String getBorderString(int border) {
		if(border == UP) return "Up";
		if(border == DOWN) return "Down";
		if(border == LEFT) return "Left";
		if(border == RIGHT) return "Right";
		return "Unknown Border!";
	}
	
	public static Coordinates confirmCoordinates;
	
	public static int confirmMoves;
	public static final int MAXIMUM_UNDOS = 10;
	
	public static final String LOG_NAME = "DotsAndBoxes";
	
	static boolean TEST = false;
	static boolean IS_LOCKED = true;
	
	public static boolean SHOW_LOG = true;
	public static boolean inWaitMode;
	
	public static boolean tutorialShown;
	
	/**
	 * A level of 0 marks that player as human.
	 */
	public static boolean isHumanTurn() {
		if(levelPlayer1 == 0 && currentPlayer == PLAYER1) return true;
		if(levelPlayer2 == 0 && currentPlayer == PLAYER2) return true;
		return false;
	}
	
	public static String str2(long number) {
		return (number<10 ? "0" : "") + number;
	}
	
	/**
	 * Example: 3725000 ms is 3725 s, giving "01:02:05"; hours do not wrap at 24.
	 */
	public static String timeToString(long delta_time_ms) {
		long delta_time = delta_time_ms/1000;
		return str2(delta_time/60/60) + ":" + str2(delta_time/60%60) + ":" + str2(delta_time%60);
	}
	
	/**
	 * Gives the same edge as seen from the box on its other side, e.g. UP here is DOWN of the box
	 * above; an unknown value gives -1.
	 */
	public static int getNeighborBorder(int border) {
		if(border==UP) return DOWN;
		if(border==DOWN) return UP;
		if(border==LEFT) return RIGHT;
		if(border==RIGHT) return LEFT;
		return -1;
	}
	
	public static int getXDir(int border) {
		if(border==LEFT) return -1;
		if(border==RIGHT) return 1;
		return 0;
	}
	
	public static int getYDir(int border) {
		if(border==UP) return -1;
		if(border==DOWN) return 1;
		return 0;
	}
}
