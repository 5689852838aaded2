/*
 * Holds one message record of eleven optional fields (eight ints, two enum values stored as ints
 * and one nested zzbbq$zzai), with the bitmask zzn recording which are set. Private setters store
 * a field and raise its bit, clearers reset the field and drop the bit, and package-level static
 * wrappers forward to them; has-methods test single bits while getters return the stored value.
 * Static parse methods and builder factories all start from the default instance zzl. zzdc answers
 * the base class zzgxr's requests for new instances, builders, the default instance and a lazily
 * created parser.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbbq$zzah extends zzgxr<zzbbq$zzah, zzbbq$zzah$zza> implements zzbbq$zzak {
    public static final int zza = 1;
    public static final int zzb = 2;
    public static final int zzc = 3;
    public static final int zzd = 4;
    public static final int zze = 5;
    public static final int zzf = 6;
    public static final int zzg = 7;
    public static final int zzh = 8;
    public static final int zzi = 9;
    public static final int zzj = 10;
    public static final int zzk = 11;
    /**
     * Parser cache; volatile so a parser published inside zzdc's synchronized block is seen by
     * threads that read it without locking.
     */
    private static volatile zzgzk<zzbbq$zzah> zzm;
    /**
     * Shared default instance; it is initialized after zzm (still null) and before the static
     * block, which needs it non-null.
     */
    private static final zzbbq$zzah zzl = new zzbbq$zzah();
    private int zzA;
    private int zzB;
    private zzbbq$zzai zzC;
    // Presence bits of the optional fields.
    private int zzn;
    /**
     * zzn bit map: 1 zzo, 2 zzp, 4 zzu, 8 zzv, 16 zzw, 32 zzx, 64 zzy, 128 zzz, 256 zzA, 512 zzB,
     * 1024 zzC.
     */
    private int zzu;
    private int zzv;
    private int zzw;
    private int zzx;
    private int zzy;
    private int zzz;
    /**
     * Both enum fields start at, and clear back to, 1000 rather than 0, so zzi and zzj map that
     * number when the field is unset.
     */
    private int zzo = 1000;
    private int zzp = 1000;

    static {
        // Passes the class and its default instance to zzgxr.zzbZ; textual order guarantees zzl is
        // already assigned when this runs.
        zzgxr.zzbZ(zzbbq$zzah.class, zzl);
    }

    /**
     * Private, so instances come only from inside the class, such as the default instance zzl and
     * zzdc ordinal 3.
     */
    private zzbbq$zzah() {
    }

    public static zzgzk<zzbbq$zzah> zzA() {
        return zzl.zzbN();
    }

    /**
     * These package-level static wrappers, continuing through zzaj further down, each forward
     * exactly one call to a private mutator so same-package code can change a message.
     */
    static void zzB(zzbbq$zzah message) {
        message.zzak();
    }

    static void zzC(zzbbq$zzah message) {
        message.zzal();
    }

    static void zzD(zzbbq$zzah message) {
        message.zzam();
    }

    static void zzE(zzbbq$zzah message) {
        message.zzan();
    }

    static void zzF(zzbbq$zzah message) {
        message.zzao();
    }

    static void zzG(zzbbq$zzah message) {
        message.zzap();
    }

    static void zzH(zzbbq$zzah message) {
        message.zzaq();
    }

    static void zzU(zzbbq$zzah message) {
        message.zzar();
    }

    static void zzV(zzbbq$zzah message) {
        message.zzas();
    }

    static void zzW(zzbbq$zzah message) {
        message.zzat();
    }

    static void zzX(zzbbq$zzah message) {
        message.zzau();
    }

    static void zzY(zzbbq$zzah message, zzbbq$zzai value) {
        message.zzav(value);
    }

    static void zzZ(zzbbq$zzah message, zzbbq$zzq value) {
        message.zzaw(value);
    }

    /**
     * Setters OR in the field's bit before storing; for example zzn 0 becomes 8 here, after which
     * zzN returns true.
     */
    private void zzaA(int value) {
        this.zzn |= 8;
        this.zzv = value;
    }

    private void zzaB(int value) {
        this.zzn |= 512;
        this.zzB = value;
    }

    private void zzaC(int value) {
        this.zzn |= 256;
        this.zzA = value;
    }

    /**
     * getClass() throws NullPointerException on null before anything is stored, so both the field
     * and bit 1024 stay unchanged.
     */
    private void zzaD(zzbbq$zzai value) {
        value.getClass();
        this.zzC = value;
        this.zzn |= 1024;
    }

    private void zzaE(int value) {
        this.zzn |= 4;
        this.zzu = value;
    }

    private void zzaF(int value) {
        this.zzn |= 32;
        this.zzx = value;
    }

    private void zzaG(int value) {
        this.zzn |= 16;
        this.zzw = value;
    }

    static void zzaa(zzbbq$zzah message, zzbbq$zzq value) {
        message.zzax(value);
    }

    static void zzab(zzbbq$zzah message, int value) {
        message.zzay(value);
    }

    static void zzac(zzbbq$zzah message, int value) {
        message.zzaz(value);
    }

    static void zzad(zzbbq$zzah message, int value) {
        message.zzaA(value);
    }

    static void zzae(zzbbq$zzah message, int value) {
        message.zzaB(value);
    }

    static void zzaf(zzbbq$zzah message, int value) {
        message.zzaC(value);
    }

    static void zzag(zzbbq$zzah message, zzbbq$zzai value) {
        message.zzaD(value);
    }

    static void zzah(zzbbq$zzah message, int value) {
        message.zzaE(value);
    }

    static void zzai(zzbbq$zzah message, int value) {
        message.zzaF(value);
    }

    static void zzaj(zzbbq$zzah message, int value) {
        message.zzaG(value);
    }

    private void zzak() {
        // -3 is ~2, so only bit 2 is cleared (zzn 3 becomes 1), and zzp goes back to its starting
        // value 1000.
        this.zzn &= -3;
        this.zzp = 1000;
    }

    private void zzal() {
        this.zzn &= -2;
        this.zzo = 1000;
    }

    private void zzam() {
        this.zzn &= -65;
        this.zzy = 0;
    }

    private void zzan() {
        this.zzn &= -129;
        int i = 0 << 0;
        this.zzz = 0;
    }

    private void zzao() {
        this.zzn &= -9;
        this.zzv = 0;
    }

    private void zzap() {
        this.zzn &= -513;
        this.zzB = 0;
    }

    private void zzaq() {
        this.zzn &= -257;
        this.zzA = 0;
    }

    /**
     * After this, zzI hands back zzbbq$zzai.zzi() instead of null.
     */
    private void zzar() {
        this.zzC = null;
        this.zzn &= -1025;
    }

    private void zzas() {
        this.zzn &= -5;
        this.zzu = 0;
    }

    private void zzat() {
        this.zzn &= -33;
        this.zzx = 0;
    }

    private void zzau() {
        this.zzn &= -17;
        this.zzw = 0;
    }

    /**
     * A null argument throws before any change; bit 1024 is raised in both branches, whether the
     * value was merged or stored directly.
     */
    private void zzav(zzbbq$zzai value) {
        value.getClass();
        zzbbq$zzai current = this.zzC;
        // Merges into the current value unless it is unset or the default instance.
        if (current != null && current != zzbbq$zzai.zzi()) {
            zzgxl builder = zzbbq$zzai.zzd(current);
            builder.zzbj(value);
            value = (zzbbq$zzai) builder.zzbs();
        }
        this.zzC = value;
        this.zzn |= 1024;
    }

    private void zzaw(zzbbq$zzq value) {
        // Stores the constant's number from zza(), not the constant itself; zzi maps it back.
        this.zzp = value.zza();
        this.zzn |= 2;
    }

    private void zzax(zzbbq$zzq value) {
        this.zzo = value.zza();
        this.zzn |= 1;
    }

    private void zzay(int value) {
        this.zzn |= 64;
        this.zzy = value;
    }

    private void zzaz(int value) {
        this.zzn |= 128;
        this.zzz = value;
    }

    /**
     * New builder obtained through zzaZ on the default instance.
     */
    public static zzbbq$zzah$zza zzk() {
        return (zzbbq$zzah$zza) zzl.zzaZ();
    }

    /**
     * Builder obtained through zzba on the default instance with the given message.
     */
    public static zzbbq$zzah$zza zzl(zzbbq$zzah message) {
        return (zzbbq$zzah$zza) zzl.zzba(message);
    }

    static zzbbq$zzah zzm() {
        return zzl;
    }

    public static zzbbq$zzah zzn() {
        return zzl;
    }

    /**
     * Parse entry points: each passes zzl as the prototype to a zzgxr helper, differing by source
     * (InputStream, zzgwj, zzgwp, ByteBuffer, byte[]) and by whether a zzgxb registry is given.
     */
    public static zzbbq$zzah zzo(InputStream stream) throws IOException {
        return zzgxr.zzbk(zzl, stream);
    }

    public static zzbbq$zzah zzp(InputStream stream, zzgxb registry) throws IOException {
        return zzgxr.zzbl(zzl, stream, registry);
    }

    public static zzbbq$zzah zzq(zzgwj bytes) throws zzgyg {
        return zzgxr.zzbm(zzl, bytes);
    }

    public static zzbbq$zzah zzr(zzgwp input) throws IOException {
        return zzgxr.zzbn(zzl, input);
    }

    public static zzbbq$zzah zzs(InputStream stream) throws IOException {
        return zzgxr.zzbo(zzl, stream);
    }

    public static zzbbq$zzah zzt(ByteBuffer buffer) throws zzgyg {
        return zzgxr.zzbp(zzl, buffer);
    }

    public static zzbbq$zzah zzu(byte[] data) throws zzgyg {
        return zzgxr.zzbq(zzl, data);
    }

    public static zzbbq$zzah zzv(zzgwj bytes, zzgxb registry) throws zzgyg {
        return zzgxr.zzbr(zzl, bytes, registry);
    }

    public static zzbbq$zzah zzw(zzgwp input, zzgxb registry) throws IOException {
        return zzgxr.zzbs(zzl, input, registry);
    }

    public static zzbbq$zzah zzx(InputStream stream, zzgxb registry) throws IOException {
        return zzgxr.zzbu(zzl, stream, registry);
    }

    public static zzbbq$zzah zzy(ByteBuffer buffer, zzgxb registry) throws zzgyg {
        return zzgxr.zzbv(zzl, buffer, registry);
    }

    public static zzbbq$zzah zzz(byte[] data, zzgxb registry) throws zzgyg {
        return zzgxr.zzbx(zzl, data, registry);
    }

    @Override
    public zzbbq$zzai zzI() {
        zzbbq$zzai value = this.zzC;
        // Never returns null: an unset field yields the zzbbq$zzai default instance.
        return value == null ? zzbbq$zzai.zzi() : value;
    }

    @Override
    public boolean zzJ() {
        // Bit 2 stays set after zzaw even when the stored number equals the starting 1000.
        if ((this.zzn & 2) != 0) {
            int i = 5 & 1;
            return true;
        }
        return false;
    }

    @Override
    public boolean zzK() {
        return (this.zzn & 1) != 0;
    }

    @Override
    public boolean zzL() {
        return (this.zzn & 64) != 0;
    }

    @Override
    public boolean zzM() {
        return (this.zzn & 128) != 0;
    }

    @Override
    public boolean zzN() {
        if ((this.zzn & 8) != 0) {
            int i = 4 | 1;
            return true;
        }
        return false;
    }

    @Override
    public boolean zzO() {
        return (this.zzn & 512) != 0;
    }

    @Override
    public boolean zzP() {
        return (this.zzn & 256) != 0;
    }

    @Override
    public boolean zzQ() {
        return (this.zzn & 1024) != 0;
    }

    @Override
    public boolean zzR() {
        return (this.zzn & 4) != 0;
    }

    @Override
    public boolean zzS() {
        return (this.zzn & 32) != 0;
    }

    @Override
    public boolean zzT() {
        return (this.zzn & 16) != 0;
    }

    @Override
    public int zza() {
        // Int getters return the stored value whatever the presence bit says, so an unset field
        // reads as 0.
        return this.zzy;
    }

    @Override
    public int zzb() {
        return this.zzz;
    }

    @Override
    public int zzc() {
        return this.zzv;
    }

    @Override
    public int zzd() {
        return this.zzB;
    }

    @Override
    protected final Object zzdc(zzgxq method, Object argument, Object extra) {
        // Dispatches on the zzgxq ordinal: 0 returns byte 1, 2 returns zzgxr.zzbQ's result for the
        // default instance and the object array, 3 a fresh message, 4 a fresh builder, 5 the
        // default instance, 6 the parser; any other ordinal, 1 included, throws
        // NullPointerException through throw null.
        int ordinal = method.ordinal();
        if (ordinal != 0) {
            int i = 6 ^ 4;
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal != 6) {
                                throw null;
                            }
                            // Lazily creates the shared parser.
                            zzgzk<zzbbq$zzah> parser = zzbbq$zzah.zzm;
                            // Double-checked locking: the volatile read skips the lock once a
                            // parser exists, and the re-read inside the lock makes sure only one
                            // zzgxm is created when two threads race.
                            if (parser == null) {
                                zzgzk created;
                                synchronized (zzbbq$zzah.class) {
                                    created = zzbbq$zzah.zzm;
                                    if (created == null) {
                                        created = new zzgxm(zzl);
                                        zzbbq$zzah.zzm = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return zzl;
                    }
                    return new zzbbq$zzah$zza();
                }
                return new zzbbq$zzah();
            }
            Object[] objects = {"", "", zzbbq$zzq.zze(), "", zzbbq$zzq.zze(), "", "", "", "", "",
                    "", "", "", ""};
            return zzgxr.zzbQ(zzl, "", objects);
        }
        return (byte) 1;
    }

    @Override
    public int zze() {
        return this.zzA;
    }

    @Override
    public int zzf() {
        return this.zzu;
    }

    @Override
    public int zzg() {
        return this.zzx;
    }

    @Override
    public int zzh() {
        return this.zzw;
    }

    @Override
    public zzbbq$zzq zzi() {
        // If zzb yields null for the stored number, ENUM_UNKNOWN is returned, so callers never see
        // null.
        zzbbq$zzq value = zzbbq$zzq.zzb(this.zzp);
        return value == null ? zzbbq$zzq.ENUM_UNKNOWN : value;
    }

    @Override
    public zzbbq$zzq zzj() {
        zzbbq$zzq value = zzbbq$zzq.zzb(this.zzo);
        // Same mapping as zzi, applied to zzo.
        return value == null ? zzbbq$zzq.ENUM_UNKNOWN : value;
    }
}
