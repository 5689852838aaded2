/*
 * Holds three optional int values, each paired with its own bit in the shared mask zzf, behind one
 * default instance that is registered with zzgxr when the class loads. Builders and every parse
 * overload start from that default instance and delegate to zzgxr static helpers. Package-level
 * static wrappers call private setters and clearers that change a value and its bit together, so
 * the boolean accessors reflect what has been set. zzdc dispatches zzgxr requests by zzgxq ordinal
 * and lazily builds the shared parser.
 */
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class zzbbq$zzar extends zzgxr<zzbbq$zzar, zzbbq$zzar$zza> implements zzbbq$zzas {
    public static final int zza = 1;
    public static final int zzc = 3;
    public static final int zzb = 2;
    private static final zzbbq$zzar zzd;
    /**
     * Volatile so the parser stored under the lock in zzdc case 6 is visible to threads that skip
     * the lock.
     */
    private static volatile zzgzk<zzbbq$zzar> zze;
    // Presence bits: 1 for zzg, 2 for zzh, 4 for zzi
    private int zzf;
    private int zzg;
    private int zzh;
    private int zzi;

    static {
        zzbbq$zzar defaultInstance = new zzbbq$zzar();
        zzd = defaultInstance;
        // Runs once at class initialization, so zzd is registered before any static factory or
        // parse method can use it.
        zzgxr.zzbZ(zzbbq$zzar.class, defaultInstance);
    }

    private zzbbq$zzar() {
    }

    public static zzbbq$zzar zzh() {
        return zzd;
    }

    static zzbbq$zzar zzg() {
        return zzd;
    }

    public static zzbbq$zzar$zza zzd() {
        return (zzbbq$zzar$zza) zzd.zzaZ();
    }

    public static zzbbq$zzar$zza zzf(zzbbq$zzar other) {
        return (zzbbq$zzar$zza) zzd.zzba(other);
    }

    /**
     * Each overload differs only in input type and optional zzgxb registry; byte-based inputs
     * declare zzgyg, while stream inputs declare IOException.
     */
    public static zzbbq$zzar zzp(InputStream inputStream) throws IOException {
        return zzgxr.zzbo(zzd, inputStream);
    }

    public static zzbbq$zzar zzq(ByteBuffer byteBuffer) throws zzgyg {
        return zzgxr.zzbp(zzd, byteBuffer);
    }

    public static zzbbq$zzar zzi(InputStream inputStream) throws IOException {
        return zzgxr.zzbk(zzd, inputStream);
    }

    public static zzbbq$zzar zzm(InputStream inputStream, zzgxb registry) throws IOException {
        return zzgxr.zzbl(zzd, inputStream, registry);
    }

    public static zzbbq$zzar zzn(zzgwj data) throws zzgyg {
        return zzgxr.zzbm(zzd, data);
    }

    public static zzbbq$zzar zzo(zzgwp input) throws IOException {
        return zzgxr.zzbn(zzd, input);
    }

    public static zzbbq$zzar zzr(byte[] bytes) throws zzgyg {
        return zzgxr.zzbq(zzd, bytes);
    }

    public static zzbbq$zzar zzs(zzgwj data, zzgxb registry) throws zzgyg {
        return zzgxr.zzbr(zzd, data, registry);
    }

    public static zzbbq$zzar zzt(zzgwp input, zzgxb registry) throws IOException {
        return zzgxr.zzbs(zzd, input, registry);
    }

    public static zzbbq$zzar zzu(InputStream inputStream, zzgxb registry) throws IOException {
        return zzgxr.zzbu(zzd, inputStream, registry);
    }

    public static zzbbq$zzar zzv(ByteBuffer byteBuffer, zzgxb registry) throws zzgyg {
        return zzgxr.zzbv(zzd, byteBuffer, registry);
    }

    public static zzbbq$zzar zzw(byte[] bytes, zzgxb registry) throws zzgyg {
        return zzgxr.zzbx(zzd, bytes, registry);
    }

    public static zzgzk<zzbbq$zzar> zzx() {
        return zzd.zzbN();
    }

    static void zzy(zzbbq$zzar message) {
        message.zzE();
    }

    static void zzz(zzbbq$zzar message) {
        // The wrapper names do not follow the target order: zzz calls zzF, which clears zzi, and
        // zzA calls zzG, which clears zzh.
        message.zzF();
    }

    static void zzA(zzbbq$zzar message) {
        message.zzG();
    }

    static void zzB(zzbbq$zzar message, int i) {
        message.zzH(i);
    }

    static void zzC(zzbbq$zzar message, int i) {
        // zzC sets zzi through zzI (bit 4) and zzD sets zzh through zzJ (bit 2), again crossing
        // the name order.
        message.zzI(i);
    }

    static void zzD(zzbbq$zzar message, int i) {
        message.zzJ(i);
    }

    private void zzE() {
        // -2 is the complement of 1, so only the zzg bit is cleared and the other two presence
        // bits stay as they were.
        this.zzf &= -2;
        this.zzg = 0;
    }

    private void zzG() {
        // -3 is the complement of 2, so only the zzh bit is cleared.
        this.zzf &= -3;
        this.zzh = 0;
    }

    private void zzF() {
        // -5 is the complement of 4; with all three set, zzf = 7 becomes 7 & -5 = 3, so zzk()
        // turns false while zzj() and zzl() stay true.
        this.zzf &= -5;
        this.zzi = 0;
    }

    private void zzH(int i) {
        // Setting the bit together with the value means an explicit 0 still reports as present.
        this.zzf |= 1;
        this.zzg = i;
    }

    private void zzJ(int i) {
        this.zzf |= 2;
        this.zzh = i;
    }

    private void zzI(int i) {
        this.zzf |= 4;
        this.zzi = i;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzas
    public int zza() {
        return this.zzg;
    }

    /**
     * zza, zzc and zzb return zzg, zzh and zzi, matching bits 1, 2 and 4 checked by zzj, zzl and
     * zzk.
     */
    @Override // com.google.android.gms.internal.ads.zzbbq$zzas
    public int zzc() {
        return this.zzh;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzas
    public int zzb() {
        return this.zzi;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzas
    public boolean zzj() {
        return (this.zzf & 1) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzas
    public boolean zzl() {
        return (this.zzf & 2) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzbbq$zzas
    public boolean zzk() {
        return (this.zzf & 4) != 0;
    }

    @Override // com.google.android.gms.internal.ads.zzgxr
    protected final Object zzdc(zzgxq method, Object obj, Object obj2) {
        // Ordinal 1 or any ordinal above 6 falls to the default branch, which throws a
        // NullPointerException through throw null.
        switch (method.ordinal()) {
            case 0:
                // Ordinal 0 answers with the byte 1.
                return (byte) 1;
            case 2:
                return zzgxr.zzbQ(zzd, "", new Object[]{"", "", "", ""});
            case 3:
                return new zzbbq$zzar();
            case 4:
                return new zzbbq$zzar$zza();
            case 5:
                return zzd;
            case 6:
                // Double-checked locking: the volatile field is read once without the lock, then
                // read again under the class lock before a zzgxm is built, so racing threads share
                // one parser.
                zzgzk<zzbbq$zzar> parser = zze;
                if (parser == null) {
                    synchronized (zzbbq$zzar.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzgxm(zzd);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
