/*
 * Holds two optional int values, each paired with a presence bit in the shared mask zze, behind
 * one default instance that is built and registered with zzgxr when the class loads. The builder
 * factories and every parse overload start from that default instance and pass the work to zzgxr
 * static helpers. Package-level static wrappers reach the private setters and clearers, which keep
 * each value and its bit in step. zzdc answers zzgxr's requests by the ordinal of zzgxq, including
 * lazy creation of one shared parser.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbbq$zzap extends zzgxr<zzbbq$zzap, zzbbq$zzap$zza> implements zzbbq$zzaq {
    public static final int zzb = 2;
    public static final int zza = 1;
    private static final zzbbq$zzap zzc;
    /**
     * Volatile so that a parser published by the double-checked locking in zzdc case 6 is seen
     * fully built by other threads.
     */
    private static volatile zzgzk<zzbbq$zzap> zzd;
    // Presence bits: 1 for zzf, 2 for zzg
    private int zze;
    private int zzg;
    private int zzf;

    static {
        zzbbq$zzap defaultInstance = new zzbbq$zzap();
        zzc = defaultInstance;
        // Registers the default instance against this class during class initialization, before
        // any static method can return zzc.
        zzgxr.zzbZ(zzbbq$zzap.class, defaultInstance);
    }

    /**
     * Private, so instances come only from the static initializer and from zzdc case 3.
     */
    private zzbbq$zzap() {
    }

    public static zzbbq$zzap zzi() {
        return zzc;
    }

    static zzbbq$zzap zzf() {
        return zzc;
    }

    public static zzbbq$zzap$zza zzc() {
        return (zzbbq$zzap$zza) zzc.zzaZ();
    }

    public static zzbbq$zzap$zza zzd(zzbbq$zzap other) {
        return (zzbbq$zzap$zza) zzc.zzba(other);
    }

    /**
     * The parse overloads differ only in input source and in whether a zzgxb registry is passed;
     * each one uses zzc as the prototype for a different zzgxr helper.
     */
    public static zzbbq$zzap zzn(InputStream inputStream) throws IOException {
        return zzgxr.zzbo(zzc, inputStream);
    }

    public static zzbbq$zzap zzo(ByteBuffer byteBuffer) throws zzgyg {
        return zzgxr.zzbp(zzc, byteBuffer);
    }

    public static zzbbq$zzap zzj(InputStream inputStream) throws IOException {
        return zzgxr.zzbk(zzc, inputStream);
    }

    public static zzbbq$zzap zzk(InputStream inputStream, zzgxb registry) throws IOException {
        return zzgxr.zzbl(zzc, inputStream, registry);
    }

    public static zzbbq$zzap zzl(zzgwj data) throws zzgyg {
        return zzgxr.zzbm(zzc, data);
    }

    public static zzbbq$zzap zzm(zzgwp input) throws IOException {
        return zzgxr.zzbn(zzc, input);
    }

    public static zzbbq$zzap zzp(byte[] bytes) throws zzgyg {
        return zzgxr.zzbq(zzc, bytes);
    }

    public static zzbbq$zzap zzq(zzgwj data, zzgxb registry) throws zzgyg {
        return zzgxr.zzbr(zzc, data, registry);
    }

    public static zzbbq$zzap zzr(zzgwp input, zzgxb registry) throws IOException {
        return zzgxr.zzbs(zzc, input, registry);
    }

    public static zzbbq$zzap zzs(InputStream inputStream, zzgxb registry) throws IOException {
        return zzgxr.zzbu(zzc, inputStream, registry);
    }

    public static zzbbq$zzap zzt(ByteBuffer byteBuffer, zzgxb registry) throws zzgyg {
        return zzgxr.zzbv(zzc, byteBuffer, registry);
    }

    public static zzbbq$zzap zzu(byte[] bytes, zzgxb registry) throws zzgyg {
        return zzgxr.zzbx(zzc, bytes, registry);
    }

    public static zzgzk<zzbbq$zzap> zzv() {
        return zzc.zzbN();
    }

    static void zzw(zzbbq$zzap message) {
        message.zzA();
    }

    static void zzx(zzbbq$zzap message) {
        message.zzB();
    }

    static void zzy(zzbbq$zzap message, int i) {
        message.zzC(i);
    }

    static void zzz(zzbbq$zzap message, int i) {
        message.zzD(i);
    }

    /**
     * -3 is the complement of 2, so only bit 2 is cleared; with zze = 3 the result is 3 & -3 = 1,
     * after which zzg() is false and zza() returns 0 while zzh() is unaffected.
     */
    private void zzA() {
        this.zze &= -3;
        this.zzg = 0;
    }

    private void zzB() {
        // -2 is the complement of 1, so only bit 1 is cleared and zzf goes back to 0.
        this.zze &= -2;
        this.zzf = 0;
    }

    private void zzC(int i) {
        // The bit is set even when i is 0, so an explicit 0 reads as present through zzg(), unlike
        // a cleared field.
        this.zze |= 2;
        this.zzg = i;
    }

    private void zzD(int i) {
        this.zze |= 1;
        this.zzf = i;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzaq
    public int zza() {
        return this.zzg;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzaq
    public int zzb() {
        return this.zzf;
    }

    /**
     * Bit 2 goes with the zzg field read by zza(), and bit 1 with zzf read by zzb(), so the
     * accessor names do not line up with the field names.
     */
    @Override // com.google.android.gms.internal.ads.zzbbq$zzaq
    public boolean zzg() {
        return (this.zze & 2) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzaq
    public boolean zzh() {
        return (this.zze & 1) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzgxr
    protected final Object zzdc(zzgxq method, Object obj, Object obj2) {
        // Ordinal 1 and any ordinal above 6 reach the default branch, where throw null raises a
        // NullPointerException.
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                return zzgxr.zzbQ(zzc, "", new Object[]{"", "", ""});
            case 3:
                return new zzbbq$zzap();
            case 4:
                return new zzbbq$zzap$zza();
            case 5:
                return zzc;
            case 6:
                // Reads the volatile field once, then checks again under the class lock, so at
                // most one zzgxm is created even if threads race.
                zzgzk<zzbbq$zzap> parser = zzd;
                if (parser == null) {
                    synchronized (zzbbq$zzap.class) {
                        parser = zzd;
                        if (parser == null) {
                            parser = new zzgxm(zzc);
                            zzd = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
