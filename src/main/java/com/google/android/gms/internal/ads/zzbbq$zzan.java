package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbbq$zzan extends zzgxr<zzbbq$zzan, zzbbq$zzan$zza> implements zzbbq$zzao {
    public static final int zza = 1;
    public static final int zzb = 2;
    public static final int zzc = 3;
    /**
     * Parser cache, volatile for the unlocked read in zzdc.
     */
    private static volatile zzgzk<zzbbq$zzan> zze;
    /**
     * Default instance, assigned before the static block passes it to zzgxr.zzbZ.
     */
    private static final zzbbq$zzan zzd = new zzbbq$zzan();
    // Presence bits of the optional fields.
    private int zzf;
    /**
     * zzf bits: 1 zzg, 2 zzh, 4 zzi.
     */
    private int zzh;
    private zzbbq$zzap zzi;
    /**
     * Starts as the empty string and is never set to null, since zzL rejects null.
     */
    private String zzg = "";

    static {
        zzgxr.zzbZ(zzbbq$zzan.class, zzd);
    }

    private zzbbq$zzan() {
    }

    /**
     * The static wrappers in this class, zzz included, each forward one call to a private mutator.
     */
    static void zzA(zzbbq$zzan message) {
        message.zzI();
    }

    static void zzB(zzbbq$zzan message) {
        message.zzJ();
    }

    static void zzC(zzbbq$zzan message, zzbbq$zzap value) {
        message.zzK(value);
    }

    static void zzD(zzbbq$zzan message, String value) {
        message.zzL(value);
    }

    static void zzE(zzbbq$zzan message, zzgwj bytes) {
        message.zzM(bytes);
    }

    static void zzF(zzbbq$zzan message, zzbbq$zzap value) {
        message.zzN(value);
    }

    static void zzG(zzbbq$zzan message, zzbbq$zzq value) {
        message.zzO(value);
    }

    private void zzH() {
        this.zzf &= -2;
        // Resets to the default instance's string rather than a literal, so a cleared field
        // matches zzd.
        this.zzg = zzf().zzm();
    }

    private void zzI() {
        this.zzi = null;
        this.zzf &= -5;
    }

    private void zzJ() {
        this.zzf &= -3;
        this.zzh = 0;
    }

    private void zzK(zzbbq$zzap value) {
        value.getClass();
        zzbbq$zzap current = this.zzi;
        // Merges into the current value unless it is unset or the default instance.
        if (current != null && current != zzbbq$zzap.zzi()) {
            zzgxl builder = zzbbq$zzap.zzd(current);
            builder.zzbj(value);
            value = (zzbbq$zzap) builder.zzbs();
        }
        this.zzi = value;
        this.zzf |= 4;
    }

    private void zzL(String value) {
        // Throws NullPointerException on null before the bit is raised.
        value.getClass();
        this.zzf |= 1;
        this.zzg = value;
    }

    private void zzM(zzgwj bytes) {
        // Converts the bytes with zzx() and stores the String; a null argument throws on that
        // call, before the bit is raised.
        this.zzg = bytes.zzx();
        this.zzf |= 1;
    }

    /**
     * Replaces the current value outright, unlike zzK, which merges into a non-default current
     * value.
     */
    private void zzN(zzbbq$zzap value) {
        value.getClass();
        this.zzi = value;
        this.zzf |= 4;
    }

    private void zzO(zzbbq$zzq value) {
        this.zzh = value.zza();
        this.zzf |= 2;
    }

    public static zzbbq$zzan$zza zzb() {
        return (zzbbq$zzan$zza) zzd.zzaZ();
    }

    public static zzbbq$zzan$zza zzc(zzbbq$zzan message) {
        return (zzbbq$zzan$zza) zzd.zzba(message);
    }

    static zzbbq$zzan zzd() {
        return zzd;
    }

    public static zzbbq$zzan zzf() {
        return zzd;
    }

    /**
     * Parse entry points, each passing zzd as the prototype to a zzgxr helper chosen by source
     * type and by whether a zzgxb registry is given.
     */
    public static zzbbq$zzan zzg(InputStream stream) throws IOException {
        return zzgxr.zzbk(zzd, stream);
    }

    public static zzbbq$zzan zzh(InputStream stream, zzgxb registry) throws IOException {
        return zzgxr.zzbl(zzd, stream, registry);
    }

    public static zzbbq$zzan zzi(zzgwj bytes) throws zzgyg {
        return zzgxr.zzbm(zzd, bytes);
    }

    public static zzbbq$zzan zzj(zzgwp input) throws IOException {
        return zzgxr.zzbn(zzd, input);
    }

    public static zzbbq$zzan zzq(InputStream stream) throws IOException {
        return zzgxr.zzbo(zzd, stream);
    }

    public static zzbbq$zzan zzr(ByteBuffer buffer) throws zzgyg {
        return zzgxr.zzbp(zzd, buffer);
    }

    public static zzbbq$zzan zzs(byte[] data) throws zzgyg {
        return zzgxr.zzbq(zzd, data);
    }

    public static zzbbq$zzan zzt(zzgwj bytes, zzgxb registry) throws zzgyg {
        return zzgxr.zzbr(zzd, bytes, registry);
    }

    public static zzbbq$zzan zzu(zzgwp input, zzgxb registry) throws IOException {
        return zzgxr.zzbs(zzd, input, registry);
    }

    public static zzbbq$zzan zzv(InputStream stream, zzgxb registry) throws IOException {
        return zzgxr.zzbu(zzd, stream, registry);
    }

    public static zzbbq$zzan zzw(ByteBuffer buffer, zzgxb registry) throws zzgyg {
        return zzgxr.zzbv(zzd, buffer, registry);
    }

    public static zzbbq$zzan zzx(byte[] data, zzgxb registry) throws zzgyg {
        return zzgxr.zzbx(zzd, data, registry);
    }

    public static zzgzk<zzbbq$zzan> zzy() {
        return zzd.zzbN();
    }

    static void zzz(zzbbq$zzan message) {
        message.zzH();
    }

    @Override
    public zzbbq$zzq zza() {
        zzbbq$zzq value = zzbbq$zzq.zzb(this.zzh);
        // Falls back to ENUM_FALSE, not ENUM_UNKNOWN as zzbbq$zzah does, when zzb yields null.
        return value == null ? zzbbq$zzq.ENUM_FALSE : value;
    }

    @Override
    protected final Object zzdc(zzgxq method, Object argument, Object extra) {
        // Same ordinal dispatch as zzbbq$zzah: 0 byte 1, 2 zzbQ's result, 3 new message, 4 new
        // builder, 5 default, 6 parser, anything else throws.
        int ordinal = method.ordinal();
        if (ordinal != 0) {
            int i = (5 & 5 ^ 4) << 3;
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            if (ordinal != 6) {
                                throw null;
                            }
                            // Lazily creates the shared parser.
                            zzgzk<zzbbq$zzan> parser = zzbbq$zzan.zze;
                            // Double-checked locking: the re-read under the class lock makes sure
                            // only one zzgxm is created and published.
                            if (parser == null) {
                                zzgzk created;
                                synchronized (zzbbq$zzan.class) {
                                    created = zzbbq$zzan.zze;
                                    if (created == null) {
                                        created = new zzgxm(zzd);
                                        zzbbq$zzan.zze = created;
                                    }
                                }
                                return created;
                            }
                            return parser;
                        }
                        return zzd;
                    }
                    return new zzbbq$zzan$zza();
                }
                return new zzbbq$zzan();
            }
            Object[] objects = {"", "", "", zzbbq$zzq.zze(), ""};
            return zzgxr.zzbQ(zzd, "", objects);
        }
        return (byte) 1;
    }

    @Override
    public zzbbq$zzap zzk() {
        zzbbq$zzap value = this.zzi;
        // Never returns null: an unset field yields the zzbbq$zzap default instance.
        return value == null ? zzbbq$zzap.zzi() : value;
    }

    @Override
    public zzgwj zzl() {
        // Builds a new zzgwj from the String on each call; nothing is cached.
        return zzgwj.zzw(this.zzg);
    }

    @Override
    public String zzm() {
        // Returns the String even when bit 1 is unset, in which case it holds the default's value.
        return this.zzg;
    }

    @Override
    public boolean zzn() {
        return (this.zzf & 1) != 0;
    }

    @Override
    public boolean zzo() {
        return (this.zzf & 4) != 0;
    }

    @Override
    public boolean zzp() {
        return (this.zzf & 2) != 0;
    }
}
