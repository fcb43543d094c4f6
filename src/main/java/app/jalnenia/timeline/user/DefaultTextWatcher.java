/*
 * Gives TextWatcher's three callbacks empty default bodies so an implementer overrides only the
 * ones it needs, and the nested holder repeats those no-ops as static methods that take the
 * watcher explicitly.
 */
package app.jalnenia.timeline.user;

import android.text.Editable;
import android.text.TextWatcher;

public interface DefaultTextWatcher extends TextWatcher {

   // Kotlin implementers override only what they handle.
   @Override
   default void afterTextChanged(Editable s) {
   }

   @Override
   default void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   default void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   // No-op default bodies for the TextWatcher callbacks.
   public static final class TextWatcherDefaults {

      /**
       * Each takes the watcher but ignores it and every other argument.
       */
      public static void afterTextChanged(DefaultTextWatcher watcher, Editable s) {}

      public static void beforeTextChanged(DefaultTextWatcher watcher, CharSequence s, int start, int count, int after) {}

      public static void onTextChanged(DefaultTextWatcher watcher, CharSequence s, int start, int before, int count) {}
   }
}
