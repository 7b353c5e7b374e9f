// Stand-in for an ads SDK VM enum: the VM's built-in opcodes.
package com.dalmeria.cattorrent.ads;

public enum kb {
    f, z, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z,
    a0, b0, c0, d0, e0, f0, g0, h0, i0, j0, k0, l0, m0, n0, o0, p0, q0, r0, s0, t0, u0, v0, w0, x0, y0, z0,
    A0, B0, C0, D0, E0, F0, G0, H0, I0, J0, K0, L0
}
