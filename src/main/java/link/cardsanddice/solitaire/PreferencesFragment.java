/*
 * Loads the preference XML and, when the host intent names a game, removes the other game's
 * category. For example, SPIDER keeps only spider_category, while NONE keeps both.
 */
package link.cardsanddice.solitaire;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.PreferenceScreen;

import link.cardsanddice.R;
import link.cardsanddice.solitaire.game.Game;

public class PreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences);

        Intent intent = getActivity().getIntent();
        int currentGameType = intent.getIntExtra("type", Game.NONE);
        // Show only the category of the current game, or all of them when no game is given
        if (currentGameType != Game.NONE) {
            PreferenceScreen category = this.getPreferenceScreen();

            // A type that is neither SOLITAIRE nor SPIDER removes both categories.
            if (currentGameType != Game.SOLITAIRE) {
                category.removePreference(findPreference("solitaire_category"));
            }
            if (currentGameType != Game.SPIDER) {
                category.removePreference(findPreference("spider_category"));
            }
        }
    }

}
