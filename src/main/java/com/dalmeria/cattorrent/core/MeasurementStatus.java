/*
 * A generated message type with a count, two flags and two repeated lists, one of StatusItem and
 * one of StatusDetail. Both lists start as the shared ArrayMessageList.EMPTY and are replaced by a
 * mutable copy on the first set call, so writes never reach a list that other messages share.
 * dynamicMethod answers the runtime by number, as AdLimits does: an initialization constant, the
 * schema, a new instance, a builder, the default instance or the parser.
 */
package com.dalmeria.cattorrent.core;

import com.dalmeria.cattorrent.support.ListCopies;

import java.util.List;

public final class MeasurementStatus extends BaseMessage {
    private static final MeasurementStatus DEFAULT_INSTANCE;
    /**
     * volatile, so the double-checked creation in dynamicMethod shows a fully built parser to
     * other threads.
     */
    private static volatile MessageParser parserCache;
    /**
     * Bit 0 marks count as set, and hasCount reads it.
     */
    private int bitField;
    private int count;
    private boolean flagH;
    private boolean flagI;
    private MessageList itemsA = ArrayMessageList.EMPTY;
    private MessageList itemsB = ArrayMessageList.EMPTY;

    static {
        MeasurementStatus defaultInstance = new MeasurementStatus();
        DEFAULT_INSTANCE = defaultInstance;
        BaseMessage.registerDefaultInstance(MeasurementStatus.class, defaultInstance);
    }

    public final StatusItem getItemA(int i) {
        // The index must be below getItemACount, and the cast assumes the list holds only
        // StatusItem entries.
        return (StatusItem) this.itemsA.get(i);
    }

    public final StatusDetail getItemB(int i) {
        return (StatusDetail) this.itemsB.get(i);
    }

    public final void setItemA(int i, StatusItem item) {
        MessageList list = this.itemsA;
        // Copy the list before writing if it is still the shared immutable one.
        if (!((AbstractMessageList) this.itemsA).mutable) {
            this.itemsA = ListCopies.mutableCopy(list);
        }
        // set only replaces an element and never appends, so i must be below the current size; on
        // an empty list every index fails.
        this.itemsA.set(i, item);
    }

    public final void setItemB(int i, StatusDetail detail) {
        MessageList list = this.itemsB;
        if (!((AbstractMessageList) this.itemsB).mutable) {
            this.itemsB = ListCopies.mutableCopy(list);
        }
        this.itemsB.set(i, detail);
    }

    @Override
    public final Object dynamicMethod(int method) {
        // The number is 1-based here: method 1 is kind 0. Kind 1 has no branch and ends in the
        // throw below.
        int kind = method - 1;
        if (kind == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (kind == 2) {
            // The schema names the element classes of both repeated lists.
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", StatusItem.class, "", StatusDetail.class, "", ""});
        } else if (kind == 3) {
            return new MeasurementStatus();
        } else {
            if (kind == 4) {
                return new MeasurementStatusBuilder(DEFAULT_INSTANCE);
            }
            if (kind == 5) {
                return DEFAULT_INSTANCE;
            }
            if (kind != 6) {
                // Every unhandled number raises a NullPointerException.
                throw null;
            }
            MessageParser parser = parserCache;
            if (parser == null) {
                // The second read under the lock stops two threads from each making a parser.
                synchronized (MeasurementStatus.class) {
                    parser = parserCache;
                    if (parser == null) {
                        parser = new DefaultMessageParser(DEFAULT_INSTANCE);
                        parserCache = parser;
                    }
                }
            }
            return parser;
        }
    }

    public final boolean hasCount() {
        return (this.bitField & 1) != 0;
    }

    public final int getCount() {
        return this.count;
    }

    public final List getItemAList() {
        // Returns the live list, not a copy, and it may still be the shared empty one.
        return this.itemsA;
    }

    public final int getItemACount() {
        return this.itemsA.size();
    }

    public final MessageList getItemBList() {
        return this.itemsB;
    }

    public final int getItemBCount() {
        return this.itemsB.size();
    }
}
