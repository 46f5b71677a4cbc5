/*
 * List of suggestions with an error code that starts at 0; the list stays null until it is set.
 */
package app.ui.model;

import java.util.ArrayList;

public class SuggestionResult {
    public int errorCode = 0;
    public ArrayList<Suggestion> suggestions;

    public SuggestionResult() {
    }

    public void setSuggestions(ArrayList<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
