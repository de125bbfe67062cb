/*
 * Runs the game's activity and holds the objects every other part reaches through it. onCreate
 * builds the graphics constants, the grid, both cursors, storage and sounds, restores the saved
 * game from the activity's private preferences and wires the switch and buttons. Each onResume
 * starts new game, CPU and sound threads, and onPause flags them to stop and writes the game back
 * under the keys restoreGame reads. Most game state sits in static GameConstants fields shared
 * with Playfield and the threads. After a consent-info update, the consent form is shown only when
 * consent is required and the user is an adult.
 */
package com.prilelix.dotsandboxes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.prilelix.framework.AboutDialog;
import com.prilelix.framework.AgeVerification;
import com.prilelix.framework.Storage;

/**
 * The launcher activity: builds the board, its cursors and the shared state, restores the saved
 * game, starts the background threads on resume and stops and saves on pause.
 */
public class DotsAndBoxes extends Activity {
	public GraphicsConstants gc;
	public Grid grid;
	public SmallCursor smallCursor;
	public BigCursor bigCursor;
	public AgeVerification ageVerification;
	public ConsentInformation consentInformation;
	public Storage storage;
	public SoundConstants sc;
	public Playfield playfield;
	public Switch gameEntryModeSwitch;
	public LinearLayout outerLayout;
	public Button skinButton;
	public boolean reloadAdUrls;
	public boolean browserAvailable;
	/**
	 * Replaced on every onResume. They are still null while onCreate runs restoreGame, so
	 * Playfield checks them for null before use.
	 */
	GameThread gameThread;
	CPUMoveThread cpuMoveThread;
	SoundThread soundThread;
	/**
	 * True only when onCreate had no saved instance state. The first onResume hands it to the
	 * GameThread and then clears it.
	 */
	private boolean freshStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		outerLayout = findViewById(R.id.outerLayout);
		gameEntryModeSwitch = findViewById(R.id.gameEntryModeSwitch);
		playfield = findViewById(R.id.playfield);
		skinButton = findViewById(R.id.skinButton);
		// This must be set before restoreGame, because there it picks the default entry mode.
		browserAvailable = browserAvailable();

		gc = new GraphicsConstants();
		gc.init(this);
		grid = new Grid();
		grid.init();
		// The cursors are given the grid, so the grid must exist first.
		smallCursor = new SmallCursor(grid, this);
		bigCursor = new BigCursor(grid, this);
		ageVerification = new AgeVerification(this);
		storage = new Storage(getRString(R.string.storageUrl));
		sc = new SoundConstants();
		sc.init(this);

		// restoreGame needs gc, ageVerification and the grid to be built already.
		restoreGame(savedInstanceState);
		freshStart = savedInstanceState == null;

		// Checked means direct entry (confirmMoves 0); unchecked means confirm mode (1).
		gameEntryModeSwitch.setChecked(GameConstants.confirmMoves == 0);
		gameEntryModeSwitch.setOnCheckedChangeListener((button, checked) -> GameConstants.confirmMoves = checked ? 0 : 1);
		findViewById(R.id.newGameButton).setOnClickListener(v -> showNewGameDialog());
		skinButton.setOnClickListener(v -> nextSkin());
		findViewById(R.id.menuButton).setOnClickListener(v -> new AboutDialog(this, this).show());
		// The default focus highlight exists only from API level 26 on, so older versions skip the
		// call.
		if (Build.VERSION.SDK_INT >= 26) PlayfieldApiHelper.setDefaultFocusHighlight(playfield, false);

		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		consentInformation.requestConsentInfoUpdate(this, new ConsentRequestParameters.Builder().build(),
				() -> loadConsentForm(false),
				error -> Log.w(GameConstants.LOG_NAME, "Consent update failed: " + error.getMessage()));
	}

	/**
	 * Reads back what onPause saved; with nothing saved, or a board that does not read, a new game
	 * starts. The tutorial starts on a fresh start until it was shown once.
	 */
	private void restoreGame(Bundle savedInstanceState) {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		GameConstants.levelPlayer1 = prefs.getInt("levelPlayer1", 0);
		GameConstants.levelPlayer2 = prefs.getInt("levelPlayer2", 0);
		// Without a browser, moves are entered directly by default.
		GameConstants.confirmMoves = prefs.getInt("confirmMoves", browserAvailable ? 1 : 0);
		GameConstants.playSound = prefs.getBoolean("playSound", true);
		GameConstants.graphics = prefs.getInt("graphics", GameConstants.MIN_TYPE);
		GameConstants.tutorialShown = prefs.getBoolean("tutorialShown", false);
		ageVerification.getFromPreferences(prefs);
		if (grid.fromString(prefs.getString("board", ""))) {
			// Grid.toString keeps the boxes but not the points, so fillField counts them again.
			for (int x = 0; x < GameConstants.COLUMNS; x++) {
				for (int y = 0; y < GameConstants.ROWS; y++) {
					if (grid.playfield[x][y].isFilled()) grid.fillField(x, y, grid.playfield[x][y].getContent());
				}
			}
			// A pending confirmation is never saved, so it is dropped when a board is restored.
			GameConstants.currentPlayer = prefs.getInt("currentPlayer", GameConstants.PLAYER1);
			GameConstants.gameStatus = prefs.getInt("gameStatus", GameConstants.IN_GAME);
			GameConstants.confirmCoordinates = null;
		} else {
			GameConstants.GRID_SIZE = 9;
			playfield.startGame(GameConstants.IN_GAME);
		}
		if (savedInstanceState != null) {
			gc.story.restoreState(savedInstanceState.getBundle("story"));
			ageVerification.restoreState(savedInstanceState.getBundle("ageVerification"));
		} else if (!GameConstants.tutorialShown) {
			toTutorial();
		}
		// This applies the tutorial's wait mode and highlights to the switch and Skin button,
		// whichever branch ran.
		playfield.storyChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// New threads are needed because onPause only flags the old ones to stop.
		gameThread = new GameThread(this, storage, "dotsandboxes", freshStart);
		freshStart = false;
		cpuMoveThread = new CPUMoveThread();
		// Fields are set before start so each thread sees them when it runs.
		cpuMoveThread.playfield = playfield;
		soundThread = new SoundThread();
		soundThread.context = this;
		soundThread.sc = sc;
		reloadAdUrls = true;
		gameThread.start();
		cpuMoveThread.start();
		soundThread.start();
		// This must come after cpuMoveThread exists, since triggerCPUMove does nothing while it is
		// null; it resumes a CPU turn that was pending at pause.
		playfield.triggerCPUMove();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The threads are only flagged here and are not joined.
		gameThread.dropDead = true;
		cpuMoveThread.dropDead = true;
		soundThread.dropDead = true;
		SharedPreferences.Editor ed = getPreferences(MODE_PRIVATE).edit();
		// The keys below match those restoreGame reads; changing one on either side loses that
		// setting.
		ed.putString("board", grid.toString());
		ed.putInt("currentPlayer", GameConstants.currentPlayer);
		ed.putInt("levelPlayer1", GameConstants.levelPlayer1);
		ed.putInt("levelPlayer2", GameConstants.levelPlayer2);
		ed.putInt("confirmMoves", GameConstants.confirmMoves);
		ed.putBoolean("playSound", GameConstants.playSound);
		ed.putInt("graphics", GameConstants.graphics);
		ed.putBoolean("tutorialShown", GameConstants.tutorialShown);
		ed.putInt("gameStatus", GameConstants.gameStatus);
		ageVerification.saveToPreferences(ed);
		// apply writes to disk in the background and does not block onPause.
		ed.apply();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Unlike the preferences, the tutorial story and the age check survive only a recreation
		// of the activity.
		outState.putBundle("story", gc.story.saveState());
		outState.putBundle("ageVerification", ageVerification.saveState());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The wait lasts at most one second; an interrupt is ignored and the release goes ahead.
		try {
			// The sound thread must have let go of the pool before it is released.
			if (soundThread != null) soundThread.join(1000);
		} catch (InterruptedException e) {
		}
		if (sc.soundsLoaded) sc.releaseAll(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware Menu key opens the same About dialog as the menu button.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			new AboutDialog(this, this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * May be called from any thread: the Playfield redraws on the UI thread.
	 */
	public void repaint() {
		playfield.postInvalidate();
	}

	public String getRString(int id) {
		return getResources().getString(id);
	}

	public boolean browserAvailable() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com"));
		return intent.resolveActivity(getPackageManager()) != null;
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void innerShowAbout() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.about)
				.setMessage(getRString(R.string.app_name) + " " + BuildConfig.VERSION_NAME)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	public void showMoreGames() {
		// Only the first URL is used. An empty array, which Storage keeps until a read succeeds,
		// shows a failure toast.
		String[] adUrls = storage.adUrls;
		if (adUrls.length > 0) openUrl(adUrls[0]);
		else showToast(getRString(R.string.operationFailed));
	}

	private void openUrl(String url) {
		try {
			// This fails with a toast when no app handles the URL, for example a market link on a
			// device without a store.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			showToast(getRString(R.string.operationFailed));
		}
	}

	public void toTutorial() {
		gc.story.reset();
		playfield.startGame(GameConstants.IN_TUTORIAL);
	}

	public void loadConsentForm(boolean force) {
		// force skips both the consent-status check and the adult check.
		if (force || (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED
				&& ageVerification.userIsAdult())) {
			UserMessagingPlatform.loadConsentForm(this,
					form -> form.show(this, error -> Log.i(GameConstants.LOG_NAME, "Consent form closed")),
					error -> Log.w(GameConstants.LOG_NAME, "Consent form failed: " + error.getMessage()));
		}
	}

	public void actionAgeVerificationStatus(boolean adult) {
		// The age result is saved at once instead of waiting for onPause.
		SharedPreferences.Editor ed = getPreferences(MODE_PRIVATE).edit();
		ageVerification.saveToPreferences(ed);
		ed.apply();
		if (adult) loadConsentForm(false);
	}

	public void showUpdateDialog() {
		new AlertDialog.Builder(this)
				.setMessage(R.string.updateAvailable)
				.setPositiveButton(R.string.update, (dialog, which) -> openUrl("market://details?id=" + getPackageName()))
				.setNegativeButton(R.string.later, null)
				.show();
	}

	public void switchToDesiredGameStatus() {
		// Assigning the status and calling repaint can be done from any thread.
		GameConstants.gameStatus = GameConstants.desiredGameStatus;
		repaint();
	}

	/**
	 * Chooses the board size (GRID_SIZE 1 to 9) and each player's level (0 is human); OK starts
	 * the game.
	 */
	void showNewGameDialog() {
		View view = getLayoutInflater().inflate(R.layout.new_game_dialog, null);
		Spinner size = view.findViewById(R.id.sizeSpinner);
		Spinner player1 = view.findViewById(R.id.player1Spinner);
		Spinner player2 = view.findViewById(R.id.player2Spinner);
		// Spinner positions are GRID_SIZE minus one and the level itself; for example, GRID_SIZE 9
		// selects position 8.
		size.setSelection(GameConstants.GRID_SIZE - 1);
		player1.setSelection(GameConstants.levelPlayer1);
		player2.setSelection(GameConstants.levelPlayer2);
		new AlertDialog.Builder(this)
				.setTitle(R.string.newGame)
				.setView(view)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					// Position 2 gives GRID_SIZE 3.
					GameConstants.GRID_SIZE = size.getSelectedItemPosition() + 1;
					GameConstants.levelPlayer1 = player1.getSelectedItemPosition();
					GameConstants.levelPlayer2 = player2.getSelectedItemPosition();
					playfield.startGame(GameConstants.IN_GAME);
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	void nextSkin() {
		// This cycles from MIN_TYPE to MAX_TYPE and wraps to MIN_TYPE after MAX_TYPE.
		GameConstants.graphics = GameConstants.graphics >= GameConstants.MAX_TYPE ? GameConstants.MIN_TYPE : GameConstants.graphics + 1;
		// Fields redraw only when marked; Playfield also clears its bitmap when the skin differs.
		grid.markForRepaint();
		repaint();
	}
}
