/*
 * Gathers several unrelated callback roles in one object: joining values into a StringBuilder,
 * closing and opening toolbar menus, guessing text direction, writing chars into a buffer,
 * building a SparseBooleanArray, running a table-driven interpreter, flushing offline signal
 * statistics from SQLite and turning an ad-request Bundle into a ping. Each role casts `target` to
 * its own type, so an instance works only with the methods that match the object it was built
 * with. `paused` is the only other state, and each role reads it differently: as a first-call
 * flag, a re-entrancy guard, a default answer, a run-once marker or a choice between two branches.
 * The interpreter methods need the opcode table loaded before the loop starts, and they load it
 * themselves while `paused` is false.
 */
package com.dalmeria.cattorrent.j6;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzauo;
import com.google.android.gms.internal.ads.zzaus;
import com.google.android.gms.internal.ads.zzavm;
import com.google.android.gms.internal.ads.zzavn;
import com.google.android.gms.internal.ads.zzavr;
import com.google.android.gms.internal.ads.zzavs;
import com.google.android.gms.internal.ads.zzavu;
import com.google.android.gms.internal.ads.zzavv;
import com.google.android.gms.internal.ads.zzavy;
import com.google.android.gms.internal.ads.zzawc;
import com.google.android.gms.internal.ads.zzieg;
import com.dalmeria.cattorrent.api.e0;
import com.dalmeria.cattorrent.actionbar.MenuCallbackHolder;
import com.dalmeria.cattorrent.math.IntOps;
import com.dalmeria.cattorrent.o8.j;
import com.dalmeria.cattorrent.o8.k;
import com.dalmeria.cattorrent.o8.o;
import com.dalmeria.cattorrent.menu.MenuBuilder;
import com.dalmeria.cattorrent.q.MenuPopupHelper;
import com.dalmeria.cattorrent.menu.MenuPresenterCallback;
import com.dalmeria.cattorrent.ads.ab;
import com.dalmeria.cattorrent.ads.b51;
import com.dalmeria.cattorrent.ads.bb;
import com.dalmeria.cattorrent.ads.bi;
import com.dalmeria.cattorrent.ads.br;
import com.dalmeria.cattorrent.ads.c6;
import com.dalmeria.cattorrent.ads.c70;
import com.dalmeria.cattorrent.ads.AdCallback;
import com.dalmeria.cattorrent.ads.eb;
import com.dalmeria.cattorrent.ads.fb;
import com.dalmeria.cattorrent.ads.gj;
import com.dalmeria.cattorrent.ads.hb;
import com.dalmeria.cattorrent.ads.StringDecoder;
import com.dalmeria.cattorrent.ads.is0;
import com.dalmeria.cattorrent.ads.j21;
import com.dalmeria.cattorrent.ads.jb;
import com.dalmeria.cattorrent.ads.jh;
import com.dalmeria.cattorrent.ads.jn0;
import com.dalmeria.cattorrent.ads.ka;
import com.dalmeria.cattorrent.ads.ka0;
import com.dalmeria.cattorrent.ads.kb;
import com.dalmeria.cattorrent.ads.lb;
import com.dalmeria.cattorrent.ads.o21;
import com.dalmeria.cattorrent.ads.oh;
import com.dalmeria.cattorrent.ads.pb;
import com.dalmeria.cattorrent.ads.qb;
import com.dalmeria.cattorrent.ads.re0;
import com.dalmeria.cattorrent.ads.rh;
import com.dalmeria.cattorrent.ads.rr1;
import com.dalmeria.cattorrent.ads.sb;
import com.dalmeria.cattorrent.ads.th;
import com.dalmeria.cattorrent.ads.u91;
import com.dalmeria.cattorrent.ads.uh;
import com.dalmeria.cattorrent.ads.BufferBase;
import com.dalmeria.cattorrent.ads.vt0;
import com.dalmeria.cattorrent.ads.wi;
import com.dalmeria.cattorrent.ads.ya;
import com.dalmeria.cattorrent.ads.yw;
import com.dalmeria.cattorrent.ads.za;
import com.dalmeria.cattorrent.s0.TextDirectionAlgorithm;
import com.dalmeria.cattorrent.s0.TextDirectionHeuristicsCompat;

import j$.util.DesugarCollections;
import j$.util.Optional;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

/**
 * One class backs four callback interfaces. Which methods make sense depends on the constructor
 * used, because every method casts `target` without checking it.
 */
public class SignalUploader implements MenuPresenterCallback, k, b51, AdCallback {
    /**
     * Holds the role-specific object (StringBuilder, MenuCallbackHolder, TextDirectionAlgorithm,
     * e0, SparseBooleanArray, qb, jn0 or re0). A method called on an instance built for another
     * role fails with ClassCastException.
     */
    public final Object target;
    /**
     * Meaning depends on role: skip the first separator in a(), block re-entry in onCloseMenu,
     * default answer in isRtlText, table already loaded for the interpreter, array already built
     * for build(), wipe the database in p_3, and a flag forwarded with each ping.
     */
    public boolean paused;

    /**
     * Starts with `paused` true. With a StringBuilder target, the first value passed to a() is
     * therefore written without a leading separator.
     */
    public SignalUploader(Object target) {
        this.target = target;
        this.paused = true;
    }

    /**
     * The byte only selects this overload, and `paused` keeps its default of false.
     */
    public SignalUploader(Object target, byte ignored) {
        this.target = target;
    }

    public SignalUploader(Object target, boolean paused) {
        this.target = target;
        this.paused = paused;
    }

    /**
     * Goes through the byte overload and then sets `paused`. isRtlText returns that value when the
     * text has no strong direction or the algorithm is null.
     */
    public SignalUploader(TextDirectionAlgorithm algorithm, boolean paused) {
        this(algorithm, (byte) 0);
        this.paused = paused;
    }

    /**
     * Mode 7 gives a SparseBooleanArray for appendKey/build. Every other mode gives a qb
     * interpreter.
     */
    public SignalUploader(int mode) {
        switch (mode) {
            case 7:
                // `paused` stays false here, so appendKey is accepted until build() is called.
                this.target = new SparseBooleanArray();
                return;
            default:
                // The interpreter's reader starts on jb.b at position 0 with a c6(false) decoder.
                // A separate c6(23) goes into reader.B, which the run methods cast back to c6
                // while setting up the key stream.
                o stack = new o(1);
                c6 decoderFactory = new c6(23);
                c6 decoder = new c6(false);
                jb bytes = jb.b;
                lb reader = new lb(bytes, 0, decoder);
                reader.B = decoderFactory;
                this.target = new qb(stack, reader);
                // False means the opcode table has not been loaded yet, so the first execute or
                // runSequence call fills it.
                this.paused = false;
                return;
        }
    }

    @Override
    public void a(j element, int value) {
        // The first call after construction or reset only clears the flag. Every later call writes
        // the separator literal before the number, so values never get a leading separator.
        StringBuilder builder = (StringBuilder) this.target;
        if (this.paused) {
            this.paused = false;
        } else {
            builder.append("");
        }
        builder.append(value);
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // `paused` guards against re-entry. It is true for the whole close sequence, so a nested
        // onCloseMenu call made while popups are dismissed or listeners run returns at once.
        MenuCallbackHolder callback = (MenuCallbackHolder) this.target;
        if (this.paused) {
            return;
        }
        this.paused = true;
        // Each link in the chain can be null before the toolbar has laid out its menu. Dismissal
        // is skipped in that case, but the window callback is still told the panel closed.
        ActionMenuView actionMenuView = callback.toolbarWrapper.toolbar.menuView;
        if (actionMenuView != null) {
            androidx.appcompat.widget.ActionMenuPresenter presenter = actionMenuView.presenter;
            if (presenter != null) {
                presenter.dismissPopupMenus();
                MenuPopupHelper popup = presenter.overflowPopup;
                // The overflow popup is closed separately, and only when it is showing, because
                // dismissPopupMenus may leave it open.
                if (popup != null && popup.isShowing()) {
                    popup.popup.dismiss();
                }
            }
        }
        // Uses the same panel id, 108, that onOpenSubMenu reports to onMenuOpened, so open and
        // close events pair up for the callback.
        callback.windowCallback.onPanelClosed(108, menu);
        // Cleared last, so the next close event is handled normally.
        this.paused = false;
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Returns true for right-to-left and false for left-to-right, judging from the first strong
     * character among the first `count` chars. It falls back to isPaused() when none is found.
     */
    public boolean isRtlText(CharSequence text, int count) {
        // `count` must lie within the text. For example, length 3 with count 4 gives 3 - 4 < 0 and
        // throws, and a null text throws before any scan.
        if (text == null || count < 0 || text.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        TextDirectionAlgorithm algorithm = (TextDirectionAlgorithm) this.target;
        // With no algorithm there is nothing to scan, so the constructor's `paused` value is the
        // answer.
        if (algorithm == null) {
            return isPaused();
        }
        algorithm.getClass();
        // 0: right-to-left, 1: left-to-right, 2: no strong character yet
        int byDirectionality = 2;
        // The loop ends at the first strong character, because any result other than 2 fails the
        // loop condition. Chars after that are never read.
        for (int i = 0; i < count && byDirectionality == 2; i++) {
            byte dir = Character.getDirectionality(text.charAt(i));
            SignalUploader heuristic = TextDirectionHeuristicsCompat.a;
            // Directionality 0 (LEFT_TO_RIGHT) skips every branch and reaches the assignment of 1
            // below.
            if (dir != 0) {
                // 1 and 2 are RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC. They mark the text
                // right-to-left, and `continue` then ends the loop.
                if (dir == 1 || dir == 2) {
                    byDirectionality = 0;
                    continue;
                } else {
                    switch (dir) {
                        // LRE and LRO (14, 15) break out of the switch only, falling through to
                        // the assignment of 1, so they count as left-to-right.
                        case 14:
                        case 15:
                            break;
                        case 16:
                        // RLE and RLO (16, 17) count as right-to-left.
                        case 17:
                            byDirectionality = 0;
                            continue;
                        // Any other class, such as digits (3) or whitespace (12), stays undecided
                        // and the scan moves on. For example, "12 a" reaches 'a' and returns
                        // false, while "123" ends undecided and returns isPaused().
                        default:
                            byDirectionality = 2;
                            continue;
                    }
                }
            }
            byDirectionality = 1;
        }
        // 0 returns true, 1 returns false, and 2 (nothing strong found) returns the configured
        // default.
        if (byDirectionality != 0) {
            if (byDirectionality != 1) {
                return isPaused();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        ((MenuCallbackHolder) this.target).windowCallback.onMenuOpened(108, menu);
        // Returning true reports the submenu as handled after the window callback is told the
        // panel opened.
        return true;
    }

    public void resume() {
        // Used with the StringBuilder role: the next a() call then writes a separator before its
        // value.
        this.paused = false;
    }

    public void writeChar(char c) {
        // Stores `c` at index `z` of the char array in buffer.A and moves `z` on by one. buffer.i
        // is called first with that same index and 1, so it runs before the store.
        e0 buffer = (e0) this.target;
        buffer.i(buffer.z, 1);
        ((char[]) buffer.A)[buffer.z++] = c;
    }

    public void noOp() {
    }

    public void noOpSecond() {
    }

    /**
     * Loads the opcode table into vm.a once. `paused` doubles as the "already loaded" flag, so
     * later calls return without pushing anything again.
     */
    public void populateTable() throws zzaus {
        qb vm = (qb) this.target;
        boolean filled = this.paused;
        String message = StringDecoder.decode("");
        // `paused` is set only after every push succeeds, so a call that throws leaves it false
        // and the next call rebuilds from the start.
        if (filled) {
            return;
        }
        try {
            if (false) {
                throw (zzavv) null;
            }
            HashMap opcodes = pb.a;
            ka handlers = new ka(4);
            // Maps each kb opcode key to the entry that gets pushed. Most entries come from sb.f
            // over a static handler, while kb.z through kb.G use c6.o with the fixed numbers 0, 1,
            // 2, 3, 4, 7, -1 and -2.
            handlers.h(kb.f, sb.f(fb.s));
            handlers.h(kb.z, c6.o(0L));
            handlers.h(kb.A, c6.o(1L));
            handlers.h(kb.B, c6.o(2L));
            handlers.h(kb.C, c6.o(3L));
            handlers.h(kb.D, c6.o(4L));
            handlers.h(kb.E, c6.o(7L));
            handlers.h(kb.F, c6.o(-1L));
            handlers.h(kb.G, c6.o(-2L));
            handlers.h(kb.H, sb.f(eb.b));
            handlers.h(kb.I, sb.f(eb.d));
            handlers.h(kb.J, sb.f(eb.j));
            handlers.h(kb.K, sb.f(eb.k));
            handlers.h(kb.L, sb.f(eb.n));
            handlers.h(kb.M, sb.f(fb.n));
            handlers.h(kb.N, sb.f(eb.f));
            handlers.h(kb.O, sb.f(eb.g_2));
            handlers.h(kb.P, sb.f(eb.h));
            handlers.h(kb.Q, sb.f(eb.i));
            handlers.h(kb.R, sb.f(fb.h));
            handlers.h(kb.S, sb.f(fb.j));
            handlers.h(kb.U, sb.f(eb.o));
            handlers.h(kb.V, sb.f(eb.p));
            handlers.h(kb.W, sb.f(eb.s));
            handlers.h(kb.X, sb.f(eb.t));
            handlers.h(kb.Y, sb.f(eb.u));
            handlers.h(kb.Z, sb.f(eb.v));
            handlers.h(kb.a0, sb.f(fb.b));
            handlers.h(kb.b0, sb.f(fb.d));
            handlers.h(kb.c0, sb.f(fb.e));
            handlers.h(kb.d0, sb.f(fb.f));
            handlers.h(kb.e0, sb.f(fb.k));
            handlers.h(kb.f0, sb.f(fb.l));
            handlers.h(kb.g0, sb.f(fb.p));
            handlers.h(kb.h0, sb.f(fb.q));
            handlers.h(kb.i0, sb.f(fb.u));
            handlers.h(kb.j0, sb.f(fb.v));
            handlers.h(kb.k0, sb.f(hb.b));
            handlers.h(kb.l0, sb.f(hb.d));
            handlers.h(kb.s0, sb.f(hb.e));
            handlers.h(kb.m0, sb.f(hb.j));
            handlers.h(kb.n0, sb.f(hb.k));
            handlers.h(kb.o0, sb.f(hb.n));
            handlers.h(kb.p0, sb.f(hb.q));
            handlers.h(kb.q0, sb.f(eb.q));
            handlers.h(kb.r0, sb.f(hb.l));
            handlers.h(kb.t0, sb.f(eb.l));
            handlers.h(kb.u0, sb.f(hb.g));
            handlers.h(kb.v0, sb.f(hb.h));
            handlers.h(kb.T, sb.f(fb.i));
            handlers.h(kb.w0, sb.f(hb.p));
            handlers.h(kb.x0, sb.f(fb.m));
            handlers.h(kb.y0, sb.f(hb.o));
            handlers.h(kb.z0, sb.f(fb.c));
            handlers.h(kb.A0, sb.f(hb.c));
            handlers.h(kb.B0, sb.f(eb.r));
            handlers.h(kb.C0, sb.f(hb.m));
            handlers.h(kb.D0, sb.f(eb.e));
            handlers.h(kb.E0, sb.f(hb.f));
            handlers.h(kb.F0, sb.f(fb.t));
            handlers.h(kb.G0, sb.f(eb.c));
            handlers.h(kb.H0, sb.f(hb.i));
            handlers.h(kb.I0, sb.f(fb.o));
            handlers.h(kb.J0, sb.f(eb.m));
            handlers.h(kb.K0, sb.f(fb.r));
            handlers.h(kb.L0, sb.f(fb.g));
            // runSequence builds the same pairs with ka(8, (byte) 0) and handlers.s() instead of
            // ka(4) and w(true). Any change to the pairs must be made in both places.
            o21 handlerMap = handlers.w(true);
            // Push a handler for each of the 82 built-in opcodes, then empty values up to slot 1159.
            long index = -1;
            // Looks up keys -1, -2, ... -82 in pb.a in that order, so the pushes follow the
            // descending negative keys. That is 82 lookups in total.
            while (index >= -82) {
                kb opcode = (kb) opcodes.get(index);
                if (opcode != null) {
                    vm.a.c((sb) handlerMap.get(opcode));
                    index--;
                } else {
                    // A key missing from pb.a stops loading. The failing index is added to the
                    // message, for example message + "-5".
                    throw new zzavy(message + index, 0);
                }
            }
            int slot = 82;
            // Pushes 1159 - 82 = 1077 entries made by sb.a(null), so vm.a receives 1159 pushes in
            // all.
            while (slot < 1159) {
                o stack = vm.a;
                sb empty = sb.a(null);
                stack.c(empty);
                slot++;
            }
        } catch (zzavv e) {
            ab reason = ab.z;
            throw new zzaus(reason, e);
        }
        this.paused = true;
    }

    public void appendKey(int key) {
        // Adds `key` with the value true. `!paused` goes to yw.b0 first, and build() sets
        // `paused`, so calls after build pass false.
        yw.b0(!this.paused);
        ((SparseBooleanArray) this.target).append(key, true);
    }

    public rr1 build() {
        // Sets `paused` before wrapping the array, so a second build() or a later appendKey passes
        // false to yw.b0.
        yw.b0(!this.paused);
        this.paused = true;
        return new rr1((SparseBooleanArray) this.target);
    }

    /**
     * Runs the interpreter from stream position 96. It loads the table if needed, checks the
     * header, installs a seeded key stream and loops over instructions until no frames remain.
     * Header problems throw zzauo, and errors during the run throw zzaus with an ab reason.
     */
    public Object runSequence(Optional optional) throws zzauo, zzaus {
        qb vm = (qb) this.target;
        try {
            if (false) {
                throw (zzavv) null;
            }
            if (false) {
                throw (zzavr) null;
            }
            // Inline copy of populateTable's loading with a different ka setup. It uses the same
            // `paused` run-once flag, so either method can load the table for the other.
            if (!this.paused) {
                String message = StringDecoder.decode("");
                try {
                    if (false) {
                        throw (zzavv) null;
                    }
                    HashMap opcodes = pb.a;
                    ka handlers = new ka(8, (byte) 0);
                    handlers.h(kb.f, sb.f(fb.s));
                    handlers.h(kb.z, c6.o(0L));
                    handlers.h(kb.A, c6.o(1L));
                    handlers.h(kb.B, c6.o(2L));
                    handlers.h(kb.C, c6.o(3L));
                    handlers.h(kb.D, c6.o(4L));
                    handlers.h(kb.E, c6.o(7L));
                    handlers.h(kb.F, c6.o(-1L));
                    handlers.h(kb.G, c6.o(-2L));
                    handlers.h(kb.H, sb.f(eb.b));
                    handlers.h(kb.I, sb.f(eb.d));
                    handlers.h(kb.J, sb.f(eb.j));
                    handlers.h(kb.K, sb.f(eb.k));
                    handlers.h(kb.L, sb.f(eb.n));
                    handlers.h(kb.M, sb.f(fb.n));
                    handlers.h(kb.N, sb.f(eb.f));
                    handlers.h(kb.O, sb.f(eb.g_2));
                    handlers.h(kb.P, sb.f(eb.h));
                    handlers.h(kb.Q, sb.f(eb.i));
                    handlers.h(kb.R, sb.f(fb.h));
                    handlers.h(kb.S, sb.f(fb.j));
                    handlers.h(kb.U, sb.f(eb.o));
                    handlers.h(kb.V, sb.f(eb.p));
                    handlers.h(kb.W, sb.f(eb.s));
                    handlers.h(kb.X, sb.f(eb.t));
                    handlers.h(kb.Y, sb.f(eb.u));
                    handlers.h(kb.Z, sb.f(eb.v));
                    handlers.h(kb.a0, sb.f(fb.b));
                    handlers.h(kb.b0, sb.f(fb.d));
                    handlers.h(kb.c0, sb.f(fb.e));
                    handlers.h(kb.d0, sb.f(fb.f));
                    handlers.h(kb.e0, sb.f(fb.k));
                    handlers.h(kb.f0, sb.f(fb.l));
                    handlers.h(kb.g0, sb.f(fb.p));
                    handlers.h(kb.h0, sb.f(fb.q));
                    handlers.h(kb.i0, sb.f(fb.u));
                    handlers.h(kb.j0, sb.f(fb.v));
                    handlers.h(kb.k0, sb.f(hb.b));
                    handlers.h(kb.l0, sb.f(hb.d));
                    handlers.h(kb.s0, sb.f(hb.e));
                    handlers.h(kb.m0, sb.f(hb.j));
                    handlers.h(kb.n0, sb.f(hb.k));
                    handlers.h(kb.o0, sb.f(hb.n));
                    handlers.h(kb.p0, sb.f(hb.q));
                    handlers.h(kb.q0, sb.f(eb.q));
                    handlers.h(kb.r0, sb.f(hb.l));
                    handlers.h(kb.t0, sb.f(eb.l));
                    handlers.h(kb.u0, sb.f(hb.g));
                    handlers.h(kb.v0, sb.f(hb.h));
                    handlers.h(kb.T, sb.f(fb.i));
                    handlers.h(kb.w0, sb.f(hb.p));
                    handlers.h(kb.x0, sb.f(fb.m));
                    handlers.h(kb.y0, sb.f(hb.o));
                    handlers.h(kb.z0, sb.f(fb.c));
                    handlers.h(kb.A0, sb.f(hb.c));
                    handlers.h(kb.B0, sb.f(eb.r));
                    handlers.h(kb.C0, sb.f(hb.m));
                    handlers.h(kb.D0, sb.f(eb.e));
                    handlers.h(kb.E0, sb.f(hb.f));
                    handlers.h(kb.F0, sb.f(fb.t));
                    handlers.h(kb.G0, sb.f(eb.c));
                    handlers.h(kb.H0, sb.f(hb.i));
                    handlers.h(kb.I0, sb.f(fb.o));
                    handlers.h(kb.J0, sb.f(eb.m));
                    handlers.h(kb.K0, sb.f(fb.r));
                    handlers.h(kb.L0, sb.f(fb.g));
                    o21 handlerMap = handlers.s();
                    long index = -1;
                    while (index >= -82) {
                        kb opcode = (kb) opcodes.get(index);
                        if (opcode != null) {
                            vm.a.c((sb) handlerMap.get(opcode));
                            index--;
                        } else {
                            throw new zzavy(message.concat(String.valueOf(index)));
                        }
                    }
                    int slot = 82;
                    while (slot < 1159) {
                        o stack = vm.a;
                        sb empty = sb.a(null);
                        stack.c(empty);
                        slot++;
                    }
                } catch (zzavv e) {
                    ab reason = ab.z;
                    throw new zzaus(reason, e);
                }
                this.paused = true;
            }
            lb reader = vm.c;
            try {
                if (false) {
                    throw (zzavm) null;
                }
                if (false) {
                    throw (zzavn) null;
                }
                // Seeks to the header at position 0. Both positions used here are fixed, so a seek
                // failure is turned into AssertionError instead of a checked exception.
                reader.b(0L);
            } catch (zzavm | zzavn e) {
                throw new AssertionError(StringDecoder.decode(""), e);
            }
            // Installs c6(22) as reader.A before the header words are read. execute installs
            // c6(false) at the same step.
            reader.A = new c6(22);
            String magicMessage = StringDecoder.decode("");
            String versionMessage = StringDecoder.decode("");
            // Header: magic in the low half, version in the high half.
            int header;
            try {
                // For example, a header of 0x00050001 gives magic 1 from the low 16 bits and
                // version 5 from the high 16 bits. The short casts keep the sign, so the low half
                // must equal -14426 as a signed value.
                header = reader.g();
            } catch (zzavn e) {
                throw new zzauo(StringDecoder.decode(""), e);
            }
            short magic = (short) header;
            short version = (short) (header >> 16);
            if (magic != -14426) {
                throw new zzauo(magicMessage.concat(String.format(StringDecoder.decode(""), Short.valueOf(magic))));
            }
            if (version != 5) {
                throw new zzauo(versionMessage.concat(String.format(StringDecoder.decode(""), Short.valueOf(version))));
            }
            String checksumMessage = StringDecoder.decode("");
            int checksum;
            try {
                // The second int must equal 1182321202 exactly. Any other value stops the run with
                // zzauo before the seed is read.
                checksum = reader.g();
            } catch (zzavn e) {
                throw new zzauo(StringDecoder.decode(""), e);
            }
            if (checksum != 1182321202) {
                throw new zzauo(checksumMessage.concat(String.format(StringDecoder.decode(""), Integer.valueOf(checksum))));
            }
            try {
                // The third int is the seed. It goes with size 8 and table ya.a into an e0, which
                // is wrapped in ka as the new reader.A for the rest of the run.
                int seed = reader.g();
                int[] table = ya.a;
                c6 decoderFactory = (c6) reader.B;
                decoderFactory.getClass();
                e0 keyStream = new e0(seed, 8, table);
                reader.A = new ka(keyStream);
            } catch (zzavn e) {
                // A failed seed read counts as a runtime error (zzaus, ab.C), unlike the header
                // reads, which throw zzauo.
                ab reason = ab.C;
                throw new zzaus(reason, e);
            }
            try {
                if (false) {
                    throw (zzavm) null;
                }
                if (false) {
                    throw (zzavn) null;
                }
                // Instructions start at fixed position 96. execute takes this position from its
                // caller instead.
                reader.b(96L);
            } catch (zzavm | zzavn e) {
                throw new AssertionError(StringDecoder.decode(""), e);
            }
            j21 recoverable = bb.a;
            Optional.empty();
            optional.isPresent();
            sb argument = sb.a(null);
            o stack = vm.a;
            // Two entries are pushed before the first frame: the argument and one more sb.a(null).
            // The frame records stack.b at that point.
            stack.c(argument);
            stack.c(sb.a(null));
            vt0 frames = vm.b;
            frames.V(0L, 0L, stack.b);
            // Each pass reads an address, fetches the entry at that address from vm.a, gets its
            // handler and applies it to vm. The run ends when the ArrayDeque in frames.z is empty,
            // which depends on the handlers removing frames.
            while (!((ArrayDeque) frames.z).isEmpty()) {
                lb current = vm.c;
                // The position is captured before the address read, so errors point to the start
                // of the failing instruction.
                long position = current.d();
                za error = null;
                long address = 0L;
                try {
                    // Each stage that fails records its own za code (T for the read, A for the
                    // lookup, B for the handler, U for anything thrown by the handler) and skips
                    // the later stages.
                    address = current.f();
                } catch (zzavn e) {
                    error = za.T;
                }
                sb instruction = null;
                if (error == null) {
                    try {
                        if (false) {
                            throw (zzavu) null;
                        }
                        instruction = vm.a.e(address);
                    } catch (zzavu e) {
                        error = za.A;
                    }
                }
                Function handler = null;
                if (error == null) {
                    try {
                        if (false) {
                            throw (zzawc) null;
                        }
                        handler = instruction.p();
                    } catch (zzawc e) {
                        error = za.B;
                    }
                }
                Object result = null;
                if (error == null) {
                    try {
                        result = handler.apply(vm);
                    } catch (Throwable t) {
                        error = za.U;
                    }
                }
                // A handler reports a fault by returning a non-empty Optional. A stage failure is
                // wrapped the same way, so both go through one check.
                Optional outcome = error != null ? Optional.of(error) : (Optional) result;
                if (outcome.isPresent()) {
                    // Only codes in bb.a can be recovered. Any other code aborts with ab.F and the
                    // position of the failing instruction.
                    if (!bb.a.contains(outcome.get())) {
                        ab reason = ab.F;
                        za cause = (za) outcome.get();
                        throw new zzaus(reason, cause, position);
                    }
                    Object recovered = outcome.get();
                    long start = vm.c.d();
                    // Unwind frames until the handling frame is reached.
                    long state;
                    // Removes frames with r0() until one has state 2. After each removal, a
                    // pending code from vm.a() aborts the run: za.V reports the original error,
                    // and any other code reports itself.
                    do {
                        try {
                            if (false) {
                                throw (zzavs) null;
                            }
                            state = vm.b.r0().c;
                        } catch (zzavs e) {
                            ab reason = ab.F;
                            throw new zzaus(reason, (za) recovered, start);
                        }
                        Optional pending = vm.a();
                        if (pending.isPresent() && pending.get() == za.V) {
                            ab reason = ab.F;
                            throw new zzaus(reason, (za) recovered, start);
                        }
                        if (pending.isPresent()) {
                            ab reason = ab.F;
                            za cause = (za) pending.get();
                            throw new zzaus(reason, cause, start);
                        }
                    } while (state != 2L);
                }
            }
            try {
                if (false) {
                    throw (zzavu) null;
                }
                if (false) {
                    throw (zzawc) null;
                }
                o resultStack = vm.a;
                // After the loop, the first d() result is the return value and a second d() is
                // discarded, so the run returns h() of the first of the two entries removed.
                sb top = resultStack.d();
                resultStack.d();
                return top.h();
            } catch (zzavu e) {
                // zzavu while removing the entries is reported as ab.D, and zzawc from h() as
                // ab.E.
                ab reason = ab.D;
                throw new zzaus(reason, e);
            } catch (zzawc e) {
                ab reason = ab.E;
                throw new zzaus(reason, e);
            }
        } catch (zzavv e) {
            ab reason = ab.A;
            throw new zzaus(reason, e);
        } catch (zzavr e) {
            ab reason = ab.B;
            throw new zzaus(reason, e);
        }
    }

    /**
     * Same interpreter run as runSequence, with three differences. It starts at the caller's
     * `offset` instead of 96, it takes the argument from `optional` and it computes its expected
     * checksum and unwind state from fixed arrays.
     */
    public Object execute(long offset, Optional optional) throws zzauo, zzaus {
        qb vm = (qb) this.target;
        try {
            if (false) {
                throw (zzavv) null;
            }
            if (false) {
                throw (zzavr) null;
            }
            if (!this.paused) {
                // Loads the table through populateTable, which sets `paused` on success, so
                // repeated calls skip reloading.
                populateTable();
            }
            lb reader = vm.c;
            try {
                if (false) {
                    throw (zzavm) null;
                }
                if (false) {
                    throw (zzavn) null;
                }
                reader.b(0L);
            } catch (zzavm | zzavn e) {
                throw new AssertionError(StringDecoder.decode(""), e);
            }
            reader.A = new c6(false);
            int header;
            try {
                header = reader.g();
            } catch (zzavn e) {
                throw new zzauo(StringDecoder.decode(""), (Throwable) e);
            }
            short magic = (short) header;
            short version = (short) (header >> 16);
            if (magic != -14426) {
                String detail = String.format(StringDecoder.decode(""), Short.valueOf(magic));
                throw new zzauo(StringDecoder.decode("").concat(detail), 0);
            }
            if (version != 5) {
                String detail = String.format(StringDecoder.decode(""), Short.valueOf(version));
                throw new zzauo(StringDecoder.decode("").concat(detail), 0);
            }
            // Traced with these values: p1 & ~p0 | p2 = 1182321202 and p0 & p3 | p4 = 0, so mixed
            // = IntOps.combine(1182321202, 0, 0, 0). p7 % 30245415 = 0 and 0 ^ mixed = mixed, so
            // `expected` is that combine result.
            int[] parts = {0, 0, 1182321202, 0, 0, 0, 0, 0};
            int p0 = parts[0];
            int p1 = parts[1];
            int p2 = parts[2];
            int p3 = parts[3];
            int p4 = parts[4];
            int p5 = parts[5];
            int p6 = parts[6];
            int p7 = parts[7];
            int mixed = IntOps.combine(p1 & ~p0 | p2, p0 & p3 | p4, p5, p6);
            int expected = p7 % 30245415 ^ mixed;
            int checksum;
            try {
                checksum = reader.g();
            } catch (zzavn e) {
                throw new zzauo(StringDecoder.decode(""), (Throwable) e);
            }
            if (checksum != expected) {
                String detail = String.format(StringDecoder.decode(""), Integer.valueOf(checksum));
                throw new zzauo(StringDecoder.decode("").concat(detail), 0);
            }
            try {
                int seed = reader.g();
                int[] table = ya.a;
                c6 decoderFactory = (c6) reader.B;
                decoderFactory.getClass();
                e0 keyStream = new e0(seed, 8, table);
                reader.A = new ka(keyStream);
            } catch (zzavn e) {
                ab reason = ab.C;
                throw new zzaus(reason, e);
            }
            try {
                if (false) {
                    throw (zzavm) null;
                }
                if (false) {
                    throw (zzavn) null;
                }
                // A seek failure at the caller's offset is still turned into AssertionError, not
                // zzaus, so an offset must be valid for the stream.
                reader.b(offset);
            } catch (zzavm | zzavn e) {
                throw new AssertionError(StringDecoder.decode(""), e);
            }
            j21 recoverable = bb.a;
            Optional.empty();
            Object input;
            // An empty `optional` gives a null-valued sb. A value that is already an sb is pushed
            // as is, and any other value is wrapped with sb.g.
            if (!optional.isPresent()) {
                input = sb.a(null);
            } else {
                input = optional.get();
            }
            sb argument = input instanceof sb ? (sb) input : sb.g(input);
            o stack = vm.a;
            stack.c(argument);
            stack.c(sb.a(null));
            vt0 frames = vm.b;
            frames.V(0L, 0L, stack.b);
            while (!((ArrayDeque) frames.z).isEmpty()) {
                lb current = vm.c;
                long position = current.d();
                za error = null;
                long address = 0L;
                try {
                    address = current.f();
                } catch (zzavn e) {
                    error = za.T;
                }
                sb instruction = null;
                if (error == null) {
                    try {
                        if (false) {
                            throw (zzavu) null;
                        }
                        instruction = vm.a.e(address);
                    } catch (zzavu e) {
                        error = za.A;
                    }
                }
                Function handler = null;
                if (error == null) {
                    try {
                        if (false) {
                            throw (zzawc) null;
                        }
                        handler = instruction.p();
                    } catch (zzawc e) {
                        error = za.B;
                    }
                }
                Object result = null;
                if (error == null) {
                    try {
                        result = handler.apply(vm);
                    } catch (Throwable t) {
                        error = za.U;
                    }
                }
                Optional outcome = error != null ? Optional.of(error) : (Optional) result;
                if (outcome.isPresent()) {
                    if (!bb.a.contains(outcome.get())) {
                        ab reason = ab.F;
                        za cause = (za) outcome.get();
                        throw new zzaus(reason, cause, position);
                    }
                    Object recovered = outcome.get();
                    // Traced with these values: combined = (~0 & 0 | 2) + (0 & 0 | 0) - 0 + 0 = 2
                    // and remainder = 0 % 988992210 = 0, so the unwind below stops at state 2 ^ 0
                    // = 2, the same stop state as runSequence.
                    long[] bounds = {0, 0, 2, 0, 0, 0, 0, 0};
                    long v0 = bounds[0];
                    long v1 = bounds[1];
                    long v2 = bounds[2];
                    long v3 = bounds[3];
                    long v4 = bounds[4];
                    long v5 = bounds[5];
                    long v6 = bounds[6];
                    long v7 = bounds[7];
                    long combined = (~v0 & v1 | v2) + (v0 & v3 | v4) - v5 + v6;
                    long remainder = v7 % 988992210L;
                    long start = vm.c.d();
                    // Unwind frames until the handling frame is reached.
                    long state;
                    do {
                        try {
                            if (false) {
                                throw (zzavs) null;
                            }
                            state = vm.b.r0().c;
                        } catch (zzavs e) {
                            ab reason = ab.F;
                            throw new zzaus(reason, (za) recovered, start);
                        }
                        Optional pending = vm.a();
                        if (pending.isPresent() && pending.get() == za.V) {
                            ab reason = ab.F;
                            throw new zzaus(reason, (za) recovered, start);
                        }
                        if (pending.isPresent()) {
                            ab reason = ab.F;
                            za cause = (za) pending.get();
                            throw new zzaus(reason, cause, start);
                        }
                    } while (state != (combined ^ remainder));
                }
            }
            try {
                if (false) {
                    throw (zzavu) null;
                }
                if (false) {
                    throw (zzawc) null;
                }
                o resultStack = vm.a;
                sb top = resultStack.d();
                resultStack.d();
                return top.h();
            } catch (zzavu e) {
                ab reason = ab.D;
                throw new zzaus(reason, e);
            } catch (zzawc e) {
                ab reason = ab.E;
                throw new zzaus(reason, e);
            }
        } catch (zzavv e) {
            ab reason = ab.A;
            throw new zzaus(reason, e);
        } catch (zzavr e) {
            ab reason = ab.B;
            throw new zzaus(reason, e);
        }
    }

    @Override
    public Object p_3(Object obj) {
        jn0 store = (jn0) this.target;
        boolean clear = this.paused;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        int i = 0;
        if (clear) {
            ((Context) store.z).deleteDatabase("OfflineUpload.db");
            return null;
        }
        ArrayList signals = new ArrayList();
        Cursor query = database.query("offline_signal_contents", new String[]{"serialized_proto_data"}, null, null, null, null, null);
        while (query.moveToNext()) {
            byte[] blob = query.getBlob(query.getColumnIndexOrThrow("serialized_proto_data"));
            try {
                // A blob that rh.O cannot parse is logged and skipped, so one bad row does not
                // stop the flush.
                signals.add(rh.O(blob));
            } catch (zzieg e) {
                com.dalmeria.cattorrent.logging.Logger.error("Unable to deserialize proto from offline signals database:");
                com.dalmeria.cattorrent.logging.Logger.error(e.getMessage());
            }
        }
        query.close();
        Context context = (Context) store.z;
        BufferBase stats = uh.z();
        String packageName = context.getPackageName();
        stats.ensureMutable();
        ((uh) stats.instance).E(packageName);
        String model = Build.MODEL;
        stats.ensureMutable();
        ((uh) stats.instance).F();
        // Counters are read with br.w using the indexes 0, 1 and 3 before anything is cleared.
        // Clearing happens at the end of the method, so an unchecked exception before then leaves
        // the rows for the next flush.
        int failedRequests = br.w(database, 0);
        stats.ensureMutable();
        ((uh) stats.instance).B(failedRequests);
        stats.ensureMutable();
        ((uh) stats.instance).A(signals);
        int totalRequests = br.w(database, 1);
        stats.ensureMutable();
        ((uh) stats.instance).C(totalRequests);
        int completedRequests = br.w(database, 3);
        stats.ensureMutable();
        ((uh) stats.instance).H(completedRequests);
        com.dalmeria.cattorrent.j4.k.C.k.getClass();
        long currentTimeMillis = System.currentTimeMillis();
        stats.ensureMutable();
        ((uh) stats.instance).D(currentTimeMillis);
        // With no row, the last request time stays 0. Otherwise the first row's "value" column is
        // used. This is read before the update below, so the message carries the previously stored
        // time.
        Cursor lastRequest = br.O(database, 2);
        long lastRequestTime = 0;
        if (lastRequest.getCount() <= 0) {
            lastRequest.close();
        } else {
            lastRequest.moveToNext();
            lastRequestTime = lastRequest.getLong(lastRequest.getColumnIndexOrThrow("value"));
            lastRequest.close();
        }
        stats.ensureMutable();
        ((uh) stats.instance).G(lastRequestTime);
        uh statistics = (uh) stats.build();
        int size = signals.size();
        long latestSuccess = 0;
        // Finds the largest M() among signals whose N() is 2. For example, M values 5 and 9 with N
        // == 2 give 9. With no match the result stays 0 and the stored statistic is left
        // unchanged.
        while (i < size) {
            rh signal = (rh) signals.get(i);
            if (signal.N() == 2 && signal.M() > latestSuccess) {
                latestSuccess = signal.M();
            }
            i++;
        }
        if (latestSuccess != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("value", Long.valueOf(latestSuccess));
            database.update("offline_signal_statistics", contentValues, "statistic_name = 'last_successful_request_time'", null);
        }
        jh logger = (jh) store.A;
        // The statistics are set on the logger's builder only while logger.c is true. An NPE from
        // the builder is reported, and execution continues instead of aborting the flush.
        synchronized (logger) {
            if (logger.c) {
                try {
                    BufferBase loggerBuilder = logger.b;
                    loggerBuilder.ensureMutable();
                    ((gj) loggerBuilder.instance).H(statistics);
                } catch (NullPointerException e) {
                    com.dalmeria.cattorrent.j4.k.C.h.report("AdMobClearcutLogger.modify", e);
                }
            }
        }
        VersionInfoParcel versionInfoParcel = (VersionInfoParcel) store.B;
        BufferBase clientInfo = bi.A();
        int majorVersion = versionInfoParcel.z;
        clientInfo.ensureMutable();
        ((bi) clientInfo.instance).B(majorVersion);
        int minorVersion = versionInfoParcel.A;
        clientInfo.ensureMutable();
        ((bi) clientInfo.instance).C(minorVersion);
        // The client type is 2 when B is false and 0 when B is true.
        int clientType = true != versionInfoParcel.B ? 2 : 0;
        clientInfo.ensureMutable();
        ((bi) clientInfo.instance).z(clientType);
        bi clientInfoProto = (bi) clientInfo.build();
        logger.a(new ka0(5, clientInfoProto));
        logger.b(10004);
        // All rows are deleted and the three counters cleared with br.Q only after the logger
        // calls return, so a failure earlier in the method keeps the data.
        database.delete("offline_signal_contents", null, null);
        br.Q(database, "failed_requests");
        br.Q(database, "total_requests");
        br.Q(database, "completed_requests");
        return null;
    }

    @Override
    public void writeOfflinePing(Object obj) {
        re0 collector = (re0) this.target;
        Bundle bundle = (Bundle) obj;
        if (((com.dalmeria.cattorrent.n4.e0) collector.b).F()) {
            return;
        }
        Object adTypes = bundle.get("ad_types");
        List typeList;
        // Accepts either a List or a String[] under "ad_types" and keeps only String items. Any
        // other type, or a missing key, gives an empty list.
        if (adTypes instanceof List || adTypes instanceof String[]) {
            List rawTypes = adTypes instanceof List ? (List) adTypes : Arrays.asList((String[]) adTypes);
            ArrayList strings = new ArrayList(rawTypes.size());
            for (Object item : rawTypes) {
                if (item instanceof String) {
                    strings.add((String) item);
                }
            }
            typeList = DesugarCollections.unmodifiableList(strings);
        } else {
            typeList = Collections.EMPTY_LIST;
        }
        ArrayList formats = new ArrayList();
        Iterator it = typeList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String adType = (String) it.next();
            wi format = wi.AD_FORMAT_TYPE_UNSPECIFIED;
            // Each name maps to one wi value. Unknown names, and case variants such as "Banner",
            // stay AD_FORMAT_TYPE_UNSPECIFIED but are still added, so `formats` has one entry per
            // listed type.
            switch (adType) {
                case "banner":
                    format = wi.BANNER;
                    break;
                case "interstitial":
                    format = wi.INTERSTITIAL;
                    break;
                case "rewarded":
                    format = wi.REWARD_BASED_VIDEO_AD;
                    break;
                case "native":
                    format = wi.NATIVE_APP_INSTALL;
                    break;
            }
            formats.add(format);
        }
        // Reads "active_network_state" from the "network" bundle nested in "device", defaulting to
        // -1. Values that re0.i does not map become th.UNSPECIFIED.
        int networkState = u91.d("network", u91.d("device", bundle)).getInt("active_network_state", -1);
        th state = (th) re0.i.get(networkState, th.UNSPECIFIED);
        BufferBase builder = oh.z();
        // A missing "cnt" gives -2, which counts as "other" below.
        int count = bundle.getInt("cnt", -2);
        int networkType = bundle.getInt("", 0);
        int networkClass = 2;
        // Count -1 sets collector.h to 2 and leaves the count message empty. Any other count sets
        // h to 1 and fills both fields.
        if (count == -1) {
            collector.h = 2;
        } else {
            collector.h = 1;
            // 0 is recorded as 2, 1 as 3, and every other value, including the -2 default, as 1.
            if (count == 0) {
                builder.ensureMutable();
                ((oh) builder.instance).A(2);
            } else if (count != 1) {
                builder.ensureMutable();
                ((oh) builder.instance).A(1);
            } else {
                builder.ensureMutable();
                ((oh) builder.instance).A(3);
            }
            // Sorts the int read above into a class. For example, 13 gives 4, 3 gives 3, 1 gives
            // 2, and 0 (the default) or 18 gives 1.
            switch (networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                case 16:
                    break;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    networkClass = 3;
                    break;
                case 13:
                    networkClass = 4;
                    break;
                default:
                    networkClass = 1;
                    break;
            }
            builder.ensureMutable();
            ((oh) builder.instance).B(networkClass);
        }
        oh counts = (oh) builder.build();
        // `paused` is read once and passed into the is0 task, so the posted work uses the value
        // from when the ping was written.
        boolean paused = this.paused;
        ((c70) collector.c_2).h(new is0(this, paused, formats, counts, state));
    }

    @Override
    public void onFailure(Throwable error) {
        // Only logs the failure. No ping is written and `paused` stays as it was.
        com.dalmeria.cattorrent.logging.Logger.error("Failed to get signals bundle");
    }
}
