/*
 * Maps each error category to the list of ErrorAction handlers to run for it, through the abstract
 * getActions that every constant overrides. LOGIC_FLAG, NONE, ERROR_NUMBER_1 and ERROR_NUMBER_2
 * return an empty list. SHOW_ERROR_MESSAGE returns the one shared toast action from ErrorToast,
 * and ACTIONS returns the _3DigitsActions constants.
 */
package app.jalnenia.timeline.component.net.client.error;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public enum ErrorActionSet {
    LOGIC_FLAG {
        @Override
        public List<ErrorAction> getActions() {
            return CollectionsKt.emptyList();
        }
    },
    SHOW_ERROR_MESSAGE {
        @Override
        public List<ErrorAction> getActions() {
            // The same ErrorAction instance comes back on every call, wrapped in a read-only list
            // of one element.
            return CollectionsKt.listOf(ErrorToast.getToastAction());
        }
    },
    ACTIONS {
        @Override
        public List<ErrorAction> getActions() {
            // Builds a new list on every call, containing every _3DigitsActions in declaration
            // order. A constant added there joins ACTIONS automatically.
            ArrayList<ErrorAction> list = new ArrayList<>();
            _3DigitsActions[] actions = _3DigitsActions.values();
            for (_3DigitsActions action : actions) {
                list.add(action);
            }
            return list;
        }
    },
    NONE {
        @Override
        public List<ErrorAction> getActions() {
            return CollectionsKt.emptyList();
        }
    },
    ERROR_NUMBER_1 {
        @Override
        public List<ErrorAction> getActions() {
            return CollectionsKt.emptyList();
        }
    },
    ERROR_NUMBER_2 {
        @Override
        public List<ErrorAction> getActions() {
            return CollectionsKt.emptyList();
        }
    };

    public abstract List<ErrorAction> getActions();
}
