/*
 * Holds game-wide settings and state as static fields shared across screens. It also maps level
 * numbers, tile indices and style counters to short asset codes. The style helpers advance and
 * wrap their counters as a side effect.
 */
package link.mahjong.game;

public class CP {
	public static final boolean isGameMode = true;//是否为游戏模式

	public static int gkCount = 0;
	public static int gkCountKiddie = 0;
	public static int gkCountEasy = 0;
	public static int gkCountNormal = 0;
	public static int gkCountHard = 0;

	public static boolean fullAD = false;

	public static int gk = 0;// 所选关卡

	public static int highlightcount=0;//剩余高亮使用次数

	public static String isX = "";// 是否X万的起始提示(默认)

	static{
		// Four groups of 30 kiddie, 30 easy, 30 normal and 60 hard levels make gkCount 150.
		gkCountKiddie = 30;
		gkCountEasy = 30;
		gkCountNormal = 30;
		gkCountHard = 60;
		gkCount = gkCountKiddie+gkCountEasy+gkCountNormal+gkCountHard;

		// Fields declared below this block are set again by their own initializers after it runs,
		// with the same values.
		isfirst = true;
		fullAD = false;
		memory = true;//true开
		small = 1;//默认
		jiemian = 0;
		gkPage = 0;// first level page
		gkPageCount = 2;// number of level pages
		nd = 0;//尼德值
		gk = 0;//关卡号
		mjstyle = 0;//麻将式样
		mjstyleForHelp = 0;//麻将式样用于帮助
		isHighLight = false;
		highlightcount = 1;
		isHint = false;
		starnum = 0;
		isTimeCount = true;
		isPause = false;
	}
	public static boolean isfirst = true;// 程序是否首次加载
	public static boolean memory = true;// 是否记忆
	public static int small = 1;// 隐藏部分大小监听变量
	public static int jiemian = 0;// 判断是否为游戏界面
	public static int gkPage = 0;// level page shown, 0 to gkPageCount - 1
	public static int gkPageCount = 2;// number of level pages, 15 levels each
	public static int nd = 0;// 尼德值
	public static int mjstyle = 0;// 麻将式样
	private static int mjstyleForHelp = 0;// 麻将式样用于帮助
	public static boolean isHighLight = false;//不高亮	
	public static boolean isHint = false;// 是否显示磁卡提示	
	public static int starnum = 0;// 点亮星星个数
	public static boolean isTimeCount = true;// 是否进行时间计算
	public static boolean isPause = false;

	public static String getGKString(int gk) {
		// Levels 1 to 30 get K, 31 to 60 get E, 61 to 90 get N and anything higher gets H. The
		// number restarts in each group, so 45 gives E15 and 120 gives H30.
		int group_idx = (gk - 1) / 30;
		String prefix = "K";
		if (group_idx == 0)
			prefix = "K";
		else if (group_idx == 1)
			prefix = "E";
		else if (group_idx == 2)
			prefix = "N";
		else
			prefix = "H";
		if(gk<=90){
			return prefix + ((gk - 1) % 30 + 1);
		}
		else{
			return prefix + (gk-90);
		}
	}

	public static String getPieceString(int index) {
		// Indices 1 to 27 map to b, t or w with 1 to 9, so 20 gives w2. Indices 28 to 34 give x1
		// to x7, and 35, 135, 235 and 335 give y1 to y4. 436, 536, 636 and 736 give z1 to z4, and
		// anything else gives b1.
		return index < 1 ? "b1" : index < 10 ? "b" + index : index < 19 ? "t"
				+ (index - 9) : index < 28 ? "w" + (index - 18) : index < 35 ? "x"
				+ (index - 27) : index == 35 ? "y1"
				: index == 135 ? "y2"
						: index == 235 ? "y3" : index == 335 ? "y4"
								: index == 436 ? "z1"
										: index == 536 ? "z2"
												: index == 636 ? "z3"
														: index == 736 ? "z4"
																: "b1";

	}

	public static String getStyle(boolean isClick) {
		if (isClick) {
			// A click steps to the next of five styles. The initial 0, or 6 after style 5, wraps
			// to 1, which is jb.
			mjstyle++;
		}
		if (mjstyle > 5 || mjstyle < 1) {
			mjstyle = 1;
		}

		return mjstyle == 1 ? "jb" : mjstyle == 2 ? "mt"
				: mjstyle == 3 ? "qh" : mjstyle == 4 ? "sz" : mjstyle == 5 ? "ka"
						: "jb";
	}
	

	public static String getHelpStyle(boolean isClick) {
		// Uses its own counter, so cycling the help preview leaves mjstyle unchanged.
		if (isClick) {
			mjstyleForHelp++;
		}
		if (mjstyleForHelp > 5 || mjstyleForHelp < 1) {
			mjstyleForHelp = 1;
		}

		return mjstyleForHelp == 1 ? "jb" : mjstyleForHelp == 2 ? "mt"
				: mjstyleForHelp == 3 ? "qh" : mjstyleForHelp == 4 ? "sz" : mjstyleForHelp == 5 ? "ka"
						: "jb";
	}

}
