/*
 * Tallies finished levels by difficulty and decides when a full-screen ad is due. shouldShowFullAd
 * resets the tallies it acted on, so each true answer starts a new count.
 */
package link.mahjong.game;

/*
 * 按关卡难度控制显示广告的策略
 *
 * */
public class AdPolicy {
	int kiddle;
	int easy;
	int normal;
	int hard;
	private void zero(){
		kiddle = easy = normal = hard = 0;
	}
	public void add(int level){
		switch (level){
			case 0:
				addKiddle();
				break;
			case 1:
				addEasy();
				break;
			case 2:
				addNormal();
				break;
			case 3:
				addHard();
				break;
		}
	}
	public void addEasy(){
		easy++;
	}
	public void addNormal(){
		normal++;
	}
	public void addHard(){
		hard++;
	}
	public void addKiddle(){
		kiddle++;
	}
	/**
	 * Any mix of kiddle/easy with normal/hard returns true and clears all four counters. Otherwise
	 * kiddle=1 and easy=2, for example, reach three and return true.
	 */
	public boolean shouldShowFullAd(){
		boolean kiddleAndeasy = kiddle + easy > 0;
		boolean normalAndHard = normal + hard > 0;
		if (kiddleAndeasy && normalAndHard){
			zero();
			return true;
		}
		if (kiddle + easy >= 3){
			easy = kiddle = 0;
			return true;
		}else if (normal + hard >= 2){
			hard = normal = 0;
			return true;
		}
		return false;
	}
}
