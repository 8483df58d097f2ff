/*
 * Split iterator that passes the sequence and input to SplitIteratorBase and keeps the given
 * SplitterComponent.
 */
package ads.core;

public final class DelimitedSplitIterator extends SplitIteratorBase {
    public final SplitterComponent splitter;

    public DelimitedSplitIterator(SplitterComponent splitter, TextSplitter sequence, CharSequence input) {
        super(sequence, input);
        this.splitter = splitter;
    }
}
