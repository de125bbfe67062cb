/*
 * Models the dots-and-boxes board and evaluates moves on it for play and for the computer
 * opponent. playfield holds Field cells, and a move is a column, a row and a border. executeMove
 * closes that border on the cell and the matching border on the neighbour, then fills and scores
 * any cell it closes. The board dimensions live in static GameConstants fields written by setSize,
 * so all Grid objects share them. Corridor analysis (getCorridors, setCorridorBreakValues,
 * isCorridorActive) plays moves as the neutral player on scratch grids built by init and copyFrom,
 * which leaves the real board and points untouched.
 */
package com.prilelix.dotsandboxes;

import java.util.Date;
import java.util.Random;

public class Grid
{	
	/**
	 * Set only by init.
	 */
	public boolean isInitialized = false;
	private Random random = new Random();
    Date date = new Date();
    /**
     * Captured when the object is created; it is used to seed random only in the method named
     * Grid.
     */
    long time = date.getTime();
	/**
	 * Each point total is the sum of getScore of the cells that fillField filled for that player;
	 * reset sets both to zero.
	 */
	public int size, pointsP1, pointsP2;
	/**
	 * Indexed [column][row]. It is allocated at MAX_COLUMNS by MAX_ROWS, but every loop uses only
	 * the first COLUMNS by ROWS cells.
	 */
	public Field[][] playfield;
	
	
	///////////////////////////// Operations on File Strings //////////////////////////
	
	public boolean fromString(String currentGrid)
	{
		// Reads one size digit, then 7 characters per cell, with x in the outer loop, matching
		// toString. Size 3 gives 4 by 4 cells, so the string needs 1 + 16 × 7 = 113 characters.
		// Once a cell rejects its text, the remaining cells are skipped and false is returned. A
		// short string or a non-digit first character throws, which resets the board and returns
		// false.
		boolean b = true;
		// Clears the region of the previous size before setSize changes the dimensions.
		reset();
		try
		{
			setSize(Integer.parseInt(currentGrid.substring(0,1)));
			int counter = 1;
			for (int x = 0; x < GameConstants.COLUMNS; x++)
			{
				for (int y = 0; y < GameConstants.ROWS; y++)
				{
					if (b)
						b = playfield[x][y].fromString(currentGrid.substring(counter,counter+7));
					counter += 7;
				}
			}
			return b;
		}
		catch (Exception e)
		{
			reset();
		}
		return false;
	}
	
	public String toString()
	{
		// The size digit comes first, then each cell's text in the x-outer, y-inner order that
		// fromString expects.
		String s = "" + size;
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				s += playfield[x][y].toString();
			}
		}
		return s;
	}
	
	////////////////////////////Operations on 2-dimensional array of Fields ////////
	
	public void init()
	{
		// Allocates at the maximum dimensions, so later size changes never need a new array. Every
		// other method indexes playfield, so this must run first.
		playfield = new Field[GameConstants.MAX_COLUMNS][GameConstants.MAX_ROWS];
		
		for (int x = 0; x < GameConstants.MAX_COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.MAX_ROWS; y++)
			{
				playfield[x][y] = new Field(x,y);
			}
		}
		setSize(GameConstants.GRID_SIZE);
		reset();
		isInitialized = true;
	}
	
	/**
	 * Closes all four sides of the cell, marks it neutral, and closes the matching side on each
	 * neighbour that is on the board. The neighbours' open-border counts therefore drop by one,
	 * and the cell no longer qualifies for a corridor walk.
	 */
	public void setAllBorders(Field[][] playfield, int x, int y)
	{
		int xc, yc;
		int neighborBorder;

		playfield[x][y].setAllBorders();
        playfield[x][y].setContent(GameConstants.NEUTRAL_PLAYER);

		for (int id = 0; id < 4 ; id++)
		{
			xc = GameConstants.getXDir(id);
			yc = GameConstants.getYDir(id);
			neighborBorder = GameConstants.getNeighborBorder(id);
			if ((x+xc >= 0) && (x+xc < GameConstants.COLUMNS) )
			{
				if ((y+yc >= 0) && (y+yc < GameConstants.ROWS) )
					playfield[x+xc][y+yc].setBorder(neighborBorder, true, GameConstants.NEUTRAL_PLAYER, false);
			}
		}
		
	}

	public void setCorridorStartingMove(Corridor corridor)
	{
		int xStart, yStart, nextMove;

		// For a two-field corridor, the move points from the first cell toward the second.
		if (corridor.numberOfFields == 2)
		{
			xStart = corridor.coordinatesList.elements[0].getX();
			yStart = corridor.coordinatesList.elements[0].getY();
			if (xStart < corridor.coordinatesList.elements[1].getX()) // move right
			{
				nextMove = GameConstants.RIGHT;
			}
			else if (xStart > corridor.coordinatesList.elements[1].getX()) // move left
			{
				nextMove = GameConstants.LEFT;
			}
			else if (yStart < corridor.coordinatesList.elements[1].getY()) // move down
			{
				nextMove = GameConstants.DOWN;
			}
			else							// move up
			{
				nextMove = GameConstants.UP;
			}

			// Assumes the two cells are adjacent, so exactly one coordinate differs between them.
			corridor.startingMove = new Move(xStart,yStart,nextMove);
		}

	}

	/**
	 * Recursive walk over a scratch copy of the board. A cell joins the corridor if it is on the
	 * board, is unfilled, and has at most one open border, or has exactly two when it is the first
	 * cell. Its score, coordinates and open-side moves are recorded, and then its sides are
	 * closed. For example, a dead end with one open side leads to a neighbour with two open sides,
	 * which drops to one and joins in turn. The cell is never added twice.
	 */
	public void completeCorridor(Corridor corridor, int x, int y, Field[][] playfield)
	{
		Field f;

		if ((x >= 0) && (x < GameConstants.COLUMNS))
		{
			if ((y >= 0) && (y < GameConstants.ROWS))
			{
				if (!playfield[x][y].isFilled())
				{
					if ((playfield[x][y].getNumberOfOpenBorders() <= 1) ||
                        ((corridor.numberOfFields == 0) && (playfield[x][y].getNumberOfOpenBorders() == 2)))
					{
						corridor.score += playfield[x][y].getScore();
						corridor.numberOfFields++;
						corridor.coordinatesList.addCoordinates(x,y, false);
						// Copies the cell before setAllBorders closes it, so the loop below can
						// still read which sides were open.
						f = new Field(playfield[x][y]);
						setAllBorders(playfield, x,y);
                        for (int i = 0; i < 4; i++)
						{
							if (!f.getBorder(i))
							{
                                if (corridor.startingMove == null)
                                {
                                    // wouldScore reads this Grid's own playfield, not the scratch
                                    // array being walked.
                                    if (wouldScore (x,y,i) == 0)
                                    {
                                        corridor.startingMove = new Move(x,y,i);
                                    }
                                }

                                int xc = GameConstants.getXDir(i);
								int yc = GameConstants.getYDir(i);

								corridor.moveList.addMove(new Move(x,y,i));
								completeCorridor(corridor,x+xc,y+yc, playfield);
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * Starts a corridor walk from every unfilled cell with at most two open borders. Each walk
	 * runs on its own deep copy of the board, so the walks do not disturb each other or the real
	 * board.
	 */
	public CorridorList getCorridors()
	{
		Field[][] f;
		Corridor corridor;
		CorridorList corridorList = new CorridorList();
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				if (!playfield[x][y].isFilled())
				{
					if (playfield[x][y].getNumberOfOpenBorders() <= 2)
					{
						f = new Field[GameConstants.COLUMNS][GameConstants.ROWS];
						for (int xs = 0; xs < GameConstants.COLUMNS; xs++)
						{
							for (int ys = 0; ys < GameConstants.ROWS; ys++)
							{
								f[xs][ys] = new Field(playfield[xs][ys]);

							}
						}
						corridor = new Corridor();
						completeCorridor(corridor, x, y, f);
						// Provisional; setCorridorBreakValues later overwrites isActive.
						if (corridor.startingMove != null)
							corridor.isActive = true;
						corridorList.addCorridor(corridor);
					}
				}
			}
		}
		// A chain is found once from each of its cells, so duplicates are removed here. Scanning
		// from the end means a removal at i shifts only entries already checked, and the first
		// copy of each chain survives. The identical flag stops i from being removed twice.
		for (int i = corridorList.cardinality() -1; i >= 0; i--)
		{
			boolean identical = false;
			for (int j = i-1; j >= 0; j--)
			{
				if (!identical)
				{
					if (corridorList.getCorridor(i).coordinatesList.isIdentical(corridorList.getCorridor(j).coordinatesList))
					{
						corridorList.removeCorridor(i);
						identical = true;
					}
				}
			}
		}

		for (int i = 0; i < corridorList.cardinality(); i++)
		{
			// Each corridor gets a fresh copy of the board because setCorridorBreakValues plays
			// moves on the grid it runs on.
			Grid g = new Grid();
			g.init();
			g.copyFrom(this);
			g.setCorridorBreakValues(corridorList.getCorridor(i));
		}
		
		return corridorList;
	}

	
	
	/**
	 * Counts the safe moves listed under each cell. getPossiblePhase0Moves lists UP and LEFT under
	 * the cell itself, and RIGHT and DOWN only in the last column or row. A move is played if its
	 * cell and the cell across its border each have exactly one listed move, or if the border is
	 * the board edge. The counts are taken once, before any move is played. Returns the number of
	 * moves played.
	 */
	public int setNoInfluencePhase0Moves()
	{
		int counter = 0;
		MoveList movelist = getPossiblePhase0Moves();
		if (movelist.cardinality() > 0)
		{
			int[][] phase0clones = new int[GameConstants.COLUMNS][GameConstants.ROWS];
			for (int x = 0; x < GameConstants.COLUMNS; x++)
			{
				for (int y = 0; y < GameConstants.ROWS; y++)
				{
					phase0clones[x][y] = 0;
				}
			}

			for (int i = 0; i < movelist.cardinality(); i++)
			{
				phase0clones[movelist.getMove(i).getColumn()][movelist.getMove(i).getRow()]++;
			}
			int x,y,border;
			boolean b;
			for (int i = 0; i < movelist.cardinality(); i++)
			{
				x = movelist.getMove(i).getColumn();
				y = movelist.getMove(i).getRow();
				border = movelist.getMove(i).getBorder();

				if (phase0clones[x][y] == 1)
				{
					int xd = GameConstants.getXDir(border);
					int yd = GameConstants.getYDir(border);

					if (((x + xd >= 0) && (x + xd < GameConstants.COLUMNS) && ((y + yd >= 0) && (y + yd < GameConstants.ROWS)))  )
					{
						b = (phase0clones[x + xd][y + yd] == 1);
					}
					else
						b = true;
					if (b)
					{
						counter++;
						executeMove(x,y,border,GameConstants.NEUTRAL_PLAYER,false);
					}
				}
			}
		}
		
		return counter;
	}

    /**
     * Plays the first scoring move in the corridor's list again and again, summing the scores,
     * until none scores. The corridor is active when the sum equals corridor.score, meaning the
     * whole corridor can be taken in one run. For example, score 3 taken as 1, 1, 1 gives true;
     * stopping at 2 gives false. This changes the grid, so callers run it on a copy.
     */
    public boolean isCorridorActive (Corridor corridor)
    {
        Move m;
        boolean b = false;
        m = getScoringMove(corridor.moveList);
        int counter = 0;
        while (m != null) {
            counter += wouldScore(m.getColumn(),m.getRow(),m.getBorder());
            executeMove(m.getColumn(),m.getRow(),m.getBorder(),GameConstants.NEUTRAL_PLAYER,false);
            m = getScoringMove(corridor.moveList);

        }
        if (counter == corridor.score)
            b = true;
        return b;
    }
	
	/**
	 * Runs on a scratch grid. Each loop pass records a non-scoring move as breakMove, sets
	 * fieldsLost to what is still untaken (score minus fieldsWon), and then takes one scoring
	 * move. For example, with score 4, if two passes each take 1 before no non-scoring move
	 * remains, fieldsLost ends at 3, breakValue is 1 and breakCost is 3.
	 */
	public void setCorridorBreakValues(Corridor corridor)
	{
		Grid g;
		Move m;
		g = new Grid();
		g.init();
		g.copyFrom(this);
		// Evaluated on a separate copy because isCorridorActive plays moves on the grid it runs
		// on.
		corridor.isActive = g.isCorridorActive(corridor);
		
		if (!corridor.isActive)
			executeMove(corridor.startingMove.getColumn(), corridor.startingMove.getRow(), corridor.startingMove.getBorder(),GameConstants.NEUTRAL_PLAYER,false);

		boolean finished = false;
		int fieldsLost = 0;
        int fieldsWon = 0;
		
		while (!finished)
		{
			m = getNonScoringMove(corridor.moveList);
			if (m == null)
				finished = true;
			else
			{
				finished = false;
				fieldsLost = corridor.score - fieldsWon;
				corridor.breakMove = m;
                m = getScoringMove(corridor.moveList);
                if (m != null)
                {
                    fieldsWon += wouldScore(m.getColumn(),m.getRow(),m.getBorder());
                    executeMove(m.getColumn(),m.getRow(),m.getBorder(),GameConstants.NEUTRAL_PLAYER,false);
                }
                else finished = true;

			}
		}
		// Corridors of one or two cells are valued at their full score and marked as not
		// breakable. For two cells, the starting move is reset to point from the first cell toward
		// the second.
		if (corridor.numberOfFields <= 2)
		{
			corridor.breakValue = corridor.score;
			corridor.breakCost = 0;
			corridor.canBeBroken = false;
            if (corridor.numberOfFields == 2)
                setCorridorStartingMove(corridor);


		}
		else
		{
			corridor.breakValue = corridor.score - fieldsLost;
			corridor.breakCost = fieldsLost;
			corridor.canBeBroken = (fieldsLost != 0);
		}
	}
	
	public Move getBestScoringMove() // Returns the first move with the highest score it finds.
									 // Returns 'null' if no scoring move is available.
	{
        // Each edge is tested once: UP and LEFT for every cell, RIGHT only in the last column and
        // DOWN only in the last row. The inner right and bottom edges are the neighbours' LEFT and
        // UP. The strict > keeps the earliest move on a tie. wouldScore counts both cells, so a
        // move closing two cells outranks one closing a single cell.
        int bestScore = 0;

		Move bestMove = null;
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				if (!playfield[x][y].getBorder(GameConstants.UP))
                    if (wouldScore(x,y,GameConstants.UP) > bestScore)
                    {
                        bestScore = wouldScore(x,y,GameConstants.UP);
                        bestMove = new Move(x,y,GameConstants.UP);
                    }
				if (!playfield[x][y].getBorder(GameConstants.LEFT))
                    if (wouldScore(x,y,GameConstants.LEFT) > bestScore)
                    {
                        bestScore = wouldScore(x,y,GameConstants.LEFT);
                        bestMove = new Move(x,y,GameConstants.LEFT);
                    }

                if (x == GameConstants.COLUMNS -1)
					if (!playfield[x][y].getBorder(GameConstants.RIGHT))
                        if (wouldScore(x,y,GameConstants.RIGHT) > bestScore)
                        {
                            bestScore = wouldScore(x,y,GameConstants.RIGHT);
                            bestMove = new Move(x,y,GameConstants.RIGHT);
                        }
				if (y == GameConstants.ROWS -1)
					if (!playfield[x][y].getBorder(GameConstants.DOWN))
                        if (wouldScore(x,y,GameConstants.DOWN) > bestScore)
                        {
                            bestScore = wouldScore(x,y,GameConstants.DOWN);
                            bestMove = new Move(x,y,GameConstants.DOWN);
                        }
			}
		}
		return bestMove;
	}
	
	public Move getNonScoringMove(MoveList movelist)	// searches a movelist for the first move that
															// does NOT score.
															// Returns 'null' if all moves are scoring moves.
	{
		// Also requires isValidMove, and returns a copy rather than the list's own element.
		Move m = null;
		for (int i = 0; (i < movelist.cardinality()) && (m == null); i++)
		{
			if (wouldScore(movelist.getMove(i).getColumn(), movelist.getMove(i).getRow(), movelist.getMove(i).getBorder()) == 0)
				if (isValidMove(movelist.getMove(i).getColumn(), movelist.getMove(i).getRow(), movelist.getMove(i).getBorder()))
					m = new Move(movelist.getMove(i));
		}
		return m;
	}
	
	public MoveList getPossiblePhase0Moves()	// Returns a list of all possible move that
													// don't enable the opponent to score. 
	{
		// wouldEnableScoring rejects a border when the cell on either side already has exactly two
		// sides closed. The move would give that cell its third side.
		MoveList movelist = new MoveList();
		
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				if (!playfield[x][y].getBorder(GameConstants.UP))
					if ( !wouldEnableScoring(x,y,GameConstants.UP))
						movelist.addMove(new Move(x,y,GameConstants.UP)); 
				if (!playfield[x][y].getBorder(GameConstants.LEFT))
					if (!wouldEnableScoring(x,y,GameConstants.LEFT))
						movelist.addMove(new Move(x,y,GameConstants.LEFT));
				if (x == GameConstants.COLUMNS -1)
					if (!playfield[x][y].getBorder(GameConstants.RIGHT))
						if (!wouldEnableScoring(x,y,GameConstants.RIGHT))
							movelist.addMove(new Move(x,y,GameConstants.RIGHT));
				if (y == GameConstants.ROWS -1)
					if (!playfield[x][y].getBorder(GameConstants.DOWN))
						if (!wouldEnableScoring(x,y,GameConstants.DOWN))
							movelist.addMove(new Move(x,y,GameConstants.DOWN));
				
				
			}
		}
		
		return movelist;
	}
	
	public MoveList getPossibleMoves()
	{
		// Uses the same once-per-edge scheme as getBestScoringMove, without the safety test and
		// without checking isVoid.
		MoveList movelist = new MoveList();
		
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				if (!playfield[x][y].getBorder(GameConstants.UP))
					movelist.addMove(new Move(x,y,GameConstants.UP)); 
				if (!playfield[x][y].getBorder(GameConstants.LEFT))
					movelist.addMove(new Move(x,y,GameConstants.LEFT));
				if (x == GameConstants.COLUMNS -1)
					if (!playfield[x][y].getBorder(GameConstants.RIGHT))
						movelist.addMove(new Move(x,y,GameConstants.RIGHT));
				if (y == GameConstants.ROWS -1)
					if (!playfield[x][y].getBorder(GameConstants.DOWN))
						movelist.addMove(new Move(x,y,GameConstants.DOWN));
				
				
			}
		}
		
		return movelist;
	}
	
	public void copyFrom(Grid grid)		// Do NOT use this method on an uninitialized grid
	{
		// Also rewrites the static dimensions to match the source. Only the active COLUMNS by ROWS
		// region is copied.
		setSize(grid.size);
		
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				playfield[x][y].copyFrom(grid.playfield[x][y]);
			}
		}
	}
	
	public void setSize(int i)
	{
		// Values of 10 or more are ignored, which keeps the size to the one digit that toString
		// writes. A size of 5 gives 6 columns and 6 rows for every Grid.
		if (i < 10)
		{
			size = i;
			GameConstants.GRID_SIZE   = size;
			GameConstants.COLUMNS = size + 1;
			GameConstants.ROWS = size + 1;
		}
	}

	
	public boolean isCompleted()	// Returns 'true' if every field is filled or set as "void".
	{
		boolean b = true;
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				if (b)
					b = (playfield[x][y].isFilled() || playfield[x][y].isVoid());
			}
		}
		return b;
	}

    public void markForRepaint ()
    {
        for (int x = 0; x < GameConstants.COLUMNS; x++)
        {
            for (int y = 0; y < GameConstants.ROWS; y++)
            {
                // Flags only the active region.
                playfield[x][y].needsRepaint = true;
            }
        }
    }
	
	public void reset()		// Clears all fields and sets the points to 0.
	{
		// Cells outside the active COLUMNS by ROWS region keep their state.
		for (int x = 0; x < GameConstants.COLUMNS; x++)
		{
			for (int y = 0; y < GameConstants.ROWS; y++)
			{
				playfield[x][y].clear();
			}
		}
		pointsP1 = 0;
		pointsP2 = 0;
	}
	
	public int wouldScore(int x, int y, int border) // Returns 0 if the move isn't scoring or
													// a positive Integer (score of the new filled fields).
	{
		int score = 0;
		int xdir, ydir;
		
		// A cell closes when it already has exactly three sides and the given side is its open
		// one. The neighbour across that side is tested the same way using the matching side. If
		// both qualify, the result is the sum of both scores.
		if ((playfield[x][y].getNumberOfSurroundingBorders() == 3) && (!playfield[x][y].getBorder(border)))
		{
			score = playfield[x][y].getScore();
		}
		
		xdir = GameConstants.getXDir(border);
		ydir = GameConstants.getYDir(border);
		
		if ((x + xdir >= 0) && (x + xdir < GameConstants.COLUMNS)  && (y + ydir >= 0) && (y + ydir < GameConstants.ROWS) )
		{
			if (playfield[x + xdir][y + ydir].getNumberOfSurroundingBorders() == 3)
			{
				if (!playfield[x+xdir][y+ydir].getBorder(GameConstants.getNeighborBorder(border)))
					score = score + playfield[x + xdir][y + ydir].getScore();
			}
		}
		
		return score;
	}
	
	public boolean wouldEnableScoring(int x, int y , int border) // Returns 'true' if a specific move
																	// would enable an opponent to score
																	// or 'false' otherwise
	{
		int xdir, ydir;
		boolean b = false;
		
		// The test runs before the move, so exactly two closed sides means this move would make
		// three.
		if (playfield[x][y].getNumberOfSurroundingBorders() == 2)
			b = true;
		
		xdir = GameConstants.getXDir(border);
		ydir = GameConstants.getYDir(border);
		
		if ((x + xdir >= 0) && (x + xdir < GameConstants.COLUMNS)  && (y + ydir >= 0) && (y + ydir < GameConstants.ROWS) )
		{
			if (playfield[x+xdir][y+ydir].getNumberOfSurroundingBorders() == 2)
				b = true; 
		}		
		return b;
	}
	
	
	
	public Move getScoringMove(MoveList movelist) // Returns the first move that scores
												// and a value > 0 in the given movelist.
												// If there's no scoring move the method
												// returns 'null'
	{
		Move move = null;
		
		for (int i = 0; (i < movelist.cardinality()) && (move == null); i++)
		{
			if (wouldScore(movelist.getMove(i).getColumn(), movelist.getMove(i).getRow(), movelist.getMove(i).getBorder()) != 0)
			{
				// Returns the list's own element, not a copy.
				move = movelist.getMove(i);
			}
		}
		
		return move;
	}
	
	public boolean executeScoringMove(MoveList movelist)	// Executes the first move 
															// that does not score.
															// Returns 'true' if that
															// move filled a field
	{
        // The result is executeMove's result: whether a cell was closed. It returns false if the
        // list is empty or every move would score. The move is played for the neutral player
        // without a repaint.
        for (int i = 0; i < movelist.cardinality(); i++)
        {
            if (wouldScore(movelist.getMove(i).getColumn(), movelist.getMove(i).getRow(), movelist.getMove(i).getBorder()) == 0)
            {
                return executeMove(movelist.getMove(i).getColumn(), movelist.getMove(i).getRow(), movelist.getMove(i).getBorder(),GameConstants.NEUTRAL_PLAYER,false);
            }
        }
        return false;
	}
	
	public boolean executeMove(int x, int y, int border, int player, boolean rpt)
	{
		int xdir, ydir, id;
        boolean scored = false;

        // Nothing happens for an invalid move, and false is returned.
        if (isValidMove(x,y,border))
		{
			playfield[x][y].setBorder(border, true,player, rpt);
			if (playfield[x][y].isSurrounded())
            {
				fillField(x, y, player);
                scored = true;
            }
			
			xdir = GameConstants.getXDir(border);
			ydir = GameConstants.getYDir(border);
			id   = GameConstants.getNeighborBorder(border);
		
			
			// isValidMove is false off the board or when the neighbour's matching side is already
			// closed, so an edge on the board border changes only one cell.
			if (isValidMove(x+xdir,y+ydir,id))
			{
				playfield[x+xdir][y+ydir].setBorder(id, true,player, rpt);
				if (playfield[x+xdir][y+ydir].isSurrounded())
                {
                    fillField(x+xdir,y+ydir, player);
					scored = true;
                }
				
			}
		}
		
		return scored;
	}
	
	public boolean isValidMove(int x, int y, int i)
	{
		boolean b = false;
		// The move must be on the board, its side must still be open, and the cell must not be
		// void.
		if ((x >= 0) && (x < GameConstants.COLUMNS))
		{
			if ((y >= 0) && (y < GameConstants.ROWS))
			{
				if (!playfield[x][y].getBorder(i))
				{
					if (!playfield[x][y].isVoid())
					{
						b = true;

					}
				}
			}
		}
		
		return b;
	}
	
	public boolean fillField(int x, int y, int player)		// Sets the color of the given field and 
															// increases the score of player 
															// likewise.
	{
		if ((x < 0) || (x >= GameConstants.COLUMNS))
			return false;
		if ((y < 0) || (y >= GameConstants.ROWS))
			return false;
		// Rejects cells off the board and players outside 0 to NEUTRAL_PLAYER. A player other than
		// PLAYER1 or PLAYER2 gets the cell's content set but no points.
		if ((player < 0) || (player > GameConstants.NEUTRAL_PLAYER))
			return false;
		
		playfield[x][y].setContent(player);
		if (player == GameConstants.PLAYER1)
			pointsP1 += playfield[x][y].getScore();
		else if (player == GameConstants.PLAYER2)
			pointsP2 += playfield[x][y].getScore();
		return true;
	}
	
    /**
     * Declared with a void return type, so this is an ordinary method and not a constructor. new
     * Grid() does not run it; the callers here call init themselves.
     */
    public void Grid()
    {
        random.setSeed(time);
        init();
    }



}
