/*
 * Parses and canonicalizes host strings, and offers small helpers for argument checks, debug
 * logging and Bundle values. toCanonicalHost sends hosts that pass the l_2.s check with ':' to
 * parseIpv6. parseIpv6 fills a 16-byte array and returns an InetAddress or null, and
 * toCanonicalHost writes that address back out with its longest zero run collapsed. Other hosts go
 * through IDN ASCII conversion, lowercasing and a character screen. Every log helper builds its
 * tag through tagFor, and no state is kept between calls.
 */
package app.util2;

import android.os.Bundle;
import android.util.Log;

import lb.h_2;
import lb.l_2;
import nb.c_2;
import yb.e_2;

import java.net.IDN;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;

public class CoreUtils {



    /**
     * Any malformed input inside [pos, limit) gives null, not an exception. b is the next byte to
     * fill, compress is the byte index where the '::' zero run will go (-1 until one is seen), and
     * groupOffset is where the last hex group began. Each pass of the loop reads an optional
     * separator and then one group of one to four hex digits, stored big-endian as two bytes.
     */
    public static final InetAddress parseIpv6(String input, int pos, int limit) {
        byte[] address = new byte[16];
        int b = 0;
        int compress = -1;
        int groupOffset = -1;
        int i = pos;
        while (i < limit) {
            // Sixteen bytes are already filled but input remains, which means there are too many
            // groups.
            if (b == address.length) return null;
            // This is the branch for the '::' test, and only one '::' is allowed. Setting compress
            // = b + 2 and advancing b by 2 counts the run as one zero group at that spot. A '::'
            // at the end of the range ends parsing with no group after it.
            if (i + 2 <= limit && h_2.p(input, "::", i,false,4)) {
                if (compress != -1) return null;
                compress = b + 2;
                b += 2;
                i += 2;
                if (i == limit) break;
            } else if (b != 0) {
                // After the first group, a ':' separator must come before the next group. A '.'
                // instead means the digits just read were the first IPv4 octet, and anything else
                // is rejected. At b == 0 no separator is read.
                if (h_2.p(input, ":", i,false,4)) {
                    i++;
                } else if (h_2.p(input, ".", i,false,4)) {
                    // the last group starts an embedded IPv4 address: decode it into the final four bytes
                    int addressOffset = b - 2;
                    // addressOffset = b - 2 steps back over the two bytes just written, because
                    // that group was really the first decimal octet. Parsing restarts at
                    // groupOffset, and the four octets overwrite the array from there.
                    int octetPosition = addressOffset;
                    int index = groupOffset;
                    boolean suffixValid = true;
                    while (index < limit) {
                        if (octetPosition == address.length) {
                            suffixValid = false;
                            break;
                        }
                        // Every octet after the first must be preceded by a dot.
                        if (octetPosition != addressOffset) {
                            if (input.charAt(index) != '.') {
                                suffixValid = false;
                                break;
                            }
                            index++;
                        }
                        int octet = 0;
                        int octetStart = index;
                        while (index < limit) {
                            char c = input.charAt(index);
                            if (c < '0' || c > '9') break;
                            // reject leading zeros
                            if (octet == 0 && octetStart != index) {
                                suffixValid = false;
                                break;
                            }
                            // Octets are accumulated in decimal: "192" builds 1, then 19, then
                            // 192. Any value passing 255 fails the suffix.
                            octet = octet * 10 + c - '0';
                            if (octet > 255) {
                                suffixValid = false;
                                break;
                            }
                            index++;
                        }
                        // An octet with no digits, before a dot or at the end, is invalid.
                        if (!suffixValid || index - octetStart == 0) {
                            suffixValid = false;
                            break;
                        }
                        address[octetPosition++] = (byte) octet;
                    }
                    // Exactly four octets are required, at addressOffset..addressOffset+3. b
                    // therefore advances by 2 past the two bytes already counted, and the IPv4
                    // part must end the address.
                    if (!suffixValid || octetPosition != addressOffset + 4) return null;
                    b += 2;
                    break;
                } else {
                    return null;
                }
            }
            int value = 0;
            groupOffset = i;
            for (; i < limit; i++) {
                // A -1 from c_2.p ends the group, and each digit shifts the value left four bits.
                int hexDigit = c_2.p(input.charAt(i));
                if (hexDigit == -1) break;
                value = (value << 4) + hexDigit;
            }
            int hexDigitCount = i - groupOffset;
            // A group must have one to four digits, so "12345" or an empty group returns null.
            if (hexDigitCount == 0 || hexDigitCount > 4) return null;
            address[b++] = (byte) ((value >>> 8) & 0xff);
            address[b++] = (byte) (value & 0xff);
        }
        // With fewer than 16 bytes, the bytes after compress slide to the end and the gap is
        // zeroed. Example: the '::' branch at b = 0 followed by one group gives compress = 2 and b
        // = 4, so bytes 2..3 move to 14..15 and bytes 2..13 become zero. Without a '::', a short
        // address is rejected.
        if (b != address.length) {
            if (compress == -1) return null;
            System.arraycopy(address, compress, address, address.length - (b - compress), b - compress);
            Arrays.fill(address, compress, compress + (address.length - b), (byte) 0);
        }
        // A checked UnknownHostException from getByAddress is rethrown unchecked through rethrow,
        // so this method declares no throws clause.
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns the canonical form of host, or null when it can't be parsed or contains a disallowed
     * character.
     */
    public static final String toCanonicalHost(String host) {
        if (l_2.s(host, ":", false, 2)) {
            // When both the h_2.q check with '[' and the h_2.i check with ']' pass, the first and
            // last characters are left out of the parse range.
            final InetAddress inetAddress = ((h_2.q(host, "[", false, 2) && h_2.i(host, "]", false, 2))
                    ? (parseIpv6(host, 1, host.length() - 1))
                    : (parseIpv6(host, 0, host.length())))
                    ;
            if (inetAddress != null) {
                final byte[] address = inetAddress.getAddress();
                if (address.length == 16) {
                    // find the longest run of zero groups, which is written as "::"
                    int longestRunOffset = -1;
                    int i = 0;
                    int longestRunLength = 0;
                    // The scan moves two bytes at a time. currentRunLength first holds the end
                    // index of the zero run starting at i, and then that run's length in bytes.
                    // Only runs of at least two groups (4 bytes) qualify, and the strict > keeps
                    // the first of several equal runs. Example: 2001:db8:0:0:0:0:0:1 gives offset
                    // 4 and length 10.
                    while (i < address.length) {
                        int currentRunLength;
                        for (currentRunLength = i; currentRunLength < 16 && address[currentRunLength] == ((byte) 0) && address[currentRunLength + 1] == ((byte) 0); currentRunLength += 2) {}
                        int currentRunOffset = currentRunLength;
                        currentRunLength -= i;
                        if (currentRunLength > longestRunLength && currentRunLength >= 4) {
                            longestRunOffset = i;
                            longestRunLength = currentRunLength;
                        }
                        // Skip past the end of the run plus the nonzero group that stopped it.
                        i = currentRunOffset + 2;
                    }
                    e_2 out = new e_2();
                    // Output goes through e_2: n0 receives ':' characters and l receives each
                    // group as an int from 0 to 65535. At the run offset a single ':' is written,
                    // and the following group adds its own, which forms '::'. When the run reaches
                    // byte 16 no group follows, so a second ':' is written.
                    for (i = 0; i < address.length;) {
                        if (i == longestRunOffset) {
                            out.n0(':');
                            i += longestRunLength;
                            if (i == 16) {
                                out.n0(':');
                            }
                        } else {
                            if (i > 0) {
                                out.n0(':');
                            }
                            final byte b = address[i];
                            final byte b1 = address[i + 1];
                            out.l((((b & 255) << 8) | (b1 & 255)));
                            i += 2;
                        }
                    }
                    return out.e0();
                } else if (address.length != 4) {
                    throw new AssertionError("Invalid IPv6 address: '" + host + '\'');
                }
                return inetAddress.getHostAddress();
            }
            return null;
        }
        // IDN.toASCII converts internationalized labels and throws IllegalArgumentException for
        // invalid ones, which ends in null below. Locale.US keeps the lowercasing free of locale
        // rules such as Turkish dotted and dotless i.
        try {
            final String asciiHost = IDN.toASCII(host);
            final Locale locale = Locale.US;
            String lowercase = asciiHost.toLowerCase(locale);
            // An empty result after conversion is rejected.
            if (lowercase.length() == 0) {
                return null;
            }
            boolean invalidHostnameCharacter = false;
            int length = lowercase.length();
            for (int i = 0; i < length; i++) {
              char c = lowercase.charAt(i);
              // Rejects control characters, DEL and everything above it, and any character for
              // which the l_2.x call with this set returns something other than -1.
              if (c <= '\u001f' || c >= '\u007f' || l_2.x(" #%/:?@[\\]", c, 0, false, 6) != -1) {
                invalidHostnameCharacter = true;
                break;
              }
            }
            if (invalidHostnameCharacter) {
              return null;
            }
            return lowercase;
        } catch (final IllegalArgumentException ignored) {}
        return null;
    }








    
    /**
     * Throws h7.h_2 with a message from SupportUtils.lenientFormat. That fills the first %s with
     * v1, or appends v1 in brackets if the template has no %s.
     */
    public static void checkCondition(boolean condition, String template, Object v1) {
        if (!condition) {
            throw new h7.h_2(SupportUtils.lenientFormat(template, v1));
        }
    }


    /**
     * msg is a java.util.Formatter pattern that takes one argument, and the tag is prefixed
     * through tagFor.
     */
    public static void logDebugFormat(String tag, String msg, Object v){
        Log.d(tagFor(tag),String.format(msg,v));
    }


    
    public static void logDebugFormatArgs(String tag, String format, Object... args){
        Log.d(CoreUtils.tagFor(tag),String.format(format,args));
    }

    
    /**
     * Every log helper here routes its tag through this method, so "Uploader" becomes
     * "TransportRuntime.Uploader".
     */
    public static String tagFor(String tag) {
        return "TransportRuntime." + tag;
    }
  

    public static void logInfo(String tag, String msg){
        Log.i(CoreUtils.tagFor(tag),msg);
    }


 
    public static void checkArgument(boolean condition,String message) {
        if(!condition){
            throw new IllegalArgumentException(message);
        }
    }


    /**
     * Stores value under the fixed key "value". Double and Long keep their type, and anything else
     * becomes a string, so an Integer 5 is stored as "5". value must be non-null because toString
     * is called on it.
     */
    public static void putValue(Bundle bundle,Object value){
        if(value instanceof Double){
            bundle.putDouble("value", (Double) value);
        } else if (value instanceof Long) {
            bundle.putLong("value", (Long) value);
        }else{
            bundle.putString("value", value.toString());
        }
    }


    /**
     * Returns defaultValue when key is absent or maps to null. Otherwise the value must be an
     * instance of clazz, so a Long read with Double.class throws IllegalStateException naming both
     * types.
     */
    public static <T>T getValue(Bundle bundle,String key,Class<T> clazz,T defaultValue){
        Object value=bundle.get(key);
        if(value==null){
            return defaultValue;
        }

        if(clazz.isAssignableFrom(value.getClass())){
            return (T) value;
        }

        throw new IllegalStateException(String.format(
                "Invalid conditional user property field type. "
                        + "'%s' expected [%s] but was [%s]",
                key,
                clazz.getCanonicalName(),
                value.getClass().getCanonicalName()));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes the cast to T unchecked, so the original Throwable, checked or not,
        // propagates unchanged. The RuntimeException return type lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
    
}
