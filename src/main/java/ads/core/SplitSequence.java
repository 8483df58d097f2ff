/*
 * Wraps a TextSplitter and its input so the pieces can be iterated repeatedly and printed in list
 * form.
 */
package ads.core;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class SplitSequence implements Iterable<String> {

  public final TextSplitter splitter;
  public final CharSequence input;

  public SplitSequence(TextSplitter splitter, CharSequence input) {
    this.splitter = splitter;
    this.input = input;
  }

  @Override
  public Iterator<String> iterator() {
    // Each call asks the splitter for a fresh iterator; nothing is cached.
    return splitter.split(input);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder().append('[');
    try {
      Iterator<String> it = iterator();
      appendElements:
      if (it.hasNext()) {
        Object next = Objects.requireNonNull(it.next());
        // CharSequence items are appended directly; the first other item breaks out, and the
        // second loop appends it and all later ones through toString, so pieces a and b print as
        // [a, b].
        if (next instanceof CharSequence) {
          while (true) {
            ((Appendable) sb).append((CharSequence) next);
            if (!it.hasNext()) {
              break appendElements;
            }
            ((Appendable) sb).append(", ");
            next = Objects.requireNonNull(it.next());
            if (!(next instanceof CharSequence)) {
              break;
            }
          }
        }
        while (true) {
          ((Appendable) sb).append(next.toString());
          if (!it.hasNext()) {
            break;
          }
          ((Appendable) sb).append(", ");
          next = Objects.requireNonNull(it.next());
        }
      }
    } catch (IOException e) {
      // StringBuilder's append does not throw IOException, so this branch is not reached.
      throw new AssertionError(e);
    }
    return sb.append(']').toString();
  }
}
