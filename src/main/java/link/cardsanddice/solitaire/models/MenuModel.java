package link.cardsanddice.solitaire.models;

/**
 * One entry of a game menu: just its title.
 */
public class MenuModel {
    private String title;

    public MenuModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
