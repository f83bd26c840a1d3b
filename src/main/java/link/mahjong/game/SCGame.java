/*
 * Runs the board of a layered tile-matching game on two libGDX stages: stage holds the toolbar,
 * timer and dialogs, and stage2 holds the background and the tiles. setImage builds every widget
 * and listener, reads the level file and fills the static majiangs grid, indexed
 * [ceng][hang][lie], through readGKData, which also shuffles it. A touch on a full-screen image is
 * mapped to a grid cell, and two free tiles whose piece values differ by a multiple of 100 are
 * removed into historys, from which undo restores the last pair. After each change
 * allFormatPosition re-adds the tile actors in back-to-front order. allHint, allRandomB and the
 * touch handler share one freedom test, verifyCent plus verifyLeftRight, and most methods read the
 * static fields setImage fills, so setImage runs first.
 */
package link.mahjong.game;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Delay;
import com.badlogic.gdx.scenes.scene2d.actions.MoveBy;
import com.badlogic.gdx.scenes.scene2d.actions.MoveTo;
import com.badlogic.gdx.scenes.scene2d.actions.Parallel;
import com.badlogic.gdx.scenes.scene2d.actions.RotateBy;
import com.badlogic.gdx.scenes.scene2d.actions.RotateTo;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleTo;
import com.badlogic.gdx.scenes.scene2d.actions.Sequence;
import com.badlogic.gdx.scenes.scene2d.ui.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import link.mahjong.mahjong.MainMahjong;

public class SCGame {

	private static Screen screen;
	private static Stage stage;
	private static Stage stage2;
	public static HashMap<String, Widget> images;
	private static TextureAtlas atlas;
	public static Image imageHint;
	/**
	 * Grid size 5 x 7 x 15 = 525 cells; readGKData only accepts a level string with exactly that
	 * many entries.
	 */
	private static final int MJCENG = 5;
	private static final int MJHANG = 7;
	private static final int MJLIE = 15;

	/**
	 * Screen position of a cell: x = lie*43 + 73 - ceng*5 - offsetx and y = 380 - hang*59 + ceng*7
	 * + offsety. Each ceng step moves a tile 5 px left and 7 px up. For [1][2][3] with site 0 this
	 * gives x = 129 + 73 - 5 = 197 and y = 380 - 118 + 7 = 269.
	 */
	private static final int offsetXX = 43;
	private static final int offsetYY = 59;
	private static final int offsetCengX = 5;
	private static final int offsetCengY = 7;

	private static final int XX = 73;
	private static final int YY = 380;

	/**
	 * A null cell is empty. A removed tile's cell is set to null and its MaJiang lives on in
	 * historys.
	 */
	private static MaJiang[][][] majiangs;
	/**
	 * Removed tiles in removal order; undo pops the last two.
	 */
	private static ArrayList<History> historys;
	/**
	 * Actors of removed tiles, still playing their fall animation. allFormatPosition re-adds them
	 * after the board so they draw on top.
	 */
	private static ArrayList<Widget> imSubPiece;

	/**
	 * Cell of the selected tile, with -1 in all three when nothing is selected.
	 */
	private static int choosePieceC = -1, choosePieceX = -1, choosePieceY = -1;
	/**
	 * Number of free tiles found by the last allHighLight; allRandomPiece reads it.
	 */
	private static int countHighLight = 0;
	private static int editGKNumber = 0;
	/**
	 * Timer position that time moves and clamps to 0..imgameTime.size(); a higher value earns
	 * fewer stars.
	 */
	private static int icount = 0;
	/**
	 * Rotates through the candidate values in allHint so repeated hints point at different groups.
	 */
	private static int indexHitPiece = 0;
	public static boolean meneishide = true;

	/**
	 * When non-null, shows the tile count computed in allFormatPosition.
	 */
	private static Label labelPieceCount = null;

	/**
	 * Level strings keyed by the text before '#', filled by readGKFile.
	 */
	private static HashMap<String, String> gkstrReadFromFile = new HashMap<String, String>();

	private static int putCeng = 0, putSite = 0;

	/**
	 * Switches each tile, each background cell and each removed tile to the atlas regions of the
	 * style CP.getStyle(true) returns, then lays the board out again.
	 */
	private static void allChangStyle() {

		String style = CP.getStyle(true);
		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] != null) {
						((Image) majiangs[ceng][hang][lie].im)
								.setRegion(atlas.findRegion("mj"
										+ CP.getPieceString(majiangs[ceng][hang][lie].piece)
										+ style));
					}
				}
		// The 10 x 10 background grid is resized to the new region, so cell (i, j) sits at (rgw*i,
		// rgh*j).
		int rgw = atlas.findRegion("s01nbg" + style).getRegionWidth();
		int rgh = atlas.findRegion("s01nbg" + style).getRegionHeight();
		for (int i = 0; i < 10; ++i) {
			for (int j = 0; j < 10; ++j) {
				// The key is built left to right, with i*10 evaluated first: i = 2, j = 3 gives
				// "s01bgs" + 20 + 3 = "s01bgs203". This is the same form setImage uses when it
				// creates the cells.
				images.get("s01bgs" + i * 10 + j).x = rgw * i;
				images.get("s01bgs" + i * 10 + j).y = rgh * j;
				images.get("s01bgs" + i * 10 + j).width = rgw;
				images.get("s01bgs" + i * 10 + j).height = rgh;
				((Image) images.get("s01bgs" + i * 10 + j))
						.setRegion(atlas.findRegion("s01nbg" + style));
			}
		}
		// Removed tiles are restyled too, so a pair brought back by undo shows the current style.
		for (int i = 0; i < historys.size(); i++) {
			((Image) historys.get(i).mj.im).setRegion(atlas.findRegion("mj"
					+ CP.getPieceString(historys.get(i).mj.piece) + style));
		}
		allFormatPosition();
	}

	/**
	 * Resets the tint of every tile that has an image to plain white.
	 */
	private static void allClearHighLight() {
		for (int ceng = 0; ceng < MJCENG; ++ceng) {
			for (int hang = 0; hang < MJHANG; ++hang) {
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] != null) {
						if (majiangs[ceng][hang][lie].im == null)
							continue;
						majiangs[ceng][hang][lie].im.color.set(1, 1, 1, 1);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the drawing order on stage2, relying on actors added later drawing over those added
	 * earlier. The selection frame is taken off first and only put back next to the selected tile.
	 */
	private static void allFormatPosition() {
		stage2.removeActor(images.get("s04mjzz"));
		if (CP.isHighLight)
			allHighLight();
		int countpiec = 0;
		for (int c = 0; c < MJCENG; ++c) {
			// Walks each layer along diagonals where x = hang + lie and y = lie. x = 0 adds
			// [0][0]; x = 1 adds [1][0] and then [0][1], up to x = 20. Tiles with a smaller hang +
			// lie, and lower layers, therefore go under the rest.
			for (int x = 0; x < MJHANG + MJLIE - 1; ++x) {
				for (int y = 0; y <= x; ++y) {
					// Since y <= x, the test only trims the parts of a diagonal that lie outside
					// the 7 x 15 grid.
					if (x - y >= 0 && x - y < MJHANG && y < MJLIE) {
						if (majiangs[c][x - y][y] == null)
							continue;
						if (majiangs[c][x - y][y].im == null)
							continue;
						stage2.addActor(majiangs[c][x - y][y].im);
						++countpiec;
						if (slagChoose) {
							if (c == choosePieceC && x - y == choosePieceX
									&& y == choosePieceY) {
								stage2.addActor(images.get("s04mjzz"));
								// The frame sits 6 px left of the selected tile, at the same
								// height.
								images.get("s04mjzz").x = majiangs[c][x - y][y].im.x - 6;
								images.get("s04mjzz").y = majiangs[c][x - y][y].im.y;
							}
						}
					}
				}
			}
		}
		if (labelPieceCount != null) {
			labelPieceCount.setText(countpiec + "");
		}
		// Added after all tiles so the falling pairs stay visible above the board.
		for (int i = 0; i < imSubPiece.size(); i++) {
			stage2.addActor(imSubPiece.get(i));
		}
	}

	/**
	 * A tile is free when verifyCent and verifyLeftRight both pass. Free tiles turn white, and
	 * blocked ones turn grey-blue (0.6, 0.6, 0.7) only while CP.isHighLight is on. countHighLight
	 * is set to the number of free tiles.
	 */
	private static void allHighLight() {
		countHighLight = 0;
		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] != null) {
						if (verifyCent(ceng, hang, lie)
								&& verifyLeftRight(ceng, hang, lie)) {
							majiangs[ceng][hang][lie].im.color.set(1, 1, 1, 1);
							countHighLight++;
						} else {
							if (CP.isHighLight)
								majiangs[ceng][hang][lie].im.color.set(
										(float) 0.6, (float) 0.6, (float) 0.7, 1);
							else
								majiangs[ceng][hang][lie].im.color.set(1, 1, 1, 1);
						}
					}
				}
	}

	/**
	 * Scans the free tiles in grid order. When a tile matches an earlier free tile (difference a
	 * multiple of 100), its value goes into canpvs unless canpvs already holds it. For free pieces
	 * 5, 12, 105, only 105 is added, because 5 came before it. The result is whether any candidate
	 * exists.
	 */
	public static boolean allHint(boolean isShow) {
		ArrayList<Integer> canpvs = new ArrayList<Integer>();
		// Set on every call, including the silent checks made with isShow false.
		CP.isHint = true;

		ArrayList<Integer> freeValues = new ArrayList<Integer>();
		canpvs.clear();
		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] != null) {
						if (verifyCent(ceng, hang, lie)
								&& verifyLeftRight(ceng, hang, lie)) {
							for (int i = 0; i < freeValues.size(); ++i) {
								if (((majiangs[ceng][hang][lie].piece - freeValues.get(i)) % 100) == 0) {
									boolean isNew = true;
									for (int j = 0; j < canpvs.size(); ++j) {
										if (canpvs.get(j) == majiangs[ceng][hang][lie].piece) {
											isNew = false;
										}
									}
									if (isNew) {
										canpvs.add(majiangs[ceng][hang][lie].piece);
									}
								}
							}
							freeValues.add(majiangs[ceng][hang][lie].piece);
						}
					}
				}
		// Returns whether any free pair exists even when isShow is false. allRandomPiece and
		// subPieceAnmi use that to detect a dead board.
		boolean booHave = canpvs.size() > 0;
		// indexHitPiece is wrapped into range and then advanced, so successive hints cycle through
		// the candidates. With 3 candidates and an index of 4, candidate 1 is shown.
		if (isShow && booHave) {
			int count = 0;
			if (indexHitPiece < 0) {
				indexHitPiece = 0;
			} else {
				if (canpvs.size() == 0)
					indexHitPiece = 0;
				else
					indexHitPiece = indexHitPiece % canpvs.size();
			}
			int pvhn = canpvs.get(indexHitPiece);
			indexHitPiece++;
			// Wiggles the first two free tiles that match pvhn. booHave is then cleared, which
			// stops the hang and lie loops; the return value still comes from canpvs.
			for (int ceng = 0; ceng < MJCENG; ++ceng)
				for (int hang = 0; booHave && hang < MJHANG; ++hang)
					for (int lie = 0; booHave && lie < MJLIE; ++lie) {
						if (majiangs[ceng][hang][lie] != null) {
							if (verifyCent(ceng, hang, lie)
									&& verifyLeftRight(ceng, hang, lie)) {
								if (((majiangs[ceng][hang][lie].piece - pvhn)) % 100 == 0) {
									majiangs[ceng][hang][lie].im.action(Sequence.$(
											RotateTo.$(10, (float) 0.08),
											RotateTo.$(-10, (float) 0.16),
											RotateTo.$(10, (float) 0.16),
											RotateTo.$(-10, (float) 0.16),
											RotateTo.$(0, (float) 0.08)));
									count++;
									if (count == 2)
										booHave = false;
								}
							}
						}
					}
		}
		return canpvs.size() > 0;
	}

	private static void allRandom(boolean isAnim) {
		allRandomB(isAnim);
	}

	/**
	 * Gives the occupied cells new piece values while leaving the tiles where they are. Free cells
	 * take values from the front of the shuffled array and blocked cells from the back.
	 */
	private static void allRandomB(boolean isAnim) {
		if (isAnim) {
			// Purely visual: every tile flies to (375, 205), waits 0.2 s and flies back to its
			// cell. The piece values change at once below.
			for (int ceng = 0; ceng < MJCENG; ++ceng)
				for (int hang = 0; hang < MJHANG; ++hang)
					for (int lie = 0; lie < MJLIE; ++lie) {
						if (majiangs[ceng][hang][lie] == null)
							continue;
						if (majiangs[ceng][hang][lie].im == null)
							continue;
						majiangs[ceng][hang][lie].im.action(Sequence.$(
								MoveTo.$(375, 205, (float) 0.25),
								Delay.$((float) 0.2),
								MoveTo.$(lie * offsetXX + XX - ceng * offsetCengX
										- majiangs[ceng][hang][lie].offsetx, YY
										- hang * offsetYY + ceng * offsetCengY
										+ majiangs[ceng][hang][lie].offsety, (float) 0.25)));
					}
		}

		int count = 0;
		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] != null) {
						count++;
					}
				}
		// An empty board returns early, before any nextInt call.
		if (count < 1)
			return;
		int[] random = new int[count];
		boolean[] isCanMove = new boolean[count];
		int k = 0, countCan = 0;

		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] != null) {
						random[k] = majiangs[ceng][hang][lie].piece;
						isCanMove[k] = verifyCent(ceng, hang, lie)
								&& verifyLeftRight(ceng, hang, lie);
						if (isCanMove[k]) {
							countCan++;
						}
						k++;
					}
				}

		// After sorting, equal values sit in neighbouring slots 2k and 2k+1.
		Arrays.sort(random);

		Random rd = new Random();

		// Swap whole pairs so that matching pieces stay adjacent.
		for (int i = 0; i < 200; i++) {
			int r0 = rd.nextInt(count / 2);
			int r1 = rd.nextInt(count / 2);
			// Equal picks are bumped by one modulo the range; when the range is 1 they stay equal
			// and the round is skipped.
			if (r0 == r1) {
				r0++;
				r0 = r0 % (count / 2);
			}
			if (r0 == r1)
				continue;
			int t = random[r0 * 2];
			random[r0 * 2] = random[r1 * 2];
			random[r1 * 2] = t;

			t = random[r0 * 2 + 1];
			random[r0 * 2 + 1] = random[r1 * 2 + 1];
			random[r1 * 2 + 1] = t;
		}

		// Shuffles only the first countCan slots, which go to free cells.
		for (int i = 0; i < 200; i++) {
			int r0 = rd.nextInt(countCan);
			int r1 = rd.nextInt(countCan);
			if (r0 == r1) {
				r0++;
				r0 = r0 % (countCan);
			}
			if (r0 == r1)
				continue;
			int t = random[r0];
			random[r0] = random[r1];
			random[r1] = t;
		}
		// Shuffles the remaining slots among themselves, only when blocked tiles exist.
		if (count > countCan) {
			for (int i = 0; i < 200; i++) {
				int r0 = rd.nextInt(count - countCan);
				int r1 = rd.nextInt(count - countCan);
				if (r0 == r1) {
					r0++;
					r0 = r0 % (count - countCan);
				}
				if (r0 == r1)
					continue;
				int t = random[r0 + countCan];
				random[r0 + countCan] = random[r1 + countCan];
				random[r1 + countCan] = t;
			}
		}

		// Free cells draw forwards from the start of random and blocked cells backwards from its
		// end. For isCanMove = [T, F, T] and random = [a, b, c], rt = [a, c, b].
		int[] rt = new int[count];
		{
			int can = 0, cant = 0;
			for (int i = 0; i < count; ++i) {
				if (isCanMove[i]) {
					rt[i] = random[can];
					can++;
				} else {
					rt[i] = random[count - 1 - cant];
					cant++;
				}
			}
			int cell = 0;
			for (int ceng = 0; ceng < MJCENG; ++ceng)
				for (int hang = 0; hang < MJHANG; ++hang)
					for (int lie = 0; lie < MJLIE; ++lie) {
						if (majiangs[ceng][hang][lie] == null)
							continue;
						// The image is re-pointed to the new face using CP.getStyle(false).
						majiangs[ceng][hang][lie].piece = rt[cell];
						((Image) majiangs[ceng][hang][lie].im).setRegion(atlas.findRegion("mj"
								+ CP.getPieceString(rt[cell])
								+ CP.getStyle(false)));
						cell++;
					}
			allFormatPosition();
		}
	}

	/**
	 * Reshuffles with animation until allHint(false) finds a pair or 101 attempts have failed,
	 * then refreshes the tints.
	 */
	private static void allRandomPiece() {
		boolean again = true;
		int count = 0;
		allHighLight();
		// With only one free piece left, all pieces are first moved to a two-row block so a
		// shuffle can produce a playable board.
		if (countHighLight == 1) {
			packIntoTwoRows();
		}
		do {
			allRandom(true);
			if (allHint(false)) {
				again = false;
			} else {
				count++;

				if (count > 100) {
					again = false;
				}
			}
		} while (again);
		allHighLight();
	}

	/**
	 * Pops the actor in from nothing: it grows to 1.2 times its current scale in 0.1 s, then
	 * settles back in 0.05 s. The scale is read before it is zeroed.
	 */
	private static void animFromBig(Widget actor) {
		float scaleX = actor.scaleX;
		float scaleY = actor.scaleY;
		actor.scaleX = 0;
		actor.scaleY = 0;

		Action action = Sequence.$(
				ScaleTo.$(scaleX * 1.2f, scaleY * 1.2f,
						(float) 0.1), ScaleTo.$(scaleX, scaleY, (float) 0.05)
				);
		actor.action(action);
	}

	/**
	 * Restarts the timer and removes the first-run help dialog. Any exception is ignored, and the
	 * board touch handler calls this on every valid touch.
	 */
	public static void disTrainDialog() {
		try {
			CP.isTimeCount = true;
			stage.removeActor(images.get("s08helpdialog"));
			images.remove("s08helpdialog");
		} catch (Exception e) {

		}
	}

	/**
	 * Sends every tile to (375, 205) and clears the selection, or sends them back to the positions
	 * setPos would give.
	 */
	public static void hideBoard(boolean isHide) {
		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] == null)
						continue;
					if (majiangs[ceng][hang][lie].im == null)
						continue;
					int x = lie * offsetXX + XX - ceng * offsetCengX
							- majiangs[ceng][hang][lie].offsetx;
					int y = YY - hang * offsetYY + ceng * offsetCengY
							+ majiangs[ceng][hang][lie].offsety;
					if (isHide) {
						majiangs[ceng][hang][lie].im.action(MoveTo.$(375, 205, (float) 0.25));
						stage2.removeActor(images.get("s04mjzz"));
						choosePieceC =-1;
						choosePieceX =-1;
						choosePieceY =-1;
					} else {
						majiangs[ceng][hang][lie].im.action(MoveTo.$(x, y, (float) 0.25));
					}
				}
	}

	/**
	 * Counts tiles that have images. When none are left and isDialog is set, it stores the stars
	 * under index CP.nd*30 + CP.gk - 1 (nd = 1, gk = 5 gives 34), shows game over and plays its
	 * sound.
	 */
	private static int getPieceCount(boolean isDialog) {
		int count = 0;
		for (int ceng = 0; ceng < MJCENG; ++ceng) {
			for (int x = 0; x < MJHANG + MJLIE - 1; ++x) {
				for (int y = 0; y <= x; ++y) {
					if (x - y >= 0 && x - y < MJHANG && y < MJLIE) {
						if (majiangs[ceng][x - y][y] == null)
							continue;
						if (majiangs[ceng][x - y][y].im == null)
							continue;
						count++;
					}
				}
			}
		}
		if (count == 0 && isDialog) {
			Setting.setgk(CP.nd * 30 + CP.gk - 1,
					CP.starnum);
			((ScreenMainMenu) screen).setGameOver(CP.starnum);
			Setting.playSound("gmover");
		}
		return count;
	}

	static ArrayList<Two> md = new ArrayList<Two>();

	/**
	 * Records the positions of the toolbar widgets sgm1 to sgm16 into md, so it must run after
	 * setImage has created all of them.
	 */
	private static void getmenudata() {
		md.clear();
		for (int i = 1; i < 17; i++) {
			md.add(new Two(images.get("sgm" + i).x, images.get("sgm" + i).y));
		}
	}

	/**
	 * Takes every tile out of the grid in scan order and lays them out again in layer 0. No
	 * position is set here; the MoveTo in allRandomB, which allRandomPiece calls next, moves each
	 * image to its new cell.
	 */
	private static void packIntoTwoRows() {
		ArrayList<MaJiang> pieces = new ArrayList<MaJiang>();
		for (int ceng = 0; ceng < MJCENG; ++ceng)
			for (int hang = 0; hang < MJHANG; ++hang)
				for (int lie = 0; lie < MJLIE; ++lie) {
					if (majiangs[ceng][hang][lie] == null)
						continue;
					pieces.add(majiangs[ceng][hang][lie]);
					majiangs[ceng][hang][lie] = null;
				}
		for (int i = 0; i < pieces.size(); i++) {
			// Piece i goes to layer i/30, hang 2 + i%2, lie (5 + i/2) % 15. For example, i = 3
			// lands in [0][3][6] and i = 20 in [0][2][0]. The copy has site 0 and keeps the same
			// image.
			majiangs[i / 30][i % 2 + 2][(i / 2 + 5) % MJLIE] = new MaJiang(pieces.get(i));
		}
		pieces.clear();
	}

	/**
	 * The level string is split on ';' and used only when it has exactly 525 entries. An entry of
	 * 9 leaves the cell empty; any other number becomes that cell's site.
	 */
	private static void readGKData(int gk) {
		String[] datas = gkstrReadFromFile == null || gkstrReadFromFile.get(CP.getGKString(gk)) == null ? null : gkstrReadFromFile.get(CP.getGKString(gk)).split(";");
		if (datas != null && datas.length == MJCENG * MJHANG * MJLIE) {
			int count = 0;
			for (String data:datas){
				if (Integer.parseInt(data.trim()) != 9)
					count++;
			}
			if (count > 0) {
				int[] piece = new int[count];
				Random rd = new Random();
				boolean isNew = true;
				int p = 0;
				// Fills the four quarters of piece at once: each round picks an unused index from
				// 1 to 36 (36 becomes 436) and writes it at slot p of each quarter. With count =
				// 144, there are 36 rounds and all 36 indices are used.
				while (p < count / 4) {
					do {
						int index = rd.nextInt(36) + 1;
						if (index == 36)
							index = 436;
						isNew = true;
						// Scans the whole array, unfilled zeros included; indices start at 1, so a
						// zero never blocks a pick.
						for (int i = 0; i < count; ++i) {
							if (piece[i] == index) {
								isNew = false;
								break;
							}
						}
						if (isNew) {
							// Indices below 35 repeat the same value four times. 35 and 436 give
							// value, +100, +200 and +300, which still match one another because
							// matching compares the difference modulo 100.
							if (index < 35) {
								piece[p] = index;
								piece[p + count / 4] = index;
								piece[p + count / 2] = index;
								piece[p + count / 4 * 3] = index;
							} else if (index == 35 || index == 436) {
								piece[p] = index;
								piece[p + count / 4] = index + 100;
								piece[p + count / 2] = index + 200;
								piece[p + count / 4 * 3] = index + 300;
							}
							break;
						}
					} while (true);

					p++;
				}
				// cell advances in the for header, so it also moves past cells skipped with
				// continue and stays aligned with datas.
				int cell = 0, pieceIndex = 0;
				for (int ceng = 0; ceng < MJCENG; ++ceng)
					for (int hang = 0; hang < MJHANG; ++hang)
						for (int lie = 0; lie < MJLIE; ++lie, ++cell) {
							int site = Integer.parseInt(datas[cell].trim());
							if (site == 9)
								continue;
							majiangs[ceng][hang][lie] = new MaJiang("mj"
									+ CP.getPieceString(piece[pieceIndex])
									+ CP.getStyle(false), site, piece[pieceIndex]);
							setPos(majiangs[ceng][hang][lie], ceng, hang, lie);
							pieceIndex++;
						}
				// Shuffles the freshly placed values without animation; allRandomB also lays the
				// board out.
				allRandom(false);
			}
		}
	}

	/**
	 * Reads the internal file GUANKA line by line as key#value. A line that does not split into
	 * exactly two parts, such as "key#", is skipped, and a later duplicate key replaces the
	 * earlier one. On an error the trace is printed and the map keeps whatever was read.
	 */
	private static void readGKFile() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(Gdx.files
					.internal("GUANKA").read()));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("#");
				if (parts.length == 2) {
					gkstrReadFromFile.put(parts[0], parts[1]);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Set once any tile has been selected; allFormatPosition only draws the selection frame while
	 * it is true.
	 */
	private static boolean slagChoose = false;

	/**
	 * Shows goldCount as up to four digit images, sgm11 to sgm14, using regions "s08hint" + digit.
	 * Negative counts are raised to 0. For 347 it shows 3, 4 and 7 and hides sgm14. A count of
	 * 10000 or more leaves the digits unchanged.
	 */
	public static void setHintCount() {
		try {
			if (Setting.goldCount < 10) {
				if (Setting.goldCount < 0) {
					Setting.goldCount = 0;
				}
				images.get("sgm11").visible = (true);
				images.get("sgm12").visible = (false);
				images.get("sgm13").visible = (false);
				images.get("sgm14").visible = (false);
				((Image) images.get("sgm11")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount));
			} else if (Setting.goldCount < 100) {
				images.get("sgm11").visible = (true);
				images.get("sgm12").visible = (true);
				images.get("sgm13").visible = (false);
				images.get("sgm14").visible = (false);

				((Image) images.get("sgm11")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount / 10));
				((Image) images.get("sgm12")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount % 10));
			} else if (Setting.goldCount < 1000) {
				images.get("sgm11").visible = (true);
				images.get("sgm12").visible = (true);
				images.get("sgm13").visible = (true);
				images.get("sgm14").visible = (false);

				((Image) images.get("sgm11")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount / 100));
				((Image) images.get("sgm12")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount / 10 % 10));
				((Image) images.get("sgm13")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount % 10));
			} else if (Setting.goldCount < 10000) {
				images.get("sgm11").visible = (true);
				images.get("sgm12").visible = (true);
				images.get("sgm13").visible = (true);
				images.get("sgm14").visible = (true);

				((Image) images.get("sgm11")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount / 1000));
				((Image) images.get("sgm12")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount / 100 % 10));
				((Image) images.get("sgm13")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount / 10 % 10));
				((Image) images.get("sgm14")).setRegion(atlas.findRegion("s08hint"
						+ Setting.goldCount % 10));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the game screen in drawing order: first the stage2 background and the touch catcher,
	 * then the toolbar, timer and stars on stage, and last the level tiles on stage2.
	 */
	public static void setImage(final ScreenMainMenu cp, Stage s, Stage s2,
			final HashMap<String, Widget> im, TextureAtlas at) {
		CP.highlightcount = 1;
		CP.isHighLight = false;
		CP.isTimeCount = true;
		historys = new ArrayList<History>();
		imSubPiece = new ArrayList<Widget>();
		// The selection frame is created here, under the key "s04mjzz", before any tile exists.
		ScreenSet.showImage(s2, im, at, "s04mjzz", true, "s04mjzz");
		icount = 0;
		screen = cp;
		stage = s;
		stage2 = s2;
		images = im;
		atlas = at;
		ScreenMainMenu.stagegesture.clear();

		majiangs = new MaJiang[MJCENG][MJHANG][MJLIE];

		int rgw = at.findRegion("s01nbg" + CP.getStyle(false))
				.getRegionWidth();
		int rgh = at.findRegion("s01nbg" + CP.getStyle(false))
				.getRegionHeight();
		for (int i = 0; i < 10; ++i) {
			for (int j = 0; j < 10; ++j) {
				ScreenSet.showImage(s2, im, at,
						"s01nbg" + CP.getStyle(false), true, "s01bgs"
								+ i * 10 + j, ScreenSet.RE_HLEFT, rgw * i, ScreenSet.RE_VTOP, rgh * j);
			}
		}

		Image imbg = ScreenSet.showImage(s2, im, at, "s01nbgzz", true,
				"s01nbgzz");

		imbg.height = 480;
		imbg.width = 800;

		// An invisible 800 x 480 image whose click listener holds all the board selection logic.
		final Image pointnothing = ScreenSet.showImage(s2, images, atlas,
				"s00pointnothing", true, "s00pointnothing");
		pointnothing.height = 480;
		pointnothing.width = 800;

		pointnothing.setClickListener(new ClickListener() {
			// slagA marks a pair removed on this touch. hidemenuslag marks a touch that hit no
			// tile. im1 and im2 are the removed images, getC, getX and getY the touched cell, and
			// xx and yy per-layer half-cell coordinates.
			boolean slagA;
			private boolean hidemenuslag;
			Widget im1, im2;
			int getX, getY, getC;
			int[] xx = new int[MJCENG];
			int[] yy = new int[MJCENG];

			void amniSurroundPiece(Image image) {
				if (new Random().nextBoolean()) {
					Action action = Sequence.$(RotateTo.$(-3, (float) 0.04),
							RotateTo.$(3, (float) 0.08),
							RotateTo.$(-3, (float) 0.08), RotateTo.$(0, (float) 0.04));
					image.action(action);
				} else {
					Action action = Sequence.$(RotateTo.$(3, (float) 0.04),
							RotateTo.$(-3, (float) 0.08), RotateTo.$(3, (float) 0.08),
							RotateTo.$(0, (float) 0.04));
					image.action(action);
				}
			}

			public void click(Actor actor, float x, float y) {
				// Map the touch point to half-cell grid coordinates for each layer.
				for (int ceng = 0; ceng < MJCENG; ceng++) {
					// Converts the touch into half-cell units for each layer: yy = 2*(ceng*5 + x -
					// 73)/43 and xx = 2*(450 - y + ceng*7)/59. For x = 116, y = 400 and layer 0,
					// yy = 2 and xx = 1 (1.69 truncated). A negative result in any layer drops the
					// touch.
					yy[ceng] = (int) ((2 * (ceng * offsetCengX + x - XX) / (float) offsetXX));
					xx[ceng] = (int) (2 * (450 - y + ceng * offsetCengY) / (float) offsetYY);
					if (yy[ceng] < 0)
						return;
					if (xx[ceng] < 0)
						return;
				}
				// The steps run in a fixed order: select or remove, lay out unless the touch
				// missed, animate a removed pair, then leave a pause screen if one is open.
				disTrainDialog();
				hidemenuslag = false;
				subPairPiece();
				if (!hidemenuslag) {
					allFormatPosition();
				}
				if (slagA) {
					subPieceAnmi();
					slagA = false;
				}
				// No game-over check here; a cleared board is detected in subPieceAnmi through
				// getPieceCount(true).
				getPieceCount(false);
				if(im.get("gamepause1")!= null){
					if(CP.isPause){
						try {
							SCGamePause.disImage(s, im);
							meneishide = true;
							cp.setGamePause();
						} catch (Exception e) {

						}
					}
				}

			}

			// Searches from the top layer down for the piece under the touch point.
			boolean getPiecePosition() {
				MaJiang mj = null;
				boolean b = true;
				getC = 4;
				while (b && getC >= 0) {
					// Tries four cells: lie = (yy + j%2)/2 and hang = (xx + j/2)/2. A tile counts
					// only if its site equals j, so j says which half-cell shift the hit tile must
					// have.
					for (int j = 0; b && j < 4; ++j) {
						if (mj == null) {
							getY = (yy[getC] + j % 2) / 2;
							getX = (xx[getC] + j / 2) / 2;
							if (getX < 0 || getY < 0)
								continue;
							if (getX >= MJHANG)
								continue;
							if (getY >= MJLIE)
								continue;
							mj = majiangs[getC][getX][getY];
							if (mj == null)
								continue;
							if (mj.im == null)
								continue;
							if (mj.site != j) {
								mj = null;
								continue;
							}
							b = false;
						}
					}
					--getC;
				}
				// Undoes the final decrement, so getC is the layer where the tile was found, or 0
				// when none was.
				++getC;
				// A tile that was found must also be free to count as a hit.
				return b ? false
						: (getX < 0 || getY < 0
								|| getC < 0
								|| getC >= MJCENG
								|| getX >= MJHANG
								|| getY >= MJLIE
								|| majiangs[getC][getX][getY] == null
								|| majiangs[getC][getX][getY].im == null ? false
								: verifyCent(getC, getX, getY)
										&& verifyLeftRight(getC, getX, getY));
			}

			void subPairPiece() {
				if (getPiecePosition()) {
					meneishide = true;
					// A new tile is selected when nothing is selected or it does not match the
					// selection. Touching the selected tile again matches itself and returns at
					// the same-cell check.
					if (-1 == choosePieceC || -1 == choosePieceX
							|| -1 == choosePieceY
							|| ((majiangs[getC][getX][getY].piece - majiangs[choosePieceC][choosePieceX][choosePieceY].piece) % 100) != 0) {
						Setting.playSound("gmselect");
						choosePieceC = getC;
						choosePieceX = getX;
						choosePieceY = getY;
						slagChoose = true;
					} else {
						if (getC == choosePieceC && getX == choosePieceX
								&& getY == choosePieceY) {
							return;
						}
						Setting.playSound("gmsubpiece");
						slagA = true;
						im1 = majiangs[getC][getX][getY].im;
						im2 = majiangs[choosePieceC][choosePieceX][choosePieceY].im;

						// History gets the touched tile first and the selected one second; undo
						// restores both.
						subPiece(getC, getX, getY);
						subPiece(choosePieceC, choosePieceX, choosePieceY);
						// Each call to time(false) lowers icount by one. With CP.nd = 2 and
						// CP.small = 1, a removed pair moves the timer back (11 - 4)/1 = 7 steps.
						for (int i = 0; i < (((12 - 1) - CP.nd * 2)) / CP.small; i++) {
							SCGame.time(cp, stage, images, false);
						}
						allClearHighLight();
						choosePieceC = -1;
						choosePieceX = -1;
						choosePieceY = -1;
						getX = -1;
						getY = -1;
						getC = -1;
					}
				} else {

					// When the touched cell holds a blocked tile, that tile and its covering
					// neighbours wiggle. A touch on no tile instead toggles meneishide and skips
					// the layout.
					if (getC < MJCENG && getX < MJHANG && getY < MJLIE
							&& majiangs[getC][getX][getY] != null
							&& majiangs[getC][getX][getY].im != null) {
						Setting.playSound("gmerror");
						meneishide = true;
						majiangs[getC][getX][getY].im.action(Sequence.$(
								RotateTo.$(5, (float) 0.04),
								RotateTo.$(-5, (float) 0.08),
								RotateTo.$(5, (float) 0.08),
								RotateTo.$(-5, (float) 0.08),
								RotateTo.$(0, (float) 0.04)));
						// For site 0 or 1, the tiles beside it in the same hang wiggle, plus tiles
						// in hang + 1 whose site is 2 higher. Sites 2 and 3 look at hang - 1 for a
						// site 2 lower.
						if (majiangs[getC][getX][getY].site == 0
								|| majiangs[getC][getX][getY].site == 1) {
							if (getY > 0) {
								if (majiangs[getC][getX][getY - 1] != null
										&& majiangs[getC][getX][getY - 1].im != null) {
									amniSurroundPiece((Image) majiangs[getC][getX][getY - 1].im);
								}
							}
							if (getY + 1 < MJLIE) {
								if (majiangs[getC][getX][getY + 1] != null
										&& majiangs[getC][getX][getY + 1].im != null) {
									amniSurroundPiece((Image) majiangs[getC][getX][getY + 1].im);
								}
							}
							if (getY > 0 && getX + 1 < MJHANG) {
								if (majiangs[getC][getX + 1][getY - 1] != null
										&& majiangs[getC][getX + 1][getY - 1].im != null
										&& majiangs[getC][getX + 1][getY - 1].site
												- majiangs[getC][getX][getY].site == 2) {
									amniSurroundPiece((Image) majiangs[getC][getX + 1][getY - 1].im);
								}
							}
							if (getX + 1 < MJHANG && getY + 1 < MJLIE) {
								if (majiangs[getC][getX + 1][getY + 1] != null
										&& majiangs[getC][getX + 1][getY + 1].im != null
										&& majiangs[getC][getX + 1][getY + 1].site
												- majiangs[getC][getX][getY].site == 2) {
									amniSurroundPiece((Image) majiangs[getC][getX + 1][getY + 1].im);
								}
							}
						} else {
							if (getY > 0) {
								if (majiangs[getC][getX][getY - 1] != null
										&& majiangs[getC][getX][getY - 1].im != null) {
									amniSurroundPiece((Image) majiangs[getC][getX][getY - 1].im);
								}
							}
							if (getY + 1 < MJLIE) {
								if (majiangs[getC][getX][getY + 1] != null
										&& majiangs[getC][getX][getY + 1].im != null) {
									amniSurroundPiece((Image) majiangs[getC][getX][getY + 1].im);
								}
							}
							if (getY > 0 && getX > 0) {
								if (majiangs[getC][getX - 1][getY - 1] != null
										&& majiangs[getC][getX - 1][getY - 1].im != null
										&& majiangs[getC][getX - 1][getY - 1].site
												- majiangs[getC][getX][getY].site == -2) {
									amniSurroundPiece((Image) majiangs[getC][getX - 1][getY - 1].im);
								}
							}
							if (getX > 0 && getY + 1 < MJLIE) {
								if (majiangs[getC][getX - 1][getY + 1] != null
										&& majiangs[getC][getX - 1][getY + 1].im != null
										&& majiangs[getC][getX - 1][getY + 1].site
												- majiangs[getC][getX][getY].site == -2) {
									amniSurroundPiece((Image) majiangs[getC][getX - 1][getY + 1].im);
								}
							}
						}
						return;
					}
					meneishide = !meneishide;
					hidemenuslag = true;
				}

			}

			// Moves the tile from the grid onto historys; empty or image-less cells are ignored.
			void subPiece(int ceng, int hang, int lie) {
				if (majiangs[ceng][hang][lie] == null)
					return;
				if (majiangs[ceng][hang][lie].im == null)
					return;
				historys.add(new History(ceng, hang, lie, majiangs[ceng][hang][lie]));
				majiangs[ceng][hang][lie] = null;
			}

			// Both actors are re-added so the one lower on screen, or further left at equal
			// height, goes first and draws below. Each then spins 90 degrees and drops 500 px over
			// 1.3 s.
			void subPieceAnmi() {
				if (!slagA)
					return;
				if (im1 != null && im2 != null) {
					float x1 = im1.x;
					float y1 = im1.y;
					float x2 = im2.x;
					float y2 = im2.y;
					if (!(y1 > y2 || (y1 == y2 && x1 > x2))) {
						stage2.addActor(im1);
						stage2.addActor(im2);
						imSubPiece.add(im1);
						imSubPiece.add(im2);
					} else {
						stage2.addActor(im2);
						stage2.addActor(im1);
						imSubPiece.add(im2);
						imSubPiece.add(im1);
					}
					im1.action(Parallel.$(RotateBy.$(-90, (float) 1.3),
							MoveBy.$(0, -500, (float) 1.3)));
					im2.action(Parallel.$(RotateBy.$(90, (float) 1.3),
							MoveBy.$(0, -500, (float) 1.3)));
				}
				slagA = false;
				boolean isHint = allHint(false);
				// With tiles left but no free pair, the shuffle dialog pops up, the timer stops
				// and board touches are blocked until the dialog is clicked.
				if (!isHint && getPieceCount(true) > 0) {
					im.get("s08dailogshuffle").visible = true;
					stage.addActor(im.get("s08dailogshuffle"));
					im.get("s08dailogshuffle").action(Sequence.$(
							ScaleTo.$(0, 0, (float) 0.01),
							ScaleTo.$(1, 1, (float) 0.2)));
					CP.isTimeCount = false;
					pointnothing.touchable = false;
				}
			}
		});

		Image pause = ScreenSet.showImage(s, im, at, "s00pointblack", true,
				"sgm1");
		pause.height = 40;
		pause.width = 800;
		ScreenSet.showImage(s, im, at, "s08fenge", true, "sgm2", ScreenSet.RE_HLEFT, 190,
				ScreenSet.RE_VBOTTOM, 0);
		ScreenSet.showImage(s, im, at, "s08fenge", true, "sgm3", ScreenSet.RE_HLEFT, 330,
				ScreenSet.RE_VBOTTOM, 0);
		ScreenSet.showImage(s, im, at, "s08fenge", true, "sgm4", ScreenSet.RE_HLEFT, 470,
				ScreenSet.RE_VBOTTOM, 0);
		ScreenSet.showImage(s, im, at, "s08fenge", true, "sgm5", ScreenSet.RE_HLEFT, 610,
				ScreenSet.RE_VBOTTOM, 0);

		// Toggles highlighting. Only the first use costs time, 90/CP.small timer steps (90 when
		// small is 1), because highlightcount is then set to 0.
		ScreenSet.showImage(s, im, at, "s08highlight" + CP.isX, true,
				"sgm6", ScreenSet.RE_HLEFT, 500, ScreenSet.RE_VBOTTOM, 0).setClickListener(new ClickListener() {
			public void click(Actor ima, float x, float y) {
				if (CP.highlightcount >= 1) {
					for (int i = 0; i < 90 / CP.small; i++) {
						SCGame.time(cp, stage, images, true);
					}
					CP.highlightcount = 0;
				}
				Setting.playSound("gmhit");
				CP.isHighLight = !CP.isHighLight;
				if (CP.isHighLight)
					allHighLight();
				else
					allClearHighLight();
			}
		});

		ScreenSet.showImage(s, im, at, "s08theme" + CP.isX, true, "sgm7",
				ScreenSet.RE_HLEFT, 360, ScreenSet.RE_VBOTTOM, 0).setClickListener(new ClickListener() {
			public void click(Actor ima, float x, float y) {
				Setting.playSound("gmchangeskin");
				allChangStyle();
				Setting.setTheme(CP.mjstyle);
			}
		});

		// Each shuffle costs 30/CP.small timer steps and drops the current selection before
		// reshuffling.
		ScreenSet
				.showImage(s, im, at, "s08shuffle" + CP.isX, true,
						"sgm8", ScreenSet.RE_HLEFT, 220, ScreenSet.RE_VBOTTOM, 0)
				.setClickListener(new ClickListener() {
					public void click(Actor ima, float x, float y) {
						for (int i = 0; i < 30 / CP.small; i++) {
							SCGame.time(cp, stage, images, true);
						}
						choosePieceC = -1;
						choosePieceX = -1;
						choosePieceY = -1;
						Setting.playSound("gmshuff");
						stage2.removeActor(images.get("s04mjzz"));
						allRandomPiece();
					}
				});

		ScreenSet.showImage(s, im, at, "s08undo" + CP.isX, true, "sgm9",
				ScreenSet.RE_HLEFT, 80, ScreenSet.RE_VBOTTOM, 0).setClickListener(new ClickListener() {
			public void click(Actor ima, float x, float y) {
				undo();
			}
		});

		ScreenSet.showImage(s, im, at, "s08hint" + CP.isX, true,
				"sgm10", ScreenSet.RE_HLEFT, 620, ScreenSet.RE_VBOTTOM, 0).setClickListener(
				new ClickListener() {
					public void click(Actor ima, float x, float y) {
						Log.d("TagDice", "Setting.goldCount "+Setting.goldCount);
						Setting.playSound("gmhit");
						// A hint is only spent while goldCount is positive, and the new count is
						// saved at once. Otherwise the pause widgets and the rate prompt are
						// shown.
						if (Setting.goldCount > 0) {
							allHint(true);
							Setting.goldCount -= 1;
							Setting.savaHintCount();
						} else {
							SCGamePause.setImageWithoutMenu(cp, stage, im, atlas);
							SCGameOver.showRate(cp, stage, im, atlas, rgw);
							if (CP.isTimeCount){
								CP.isTimeCount = false;
								SCGameOver.showRate(cp, stage, im, atlas, rgw);
							}
						}
						setHintCount();
					}
				});
		// Digit slots 11 px apart; setHintCount then gives them the real digits and visibility.
		ScreenSet.showImage(s, im, at, "s08hint1", true, "sgm11", ScreenSet.RE_HLEFT,
				690, ScreenSet.RE_VBOTTOM, 13);
		ScreenSet.showImage(s, im, at, "s08hint5", true, "sgm12", ScreenSet.RE_HLEFT,
				701, ScreenSet.RE_VBOTTOM, 13);
		ScreenSet.showImage(s, im, at, "s08hint7", true, "sgm13", ScreenSet.RE_HLEFT,
				712, ScreenSet.RE_VBOTTOM, 13);
		ScreenSet.showImage(s, im, at, "s08hint9", true, "sgm14", ScreenSet.RE_HLEFT,
				723, ScreenSet.RE_VBOTTOM, 13);

		setHintCount();
		ScreenSet.showImage(s, im, at, "s04pause", true, "sgm15", ScreenSet.RE_HRIGHT,
				20, ScreenSet.RE_VTOP, 20).setClickListener(new ClickListener() {
			public void click(Actor ima, float x, float y) {
				Setting.playBTSound();
				meneishide = true;
				cp.setGamePause();
			}
		});
		ScreenSet.showImage(s, im, at, "s08help", true, "sgm16", ScreenSet.RE_HRIGHT,
				10000, ScreenSet.RE_VTOP, 20).setClickListener(new ClickListener() {
			public void click(Actor ima, float x, float y) {
				Setting.playBTSound();
				meneishide = true;
				cp.setGameHelp();
			}
		});

		// Hidden until subPieceAnmi finds no pair. Clicking it reverses what subPieceAnmi set: the
		// board is reshuffled, the timer restarts and touches are allowed again.
		ScreenSet.showImage(s, im, at, "s08dailogshuffle", false, ScreenSet.RE_HCENTER,
				0, ScreenSet.RE_VCENTER, 0).setClickListener(new ClickListener() {
			public void click(Actor actor, float x, float y) {
				Setting.playSound("gmshuff");
				stage2.removeActor(images.get("s04mjzz"));
				allRandomPiece();
				actor.visible = false;
				CP.isTimeCount = true;
				pointnothing.touchable = true;
			}
		});

		getmenudata();

		ScreenSet.showImage(s, im, at, "s08time1", true, ScreenSet.RE_HLEFT, 20, ScreenSet.RE_VTOP, 20);

		// The timer images are stored on cp, where time reads them.
		cp.imgameTime = ScreenSet.animUpToDown(false, true, s, im,
				at, "s08timex", ScreenSet.RE_HLEFT, 20, ScreenSet.RE_VTOP, 20);
		ScreenSet.showImage(s, im, at, "s08time2", true, ScreenSet.RE_HLEFT, 20, ScreenSet.RE_VTOP, 20);

		// Three stars 65 px apart; time hides s08star1 and s08star2 as icount grows.
		ScreenSet.showImage(s, im, at, "s08star", true, "s08star1", ScreenSet.RE_HLEFT,
				23, ScreenSet.RE_VTOP, 128);
		ScreenSet.showImage(s, im, at, "s08star", true, "s08star2", ScreenSet.RE_HLEFT,
				23, ScreenSet.RE_VTOP, 193);
		ScreenSet.showImage(s, im, at, "s08star", true, "s08star3", ScreenSet.RE_HLEFT,
				23, ScreenSet.RE_VTOP, 258);

		Gdx.app.log("MJ", "maybe set in game, cp.nd="+CP.nd);
		MainMahjong.get().getAdPolicy().add(CP.nd);
		
		ScreenSet.showImage(s, im, at, "s08fangda", true, ScreenSet.RE_HLEFT,
				10, ScreenSet.RE_VTOP, 310)
				.setClickListener(new ClickListener() {
					public void click(Actor ima, float x, float y) {
						ScreenMainMenu.stagegesture.fangda();
					}
				});

		ScreenSet.showImage(s, im, at, "s08suoxiao", true, ScreenSet.RE_HLEFT,
				10, ScreenSet.RE_VTOP, 380)
				.setClickListener(new ClickListener() {
					public void click(Actor ima, float x, float y) {
						ScreenMainMenu.stagegesture.suoxiao();
					}
				});

		// On the first run the help dialog appears and the timer waits; the next board touch
		// removes it through disTrainDialog.
		if (!Setting.isTrain) {
			ScreenSet.showImage(s, im, at, "s08helpdialog", true, ScreenSet.RE_HCENTER,
					0, ScreenSet.RE_VCENTER, 0);
			Setting.setTrain(true);
			CP.isTimeCount = false;
		}
		// The level is loaded last, so its tiles are added to stage2 after everything else there.
		readGKFile();
		readGKData(CP.nd * 30 + CP.gk);
		meneishide = true;
	}

	/**
	 * x is the hang and y the lie. It uses the same formula as allRandomB and hideBoard, so a
	 * restored tile lands where the shuffle animation would place it.
	 */
	private static void setPos(MaJiang mj, final int ceng, int x, int y) {
		mj.im.x = y * offsetXX + XX - ceng * offsetCengX - mj.offsetx;
		mj.im.y = YY - x * offsetYY + ceng * offsetCengY + mj.offsety;
	}

	/**
	 * Moves the timer by one step. Post-increment passes the old icount to timeshow, and the
	 * result is clamped to 0..size. With CP.small = 1, icount 179 gives 1 star, 150 gives 2 and
	 * 118 gives 3, since 118 is not above 8 + 110. The call does nothing without timer images.
	 */
	public static void time(ScreenMainMenu cp, Stage st, HashMap<String, Widget> im,
			boolean isadd) {
		if (cp.imgameTime == null || cp.imgameTime.size() <= 0)
			return;
		if (isadd) {
			ScreenSet.timeshow(false, cp.imgameTime, st, icount++);
		} else {
			ScreenSet.timeshow(true, cp.imgameTime, st, icount--);
		}
		if (icount < 0) {
			icount = 0;
		}
		if (icount > cp.imgameTime.size()) {
			icount = cp.imgameTime.size();
		}
		CP.starnum = 3;
		if (icount > 8 / CP.small + 170) {
			im.get("s08star1").visible = (false);
			im.get("s08star2").visible = (false);
			CP.starnum = 1;
		} else if (icount > 8 / CP.small + 110) {
			im.get("s08star1").visible = (false);
			im.get("s08star2").visible = (true);
			CP.starnum = 2;
		} else if (icount >= 0) {
			im.get("s08star1").visible = (true);
			im.get("s08star2").visible = (true);
		}
	}

	/**
	 * Restores only when at least two tiles were removed and two falling actors remain. Actions
	 * and rotation left by the fall are cleared before the tiles return to their cells and pop
	 * back in.
	 */
	static void undo() {
		if (historys.size() > 1 && imSubPiece.size() > 1) {
			History h1 = historys.get(historys.size() - 1);
			History h2 = historys.get(historys.size() - 2);
			historys.remove(historys.size() - 1);
			historys.remove(historys.size() - 1);
			imSubPiece.remove(imSubPiece.size() - 1);
			imSubPiece.remove(imSubPiece.size() - 1);
			majiangs[h1.ceng][h1.hang][h1.lie] = (h1.mj);
			majiangs[h2.ceng][h2.hang][h2.lie] = (h2.mj);
			h1.mj.im.clearActions();
			h2.mj.im.clearActions();
			h1.mj.im.rotation = 0;
			h2.mj.im.rotation = 0;
			setPos(h1.mj, h1.ceng, h1.hang, h1.lie);
			setPos(h2.mj, h2.ceng, h2.hang, h2.lie);
			allFormatPosition();
			animFromBig(h1.mj.im);
			animFromBig(h2.mj.im);
		}
	}

	/**
	 * A tile is blocked by any tile in the layer above that overlaps it. An odd site shifts a tile
	 * 25 px left and site 2 or 3 shifts it 35 px up. So a covering tile one lie to the right with
	 * an odd site, or one hang further with site 2 or 3, reaches into this cell depending on this
	 * tile's own site.
	 */
	private static boolean verifyCent(int ceng, int hang, int lie) {
		boolean isCanUse = true;
		int site = majiangs[ceng][hang][lie].site;
		// The tile directly above blocks whatever the sites are.
		if (ceng + 1 < MJCENG && majiangs[ceng + 1][hang][lie] != null) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && lie + 1 < MJLIE
				&& majiangs[ceng + 1][hang][lie + 1] != null
				&& (majiangs[ceng + 1][hang][lie + 1].site == 1 || majiangs[ceng + 1][hang][lie + 1].site == 3)
				&& (site == 0 || site == 2)) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && hang + 1 < MJHANG
				&& majiangs[ceng + 1][hang + 1][lie] != null
				&& (majiangs[ceng + 1][hang + 1][lie].site == 2 || majiangs[ceng + 1][hang + 1][lie].site == 3)
				&& (site == 0 || site == 1)) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && hang + 1 < MJHANG && lie + 1 < MJLIE
				&& majiangs[ceng + 1][hang + 1][lie + 1] != null
				&& majiangs[ceng + 1][hang + 1][lie + 1].site == 3 && site == 0) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && lie > 0 && majiangs[ceng + 1][hang][lie - 1] != null
				&& (majiangs[ceng + 1][hang][lie - 1].site == 0 || majiangs[ceng + 1][hang][lie - 1].site == 2)
				&& (site == 1 || site == 3)) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && hang + 1 < MJHANG && lie > 0
				&& majiangs[ceng + 1][hang + 1][lie - 1] != null
				&& majiangs[ceng + 1][hang + 1][lie - 1].site == 2 && site == 1) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && hang > 0 && majiangs[ceng + 1][hang - 1][lie] != null
				&& (majiangs[ceng + 1][hang - 1][lie].site == 0 || majiangs[ceng + 1][hang - 1][lie].site == 1)
				&& (site == 2 || site == 3)) {
			isCanUse = false;
		}
		if (ceng + 1 < MJCENG && hang > 0 && lie + 1 < MJLIE
				&& majiangs[ceng + 1][hang - 1][lie + 1] != null
				&& majiangs[ceng + 1][hang - 1][lie + 1].site == 1 && site == 2) {
			isCanUse = false;
		}

		if (ceng + 1 < MJCENG && hang > 0 && lie > 0
				&& majiangs[ceng + 1][hang - 1][lie - 1] != null
				&& majiangs[ceng + 1][hang - 1][lie - 1].site == 0 && site == 3) {
			isCanUse = false;
		}

		return isCanUse;
	}

	// Side neighbours are inspected, but they never block a piece.
	private static boolean verifyLeftRight(int ceng, int hang, int lie) {
		if (lie > 0 && majiangs[ceng][hang][lie - 1] != null) {
			int site = majiangs[ceng][hang][lie - 1].site - majiangs[ceng][hang][lie].site;
			if ((site == 0 || site == 2 || site == -2)
					&& lie + 1 < MJLIE && majiangs[ceng][hang][lie + 1] != null) {
				site = majiangs[ceng][hang][lie + 1].site - majiangs[ceng][hang][lie].site;
			}
		}
		return true;
	}

	/**
	 * A tile: piece is its value (tiles match when the difference is a multiple of 100), site its
	 * half-cell shift from 0 to 3, mj its region name and im its actor.
	 */
	static class MaJiang {
		int piece;
		int site;
		String mj;
		Widget im;
		int offsetx;
		int offsety;

		/**
		 * Shares the image of the tile it copies, but the site is reset to 0, so both offsets
		 * become 0.
		 */
		MaJiang(MaJiang mm) {
			this.mj = mm.mj;
			this.piece = mm.piece;
			this.im = mm.im;
			site = 0;
			offsetx = site % 2 == 1 ? 25 : 0;
			offsety = 0;
		}

		/**
		 * Creates the image on stage2 through ScreenSet.showImage with an empty key. An odd site
		 * gives offsetx 25 and a site above 1 gives offsety 35.
		 */
		MaJiang(String mj, int site, int piece) {
			this.mj = mj;
			this.piece = piece;
			this.im = ScreenSet.showImage(stage2, images, atlas, mj, true, "");
			this.site = site;
			offsetx = site % 2 == 1 ? 25 : 0;
			offsety = 0;
			if (site > 1)
				offsety = 35;
		}
	}

	/**
	 * The cell a removed tile came from, plus the tile itself, so undo can put it back in the same
	 * place.
	 */
	static class History {
		int ceng;
		int hang;
		int lie;
		MaJiang mj;

		History(int ceng, int hang, int lie, MaJiang mj) {
			this.ceng = ceng;
			this.hang = hang;
			this.lie = lie;
			this.mj = mj;
		}

	}

	/**
	 * Hides the rate widgets, resumes music2 and removes gamepause1 to gamepause5 from both the
	 * stage and the map. After that, the board touch handler's check for "gamepause1" finds
	 * nothing.
	 */
	public static void disImage(Stage stage, HashMap<String, Widget> im) {
		im.get("s05ratebg").visible = (false);
		im.get("s05raterate").visible = (false);
		im.get("s05ratelater").visible = (false);
		Setting.music2.play();
		for (int i = 1; i < 6; i++) {
			stage.removeActor(im.get("gamepause" + i));
			im.remove("gamepause" + i);
		}
		ScreenMainMenu.showFeature(0, false);
	}
	/**
	 * One x, y pair; md holds one for each toolbar widget.
	 */
	static class Two {
		float x, y;

		public Two(float x, float y) {
			this.x = x;
			this.y = y;
		}
	}
}
