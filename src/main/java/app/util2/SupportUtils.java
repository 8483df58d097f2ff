/*
 * Helpers for lenient string formatting, argument checks, priority node validation, appending
 * values to an Appendable, and retrying a task with the Binder calling identity cleared. nodeFrom
 * converts a raw object with o_2.a and then applies isValidPriority, throwing y7.c_2 when that
 * check fails. The other methods stand alone and keep no state.
 */
package app.util2;

import android.os.Binder;

import app.functional.Function;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import d8.h_2;
import l8.n_2;
import l8.o_2;
import l8.r_2;

import u5.d4_2;

public class SupportUtils {

    /**
     * Replaces each %s in template with the next argument in order; no other format specifiers are
     * handled. Extra arguments are appended in brackets, and a %s with no argument left stays
     * literal. Example: ("a %s b", 1, 2) gives "a 1 b [2]", while ("%s %s", 1) gives "1 %s". args
     * is overwritten in place with the string forms.
     */
    public static String lenientFormat(String template, Object... args) {
        template = String.valueOf(template); // null -> "null"
        // convert every argument to a string first
        for (int j = 0; j < args.length; j++) {
            Object o = args[j];
            // A toString that throws is logged and replaced by a marker naming the class, identity
            // hash and exception type, so a bad argument never makes formatting fail.
            try {
                o = String.valueOf(o);
            } catch (Exception e) {
                // Default toString() behavior - see Object.toString()
                String objectToString = o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
                Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for " + objectToString, e);
                o = "<" + objectToString + " threw " + e.getClass().getName() + ">";
            }
            args[j] = o;
        }
        // start substituting the arguments into the '%s' placeholders
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        builder.append(template, templateStart, template.length());
        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);
            while (i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }
            builder.append(']');
        }
        return builder.toString();
    }



    public static void checkArgument(boolean expression) {
      if (!expression) {
        throw new IllegalArgumentException();
      }
    }


    /**
     * A priority is valid only when priority.i() is empty and the node is either empty itself or
     * one of l8.f_2, r_2 or l8.e_2.
     */
    public static boolean isValidPriority(n_2 priority) {
      return priority.i().isEmpty()
          && (priority.isEmpty()
              || priority instanceof l8.f_2
              || priority instanceof r_2
              || priority instanceof l8.e_2);
    }

    public static n_2 nodeFrom(h_2 name, Object priority) {
      n_2 node = o_2.a(priority);
      // An l8.l_2 node is rebuilt as l8.f_2 from its Long value cast to double, paired with
      // l8.g_2.s, so that it passes the isValidPriority check.
      if (node instanceof l8.l_2) {
        node =
            new l8.f_2(
                (double) (Long) node.getValue(),
                l8.g_2.s);
      }
      if (!isValidPriority(node)) {
        throw new y7.c_2("Node"
                + " contains invalid priority: Must be a string, double, ServerValue, or null");
      }
      return node;
    }

    public static n_2 nodeFrom(Object object) {
        return nodeFrom(null, object);
    }



    /**
     * When toString is given, it decides the text. Without it, a Character is appended as a single
     * char, other non-CharSequence objects go through String.valueOf, and CharSequences are
     * appended directly. A null part with no function reaches Appendable.append(null), which
     * appends "null".
     */
    public static final <T> void appendTo(
            Appendable appendable,
            T part,
            Function<? super T, ? extends CharSequence> toString)
            throws IOException {
        CharSequence sequence;
        if (toString != null) {
            sequence = toString.apply(part);
        } else if (part != null ? !(part instanceof CharSequence) : false) {
            if (part instanceof Character) {
                appendable.append(((Character) part).charValue());
                return;
            }
            sequence = String.valueOf(part);
        } else {
            sequence = (CharSequence) part;
        }
        appendable.append(sequence);
    }




    /**
     * Runs task.zza once. Only if that throws SecurityException is the calling identity cleared
     * and the task run again, and the identity is restored in finally even if the retry throws.
     * Any other exception from either call propagates.
     */
    public static <V> V callWithClearedIdentity(d4_2<V> task) {
        try {
          return task.zza();
        } catch (SecurityException ignored) {
            long identity = Binder.clearCallingIdentity();
            try {
              return task.zza();
            } finally {
                Binder.restoreCallingIdentity(identity);
            }

        }
    }



}
