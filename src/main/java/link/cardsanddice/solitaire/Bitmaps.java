/*
 * Builds and holds the bitmaps the game draws: the background, 52 card faces, card back, pile
 * markers, hint border, font glyphs, toolbar and icons, each sized by the SizeManager. A size
 * change calls sizeChanged, which runs load; each load step rebuilds its group only when its size
 * differs from the last one built. Changes to the background or card back preference reload just
 * that bitmap. setSizeManager must run before the first sizeChanged, and getters return null until
 * then.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.lang.ref.SoftReference;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Card;
import link.cardsanddice.solitaire.size.SizeListener;
import link.cardsanddice.solitaire.size.SizeManager;

public class Bitmaps implements OnSharedPreferenceChangeListener, SizeListener
{
    private static final String TAG = "Bitmaps";

    /**
     * Indexed by Options.background, so that value must be 0..3.
     */
    private static int[] bg_ids = {
            R.drawable.bg1,
            R.drawable.bg2,
            R.drawable.bg3,
            R.drawable.bg4,
    };

    //ids of card 0..12
    private static int[] card_black_ids = {
            R.drawable.card_black_a,
            R.drawable.card_black_2,
            R.drawable.card_black_3,
            R.drawable.card_black_4,
            R.drawable.card_black_5,
            R.drawable.card_black_6,
            R.drawable.card_black_7,
            R.drawable.card_black_8,
            R.drawable.card_black_9,
            R.drawable.card_black_10,
            R.drawable.card_black_j,
            R.drawable.card_black_q,
            R.drawable.card_black_k};
    /**
     * Same rank order as the black glyphs; used for suit rows 1 and 3.
     */
    private static int[] card_red_ids = {
            R.drawable.card_red_a,
            R.drawable.card_red_2,
            R.drawable.card_red_3,
            R.drawable.card_red_4,
            R.drawable.card_red_5,
            R.drawable.card_red_6,
            R.drawable.card_red_7,
            R.drawable.card_red_8,
            R.drawable.card_red_9,
            R.drawable.card_red_10,
            R.drawable.card_red_j,
            R.drawable.card_red_q,
            R.drawable.card_red_k};
    /**
     * Suit order spades, hearts, clubs, diamonds is the row order of cards, so Card.getSuit()
     * values must follow it.
     */
    private static int[] small_suit_ids = {
            R.drawable.small_spades,
            R.drawable.small_hearts,
            R.drawable.small_clubs,
            R.drawable.small_diamonds,
    };
    private static int[] large_suit_ids = {
            R.drawable.large_spades,
            R.drawable.large_hearts,
            R.drawable.large_clubs,
            R.drawable.large_diamonds,
    };
    /**
     * Per suit, index 0 is the pip picture used for A to 10, and indexes 1..3 are J, Q and K.
     */
    private static int[][] card_img_ids = {
            {
                R.drawable.card_img_spades,
                R.drawable.card_img_spades_j,
                R.drawable.card_img_spades_q,
                R.drawable.card_img_spades_k,
            },
            {
                R.drawable.card_img_hearts,
                R.drawable.card_img_hearts_j,
                R.drawable.card_img_hearts_q,
                R.drawable.card_img_hearts_k,
            },
            {
                R.drawable.card_img_clubs,
                R.drawable.card_img_clubs_j,
                R.drawable.card_img_clubs_q,
                R.drawable.card_img_clubs_k,
            },
            {
                R.drawable.card_img_diamonds,
                R.drawable.card_img_diamonds_j,
                R.drawable.card_img_diamonds_q,
                R.drawable.card_img_diamonds_k,
            }
    };
    /**
     * Indexed by Options.card_back.
     */
    private static int[] card_back_ids = {
            R.drawable.card_back1,
            R.drawable.card_back2,
            R.drawable.card_back3,
            R.drawable.card_back4,
    };
    /**
     * Indexed by suit in getSpider, in the same suit order as small_suit_ids.
     */
    private static int[] spider_ids = {
            R.drawable.spider_spades,
            R.drawable.spider_hearts,
            R.drawable.spider_clubs,
            R.drawable.spider_diamonds,
    };
    /**
     * Indexes 0..9 are the digits so getFont can use ch - '0'; the rest match the FONT_ constants.
     */
    private static int[] font_ids = {
            R.drawable.font_0,
            R.drawable.font_1,
            R.drawable.font_2,
            R.drawable.font_3,
            R.drawable.font_4,
            R.drawable.font_5,
            R.drawable.font_6,
            R.drawable.font_7,
            R.drawable.font_8,
            R.drawable.font_9,
            R.drawable.font_colon,
            R.drawable.font_minus,
            R.drawable.font_dollar,
            R.drawable.font_hash,
            R.drawable.font_moves,
            R.drawable.font_score,
            R.drawable.font_time,
            R.drawable.font_game,
    };
    /**
     * Order matches the ICON_ constants used with getIcon.
     */
    private static int[] icon_ids = {
            R.drawable.icon_hint,
            R.drawable.icon_undo,
            R.drawable.icon_complete,
            R.drawable.icon_settings,
            R.drawable.icon_game,
    };
    
    /**
     * Card faces are composed at this fixed design size, then scaled to the SizeManager card size.
     */
    private static final int CARD_W = 97;
    private static final int CARD_H = 143;

    /**
     * The picture spans x 0..97, y 44..143, filling the card's lower part in the 97x143 design.
     */
    private static final int CARD_IMG_W = 97;
    private static final int CARD_IMG_H = 99;
    private static final int CARD_IMG_X = 0;
    private static final int CARD_IMG_Y = 44;
    /**
     * Rank glyph box runs from (10,10) to (50,42), top left.
     */
    private static final int CARD_NUM_W = 40;
    private static final int CARD_NUM_H = 32;
    private static final int CARD_NUM_X = 10;
    private static final int CARD_NUM_Y = 10;
    /**
     * Large suit box runs from (60,4) to (92,42), top right.
     */
    private static final int LARGE_SUIT_W = 32;
    private static final int LARGE_SUIT_H = 38;
    private static final int LARGE_SUIT_X = 60;
    private static final int LARGE_SUIT_Y = 4;
    /**
     * Small suit box runs from (4,43) to (32,77), below the rank glyph.
     */
    private static final int SMALL_SUIT_W = 28;
    private static final int SMALL_SUIT_H = 34;
    private static final int SMALL_SUIT_X = 4;
    private static final int SMALL_SUIT_Y = 43;
    
    /**
     * Indexes into fonts, following the ten digit glyphs.
     */
    public static final int FONT_COLON = 10;
    public static final int FONT_MINUS = 11;
    public static final int FONT_DOLLAR = 12;
    public static final int FONT_HASH = 13;
    public static final int FONT_STRING_MOVES = 14;
    public static final int FONT_STRING_SCORE = 15;
    public static final int FONT_STRING_TIME = 16;
    public static final int FONT_STRING_GAME = 17;

    public static final int ICON_HINT = 0;
    public static final int ICON_UNDO = 1;
    public static final int ICON_COMPLETE = 2;
    public static final int ICON_SETTINGS = 3;
    public static final int ICON_GAME = 4;

    private Context context;
    /**
     * The background in use before the current one; held softly so memory pressure can free it.
     */
    private SoftReference<Bitmap> lastBgRef;
    private SizeManager sm;
    private Bitmap bg;
    /**
     * Indexed [suit][rank - 1]; replaced as a whole by loadCardsAndStacks.
     */
    private Bitmap[][] cards = new Bitmap[4][13];
    private Bitmap card_back;
    private Bitmap stack;
    private Bitmap foundation;
    private Bitmap deck;
    private Bitmap deck_no;
    private Bitmap hint_border;
    private Bitmap[] fonts = new Bitmap[font_ids.length];
    private Bitmap[] spiders = new Bitmap[4];
    private Bitmap toolbar;
    private Bitmap[] icons = new Bitmap[icon_ids.length];
    /**
     * Sizes the current bitmaps were built for; they start at 0, so the first load builds
     * everything.
     */
    private int _screenW;
    private int _screenH;
    private int _cardW;
    private int _cardH;
    private int _fontH;
    private int _toolbarH;
    private int _toolbarW;

    /**
     * Only registers for preference changes; no bitmap exists until sizeChanged runs load.
     */
    public Bitmaps(Context context)
    {
        this.context = context;
        Options.addListener(this);
    }

    /**
     * Recycles both the current and the cached background before loading, so a bitmap of the old
     * image cannot be picked up as a same-sized cache hit.
     */
    private void backgroundChanged()
    {
        Bitmap b = bg;
        // bg is cleared first so loadBackgroundUnchecked does not wrap the recycled bitmap in its
        // new soft reference.
        bg = null;

        if (b != null)
        {
            b.recycle();
            System.gc();
        }

        if (lastBgRef != null)
        {
            b = lastBgRef.get();
            lastBgRef.clear();
            lastBgRef = null;

            if (b != null)
            {
                b.recycle();
                System.gc();
            }
        }

        loadBackgroundUnchecked();
    }

    private static Bitmap createBitmap(int width, int height)
    {
        return createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * On any Throwable it logs, runs the GC, waits 20 ms and tries once more; a second failure is
     * thrown to the caller, where load ends the process.
     */
    private static Bitmap createBitmap(int width, int height, Bitmap.Config cfg)
    {
        Bitmap b;

        try
        {
            b = Bitmap.createBitmap(width, height, cfg);
        }
        catch (Throwable e)
        {
            Log.w(TAG, "createBitmap failed: out of memory", e);

            System.gc();

            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException ex)
            {
            }

            b = Bitmap.createBitmap(width, height, cfg);
        }

        return b;
    }

    /**
     * Bounds are in the 97x143 design space, placing the part on a card canvas.
     */
    private Drawable getDrawable(int id, int x, int y, int w, int h)
    {
        Drawable d = context.getResources().getDrawable(id);
        d.setBounds(x, y, x + w, y + h);
        return d;
    }

    /**
     * Every id gets the same bounds; used for one part across all ranks or suits.
     */
    private Drawable[] getDrawable(int[] ids, int x, int y, int w, int h)
    {
        Drawable[] dd = new Drawable[ids.length];

        for(int i = 0; i < ids.length; i++)
        {
            dd[i] = getDrawable(ids[i], x, y, w, h);
        }

        return dd;
    }

    /**
     * Each step skips itself when its size is unchanged; a failure in any step logs and exits with
     * status 1.
     */
    private void load()
    {
        try
        {
            loadBackground();
            loadCardsAndStacks();
            loadFonts();
            loadToolbar();
            System.gc();
        }
        catch (Throwable e)
        {
            Log.d("TagSolitaire", "load failed, exit...",e);
            System.exit(1);
        }
    }

    /**
     * Screen size unchanged means the current background is kept.
     */
    private void loadBackground()
    {
        int w = sm.getScreenWidth();
        int h = sm.getScreenHeight();

        if (w != _screenW || h != _screenH)
        {
            _screenW = w;
            _screenH = h;
            loadBackgroundUnchecked();
        }
    }

    /**
     * The current background is kept behind a soft reference, and the one kept before it is reused
     * if still alive. Switching back to the earlier screen size, e.g. 480x800 to 800x480 and back,
     * then skips a redraw. A kept bitmap of another size is not reused.
     */
    private void loadBackgroundUnchecked()
    {
        SoftReference<Bitmap> newRef = null;

        if (bg != null)
        {
            newRef = new SoftReference<Bitmap>(bg);
        }

        Bitmap cached = null;

        if (lastBgRef != null)
        {
            cached = lastBgRef.get();
        }

        if (cached != null && cached.getWidth() == _screenW && cached.getHeight() == _screenH)
        {
            Log.d(TAG, "Use cached background: " + _screenW + "x" + _screenH);
            bg = cached;
        }
        else
        {
            Log.d(TAG, "New background loaded: " + _screenW + "x" + _screenH);
            Log.d("TagSolitaire", "Bitmaps bg_ids[Options.background]" + bg_ids[Options.background]);
            // RGB_565 has no alpha, two bytes per pixel, enough for an opaque background.
            bg = loadBitmap(bg_ids[Options.background], _screenW, _screenH, Bitmap.Config.RGB_565);
        }

        // The bitmap that was current before this call becomes the cached one, replacing the
        // earlier cached reference.
        lastBgRef = newRef;
    }

    private Bitmap loadBitmap(int id, int w, int h)
    {
        return loadBitmap(id, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The drawable is stretched to fill w by h, so its aspect ratio is not kept.
     */
    private Bitmap loadBitmap(int id, int w, int h, Bitmap.Config cfg)
    {
        Drawable d = context.getResources().getDrawable(id);
        Bitmap b = createBitmap(w, h, cfg);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    private Bitmap loadCard(int id)
    {
        return loadBitmap(id, _cardW, _cardH);
    }

    private void loadCardBackUnchecked()
    {
        card_back = loadCard(card_back_ids[Options.card_back]);
    }

    /**
     * Skipped unless the card size changed; then faces, back, pile markers, spider images and hint
     * border are all rebuilt at the new size.
     */
    private void loadCardsAndStacks()
    {
        int w = sm.getCardWidth();
        int h = sm.getCardHeight();

        if (_cardW != w || _cardH != h)
        {
            _cardW = w;
            _cardH = h;

            // Drawables are made once with bounds set and drawn onto each of the 52 canvases.
            Drawable card_bg = getDrawable(R.drawable.card_bg, 0, 0, CARD_W, CARD_H);
            Drawable[] black_numbers = getDrawable(card_black_ids,
                    CARD_NUM_X, CARD_NUM_Y, CARD_NUM_W, CARD_NUM_H);
            Drawable[] red_numbers = getDrawable(card_red_ids,
                    CARD_NUM_X, CARD_NUM_Y, CARD_NUM_W, CARD_NUM_H);
            Drawable[] small_suits = getDrawable(small_suit_ids,
                    SMALL_SUIT_X, SMALL_SUIT_Y, SMALL_SUIT_W, SMALL_SUIT_H);
            Drawable[] big_suits = getDrawable(large_suit_ids,
                    LARGE_SUIT_X, LARGE_SUIT_Y, LARGE_SUIT_W, LARGE_SUIT_H);
            Drawable[][] card_imgs = new Drawable[card_img_ids.length][];

            for(int i = 0; i < card_imgs.length; i++)
            {
                card_imgs[i] = getDrawable(card_img_ids[i],
                               CARD_IMG_X, CARD_IMG_Y, CARD_IMG_W, CARD_IMG_H);
            }

            //load cards
            Bitmap[][] cc = new Bitmap[4][13];

            for(int i = 0; i < 4; i++)
            {
                for(int j = 0; j < 13; j++)
                {
                    // Composed at design size so the part positions above apply before scaling.
                    Bitmap b = createBitmap(CARD_W, CARD_H);
                    Canvas c = new Canvas(b);
                    card_bg.draw(c);

                    // j is rank - 1; A to 10 (j 0..9) share the pip picture, while J, Q, K (j
                    // 10..12) map to j - 9 = 1..3, so a queen at j 11 draws card_imgs[i][2].
                    if (j < 10)
                    {
                        card_imgs[i][0].draw(c);
                    }
                    else
                    {
                        card_imgs[i][j - 9].draw(c);
                    }

                    // Drawn after the card background and picture so the suits and rank stay on
                    // top.
                    big_suits[i].draw(c);
                    small_suits[i].draw(c);

                    // Rows 0 and 2 are spades and clubs, the black suits.
                    if (i == 0 || i == 2)
                    {
                        black_numbers[j].draw(c);
                    }
                    else
                    {
                        red_numbers[j].draw(c);
                    }

                    // scaleBitmap returns b itself when the card size already equals 97x143.
                    cc[i][j] = scaleBitmap(b, _cardW, _cardH);
                }
            }

            // The new array replaces the old in one assignment, so getCard keeps returning the old
            // set until all 52 are built.
            cards = cc;
            // The back is rebuilt at the new size from the current Options.card_back.
            loadCardBackUnchecked();

            stack = loadCard(R.drawable.stack);
            foundation = loadCard(R.drawable.foundation);
            deck = loadCard(R.drawable.deck);
            deck_no = loadCard(R.drawable.no);

            for(int i = 0; i < 4; i++)
            {
                spiders[i] = loadCard(spider_ids[i]);
            }

            // The border bitmap extends getHintBorder past each card edge: an 80x120 card with
            // border 4 gives 88x128.
            hint_border = loadBitmap(R.drawable.hint_border,
                                     _cardW + sm.getHintBorder() * 2,
                                     _cardH + sm.getHintBorder() * 2);
        }
    }

    /**
     * Only the height is tracked; each glyph's width comes from getFontWidthByIndex with the same
     * index as font_ids.
     */
    private void loadFonts()
    {
        if (_fontH != sm.getFontHeight())
        {
            _fontH = sm.getFontHeight();

            for(int i = 0; i < fonts.length; i++)
            {
                fonts[i] = loadBitmap(font_ids[i],sm.getFontWidthByIndex(i), _fontH);
            }
        }
    }

    private void loadToolbar()
    {
        int h = sm.getToolbarHeight();

        if (_toolbarH != h || _toolbarW != sm.getToolbarWidth())
        {
            _toolbarH = h;
            _toolbarW = sm.getToolbarWidth();

            // Icons are rebuilt only when the toolbar size changes, even though they use the
            // icon height.
            toolbar = loadBitmap(R.drawable.toolbar, sm.getToolbarWidth(), _toolbarH);
            // Icons use their own height and per-icon widths, not the toolbar height.
            h = sm.getIconHeight();

            for(int i = 0; i < icons.length; i++)
            {
                icons[i] = loadBitmap(icon_ids[i], sm.getIconWidth(i), h);
            }
        }
    }

    /**
     * Returns b unchanged when it already has the target size, otherwise a new stretched ARGB_8888
     * copy.
     */
    private Bitmap scaleBitmap(Bitmap b, int w, int h)
    {
        if (b.getWidth() != w || b.getHeight() != h)
        {
            BitmapDrawable bd = new BitmapDrawable(b);
            bd.setBounds(0, 0, w, h);

            Bitmap bmp = createBitmap(w, h);
            Canvas canvas = new Canvas(bmp);
            bd.draw(canvas);
            return bmp;
        }

        return b;
    }

    public Bitmap getBackground()
    {
        return bg;
    }

    /**
     * Rank runs 1..13, so an ace, rank 1, reads column 0.
     */
    public Bitmap getCard(Card card)
    {
        return cards[card.getSuit()][card.getRank() - 1];
    }

    public Bitmap getCardBack()
    {
        return card_back;
    }

    public Bitmap getCardStack()
    {
        return stack;
    }

    public Bitmap getDeckStack()
    {
        return deck;
    }

    public Bitmap getDeckStackNo()
    {
        return deck_no;
    }

    /**
     * Digits map by ch - '0', so '7' gives fonts[7]; characters not listed return null, which
     * callers must handle.
     */
    public Bitmap getFont(char ch)
    {
        switch(ch)
        {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            return fonts[ch - '0'];
        case ':':
            return fonts[FONT_COLON];
        case '-':
            return fonts[FONT_MINUS];
        case '$':
            return fonts[FONT_DOLLAR];
        case '#':
            return fonts[FONT_HASH];
        }

        return null;
    }

    /**
     * The FONT_STRING_ glyphs are whole word images drawn at font height.
     */
    public Bitmap getFont_Game()
    {
        return fonts[FONT_STRING_GAME];
    }

    public Bitmap getFont_Moves()
    {
        return fonts[FONT_STRING_MOVES];
    }

    public Bitmap getFont_Score()
    {
        return fonts[FONT_STRING_SCORE];
    }

    public Bitmap getFont_Time()
    {
        return fonts[FONT_STRING_TIME];
    }
    
    public Bitmap getFoundationStack()
    {
        return foundation;
    }

    public Bitmap getHintBorder()
    {
        return hint_border;
    }

    /**
     * index should be one of the ICON_ constants.
     */
    public Bitmap getIcon(int index)
    {
        return icons[index];
    }

    public Bitmap getSpider(int suit)
    {
        return spiders[suit];
    }

    public Bitmap getToolbar()
    {
        return toolbar;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key)
    {
        if ("background".equals(key))
        {
            backgroundChanged();
        }
        else if ("card_back".equals(key))
        {
            loadCardBackUnchecked();
        }
    }

    /**
     * Only detaches from Options; the bitmaps stay referenced by this object.
     */
    public void recycle()
    {
        Options.removeListener(this);
    }

    /**
     * load reads every size from this manager, so it must be set before the first sizeChanged.
     */
    public void setSizeManager(SizeManager sm)
    {
        this.sm = sm;
    }

    @Override
    public void sizeChanged(int width, int height)
    {
        load();
    }
}
