package contract.search.label;

import app.jalnenia.timeline.data.bean.Label;

/**
 * What SearchLabelActivity asks of its presenter: the label on show, and renaming (or merging into
 * a label of that name) and recolouring it.
 */
public interface SearchLabelContract {

    Label getLabel();

    void fetchLabel(String id);

    void changeLabelName(String name);

    void changeLabelColor(String color);
}
