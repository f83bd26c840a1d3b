/*
 * Records game results per mode in the preferences held by Options and shows them on a screen for
 * one game family. Each mode's keys are a prefix chosen by getPrefix followed by a stat name, so
 * each Solitaire draw count, FreeCell and each Spider suit count keep separate counters. Vegas
 * Solitaire is tracked under its own money-based rules. The static win and lose methods update
 * counts, streaks and bests in one editor that is applied at the end. onCreate reads the same keys
 * back into parallel panels.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Game;
import link.cardsanddice.solitaire.game.SolitaireGame;
import link.cardsanddice.solitaire.game.SpiderGame;
import link.cardsanddice.solitaire.util.FormatUtils;
import link.cardsanddice.solitaire.util.MathUtils;

public class Statistics extends AppCompatActivity {

    private static final String best_moves = "best_moves";

    private static final String best_time = "best_time";

    private static final String freecell = "stat_freecell_";

    private static final String high_score = "high_score";

    private static final String lose_money = "lose_money";

    private static final String lose_streak = "lose_streak";

    private static final String money = "money";

    private static final String played = "played";

    private static final String solitaire_1 = "stat_solitaire_1_";

    private static final String solitaire_3 = "stat_solitaire_3_";

    private static final String spider_1 = "stat_spider_1_";

    private static final String spider_2 = "stat_spider_2_";

    private static final String spider_3 = "stat_spider_3_";

    private static final String spider_4 = "stat_spider_4_";

    /**
     * The current streak is stored as one signed number: positive counts consecutive wins,
     * negative counts consecutive losses.
     */
    private static final String streak = "streak";

    private static final String total_moves = "total_mvoes";

    private static final String total_time = "total_time";

    private static final String vegas = "stat_vegas_";

    public static final String vegas_money = "stat_vegas_money";

    private static final String win_money = "win_money";

    private static final String win_streak = "win_streak";

    private static final String won = "won";

    /**
     * Each prefix array lines up with the id array of the same family: entry i names the keys
     * shown in the panel whose id sits at index i.
     */
    private static String[] solitaires = {
        solitaire_1, solitaire_3
    };

    private static String[] freecells = {
        freecell
    };

    private static String[] spiders = {
        spider_1, spider_2, spider_3, spider_4
    };

    private static int[] solitaire_ids = {
        R.id.draw_1, R.id.draw_3
    };

    private static int[] freecell_ids = {
        R.id.freecell
    };

    private static int[] spider_ids = {
        R.id.spider_1_suit, R.id.spider_2_suits, R.id.spider_3_suits, R.id.spider_4_suits
    };

    private static void addInt(SharedPreferences.Editor editor, String key) {
        addInt(editor, key, 1);
    }

    /**
     * Adds value to the stored number and stages the sum in editor; nothing is saved until apply.
     */
    private static void addInt(
        SharedPreferences.Editor editor, String key, int value) {

        value += Options.getInt(key);

        editor.putInt(key, value);
    }

    /**
     * Integer division rounded by MathUtils. It returns 0 instead of failing when b is zero, so
     * averages and percentages for a mode with no games show 0.
     */
    private static int divide(int a, int b) {
        int result = 0;

        if (b != 0) {
            result = MathUtils.divideAndRound(a, b);
        }

        return result;
    }

    /**
     * Vegas mode takes precedence over the draw count, so both draw variants share the Vegas keys.
     * The result is null for an unknown type or a Spider suit count outside 1 to 4, and then win
     * and lose record nothing and return false.
     */
    private static String getPrefix(Game game) {
        String prefix = null;

        if (game.getType() == Game.SOLITAIRE) {
            SolitaireGame solitaire = (SolitaireGame)game;

            if (solitaire.isVegasMode()) {
                prefix = vegas;
            } else {
                prefix = solitaire.isDrawThree() ? solitaire_3 : solitaire_1;
            }
        } else if (game.getType() == Game.FREECELL) {
            prefix = freecell;
        } else if (game.getType() == Game.SPIDER) {
            SpiderGame spider = (SpiderGame)game;

            switch (spider.getSuits()) {
                case 1:
                    prefix = spider_1;
                    break;
                case 2:
                    prefix = spider_2;
                    break;
                case 3:
                    prefix = spider_3;
                    break;
                case 4:
                    prefix = spider_4;
                    break;
            }
        }

        return prefix;
    }

    /**
     * Counts a loss for the game's mode and skips easter-egg games. Vegas games go through
     * vegas(), which decides win or loss from the score alone.
     */
    public static boolean lose(Game game) {
        boolean lost = false;

        if (!game.isEasterEgg()) {
            String prefix = getPrefix(game);

            if (prefix != null) {
                lost = true;

                if (prefix.equals(vegas)) {
                    vegas(game);
                } else {
                    SharedPreferences.Editor editor = Options.edit();

                    addInt(editor, prefix + played);

                    // A win streak resets before the loss is counted: a stored 3 becomes -1 and a
                    // stored -2 becomes -3, and the longest losing streak is then raised to 3 if
                    // that exceeds its stored value.
                    int streak = Math.min(Options.getInt(prefix + Statistics.streak), 0) - 1;

                    editor.putInt(prefix + Statistics.streak, streak);

                    setLarger(editor, prefix + lose_streak, -streak);

                    editor.apply();
                }
            }
        }

        return lost;
    }

    /**
     * For 7 wins in 9 games, this formats divide(700, 9) followed by a percent sign.
     */
    private static String percentage(int a, int b) {
        String percentage = (divide(a * 100, b)) + "%";

        return percentage;
    }

    private static void setLarger(
        SharedPreferences.Editor editor, String key, int value) {

        if (value > Options.getInt(key)) {
            editor.putInt(key, value);
        }
    }

    private static void setSmaller(
        SharedPreferences.Editor editor, String key, int value) {

        // The Integer.MAX_VALUE default means the first recorded win always sets the best time or
        // best moves.
        if (value < Options.getInt(key, Integer.MAX_VALUE)) {
            editor.putInt(key, value);
        }
    }

    /**
     * Opens the statistics screen for one game type, passed as the extra that onCreate reads back.
     */
    public static void show(Context context, int type) {
        Intent intent = new Intent(context, Statistics.class);

        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    private void text(View view, int id, int value) {
        text(view, id, Integer.toString(value));
    }

    private void text(View view, int id, String value) {
        TextView textView = (TextView)view.findViewById(id);

        textView.setText(value);
    }

    /**
     * A Vegas game counts as won when its final score is not negative. The high score is compared
     * with the game's own score, using -52 as the stored default, before any cumulative total is
     * added. In cumulative mode the stored money is that total plus the score; for example, a
     * score of 15 with Options.vegas_money at 30 stores 45 and may raise the largest win to 45.
     * Returns true in every case.
     */
    private static boolean vegas(Game game) {
        int score = game.getScore();
        boolean won = (score >= 0);

        SharedPreferences.Editor editor = Options.edit();

        addInt(editor, vegas + played);

        if (won) {
            addInt(editor, vegas + Statistics.won);
        }

        if (score > Options.getInt(vegas + high_score, -52)) {
            editor.putInt(vegas + high_score, score);
        }

        if (Options.vegas_cumulative) {
            score += Options.vegas_money;
        }

        editor.putInt(vegas + money, score);

        if (won) {
            setLarger(editor, vegas + win_money, score);
        } else {
            setLarger(editor, vegas + lose_money, -score);
        }

        editor.apply();

        return true;
    }

    /**
     * Records a win for the game's mode, skipping easter-egg games, and stages every update in one
     * editor that is applied once at the end.
     */
    public static boolean win(Game game) {
        boolean won = false;

        if (!game.isEasterEgg()) {
            String prefix = getPrefix(game);

            if (prefix != null) {
                won = true;

                if (prefix.equals(vegas)) {
                    won = vegas(game);
                } else {
                    SharedPreferences.Editor editor = Options.edit();

                    setLarger(editor, prefix + high_score, game.getScore());

                    addInt(editor, prefix + played);

                    addInt(editor, prefix + Statistics.won);

                    setSmaller(editor, prefix + best_time, game.getTime());

                    addInt(editor, prefix + total_time, game.getTime());

                    setSmaller(editor, prefix + best_moves, game.getMoves());

                    addInt(editor, prefix + total_moves, game.getMoves());

                    // A losing streak resets before the win is counted: a stored -4 becomes 1 and
                    // a stored 2 becomes 3, which may raise the longest winning streak.
                    int streak = Math.max(Options.getInt(prefix + Statistics.streak), 0) + 1;

                    editor.putInt(prefix + Statistics.streak, streak);

                    setLarger(editor, prefix + win_streak, streak);

                    editor.apply();
                }
            }
        }

        return won;
    }

    private void prepareToolbar(String title) {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById (R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Options.init(this);

        // A missing type defaults to Solitaire, and any type other than Solitaire or FreeCell
        // shows the Spider layout.
        int type = getIntent().getIntExtra("type", Game.SOLITAIRE);

        String[] names = null;
        int[] ids = null;
        String title = "";
        if (type == Game.SOLITAIRE) {
            setContentView(R.layout.statistics_solitaire);
            names = solitaires;
            ids = solitaire_ids;
            title = getResources().getText(R.string.solitaire).toString();
        } else if (type == Game.FREECELL) {
            setContentView(R.layout.statistics_freecell);
            names = freecells;
            ids = freecell_ids;
            title = getResources().getText(R.string.freecell).toString();
        } else {
            setContentView(R.layout.statistics_spider);
            names = spiders;
            ids = spider_ids;
            title = getResources().getText(R.string.spider).toString();
        }

        prepareToolbar(title);

        // Fills one panel per mode. The same view ids are looked up inside each panel, so every
        // layout must repeat them under each panel.
        for (int i = 0; i < names.length; i++) {
            String prefix = names[i];
            View view = findViewById(ids[i]);

            text(view, R.id.high_score, Options.getInt(prefix + high_score));

            int totalGames = Options.getInt(prefix + played);

            text(view, R.id.game_played, totalGames);

            int gameWon = Options.getInt(prefix + won);

            text(view, R.id.game_won, gameWon);

            text(view, R.id.win_percentage, percentage(gameWon, totalGames));

            text(view, R.id.shortest_winning_time, FormatUtils.time(Options.getInt(prefix + best_time)));

            // The averages divide totals by wins only, because time and moves are added to the
            // totals only when a game is won.
            text(view, R.id.average_winning_time, FormatUtils.time(divide(Options.getInt(prefix + total_time), gameWon)));

            text(view, R.id.fewest_wining_moves, Options.getInt(prefix + best_moves));

            text(view, R.id.average_wining_moves, divide(Options.getInt(prefix + total_moves), gameWon));

            text(view, R.id.longest_winning_streak, Options.getInt(prefix + win_streak));

            text(view, R.id.longest_losing_streak, Options.getInt(prefix + lose_streak));

            text(view, R.id.current_streak, Options.getInt(prefix + streak));
        }

        // Only the Solitaire layout has the Vegas panel, which shows money instead of time and
        // moves.
        if (type == Game.SOLITAIRE) {
            View view = findViewById(R.id.vegas);

            text(view, R.id.high_score, FormatUtils.vegasScore(Options.getInt(vegas + high_score, -52)));

            int totalGames = Options.getInt(vegas + played);

            text(view, R.id.game_played, totalGames);

            int gameWon = Options.getInt(vegas + won);

            text(view, R.id.game_won, gameWon);

            text(view, R.id.win_percentage, percentage(gameWon, totalGames));

            text(view, R.id.most_money_won, FormatUtils.vegasScore(Options.getInt(vegas + win_money)));

            text(view, R.id.most_money_lost, FormatUtils.vegasScore(Options.getInt(vegas + lose_money)));

            text(view, R.id.current_money, FormatUtils.vegasScore(Options.getInt(vegas + money)));
        }
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        // The toolbar's up arrow closes the screen, and every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

}
