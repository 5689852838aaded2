/*
 * Stand-in for the app's native HEIF library libheif_jni.so, built from Debian's libraries
 * (libheif with x265/aom to encode and libde265/dav1d to decode, libjpeg, libpng).
 * It implements the natives of net.garnovan.android.libheif.HeifNative that the app calls:
 *   encodeFileToHeif     JPEG/PNG file -> HEIF (HEVC) or AVIF (AV1) file
 *   decodeHeifToFile     HEIF/AVIF file -> JPEG or PNG file (chosen by the output extension)
 *   decodeHeifFile2RGBA  HEIF/AVIF file  -> RGBA bytes, fills HeifSize.width/height
 *   decodeHeifBytes2RGBA HEIF/AVIF bytes -> RGBA bytes, fills HeifSize.width/height
 * The other natives of HeifNative (writePngExif, readPngExif, readPngExif1) are never called
 * by the app and are left out (no symbol).
 * EXIF (the APP1 block of a JPEG, the eXIf chunk of a PNG, the Exif item of a HEIF) is carried
 * over to the output; the EXIF orientation is turned into the HEIF irot/imir transform on
 * encoding (and set to 1 in the copy), and pixels are written already rotated on decoding.
 * Status codes: 0 ok, 1 bad argument, 2 cannot read the input, 3 cannot decode it,
 * 4 cannot encode, 5 cannot write the output, 6 out of memory.
 */
#include <jni.h>
#include <setjmp.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>

#include <jpeglib.h>
#include <libheif/heif.h>
#include <png.h>

enum {
    HN_OK = 0,
    HN_BAD_ARGUMENT = 1,
    HN_READ_FAILED = 2,
    HN_DECODE_FAILED = 3,
    HN_ENCODE_FAILED = 4,
    HN_WRITE_FAILED = 5,
    HN_NO_MEMORY = 6
};

/* An 8-bit interleaved picture (RGB or RGBA) plus its EXIF (TIFF header first), if any. */
typedef struct {
    int width;
    int height;
    int channels; /* 3 or 4 */
    unsigned char *pixels; /* rows of width*channels bytes, no padding */
    unsigned char *exif;
    size_t exif_size;
} picture;

static void picture_free(picture *p) {
    free(p->pixels);
    free(p->exif);
    memset(p, 0, sizeof(*p));
}

/* ---------- Java helpers ---------- */

/* Returns a malloc'ed UTF-8 copy of a Java string (real UTF-8, not JNI's modified UTF-8). */
static char *utf8_path(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    jclass string_class = (*env)->FindClass(env, "java/lang/String");
    jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    jstring charset = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, get_bytes, charset);
    (*env)->DeleteLocalRef(env, charset);
    (*env)->DeleteLocalRef(env, string_class);
    if ((*env)->ExceptionCheck(env) || bytes == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jsize n = (*env)->GetArrayLength(env, bytes);
    char *out = malloc((size_t) n + 1);
    if (out != NULL) {
        (*env)->GetByteArrayRegion(env, bytes, 0, n, (jbyte *) out);
        out[n] = '\0';
    }
    (*env)->DeleteLocalRef(env, bytes);
    return out;
}

static void fill_size(JNIEnv *env, jobject size, int width, int height) {
    if (size == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, size);
    jfieldID w = (*env)->GetFieldID(env, cls, "width", "I");
    jfieldID h = w ? (*env)->GetFieldID(env, cls, "height", "I") : NULL;
    if (w == NULL || h == NULL) {
        (*env)->ExceptionClear(env);
    } else {
        (*env)->SetIntField(env, size, w, width);
        (*env)->SetIntField(env, size, h, height);
    }
    (*env)->DeleteLocalRef(env, cls);
}

/* ---------- small file helpers ---------- */

static const char *extension_of(const char *path) {
    const char *slash = strrchr(path, '/');
    const char *dot = strrchr(path, '.');
    if (dot == NULL || (slash != NULL && dot < slash)) return "";
    return dot + 1;
}

static int read_magic(const char *path, unsigned char *buf, size_t n) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 0;
    size_t got = fread(buf, 1, n, f);
    fclose(f);
    return got == n;
}

/* ---------- EXIF helpers ---------- */

static unsigned rd16(const unsigned char *p, int le) {
    return le ? (unsigned) (p[0] | (p[1] << 8)) : (unsigned) ((p[0] << 8) | p[1]);
}

static uint32_t rd32(const unsigned char *p, int le) {
    return le ? ((uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24))
              : (((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | (uint32_t) p[3]);
}

/*
 * Finds the orientation tag (0x0112) in IFD0 of TIFF-header-first EXIF data.
 * Returns the orientation (1..8) or 0 when absent; if reset is set the tag is changed to 1.
 */
static int exif_orientation(unsigned char *tiff, size_t size, int reset) {
    if (tiff == NULL || size < 8) return 0;
    int le;
    if (tiff[0] == 'I' && tiff[1] == 'I') le = 1;
    else if (tiff[0] == 'M' && tiff[1] == 'M') le = 0;
    else return 0;
    uint32_t ifd = rd32(tiff + 4, le);
    if (ifd > size - 2 || ifd < 8) return 0;
    unsigned count = rd16(tiff + ifd, le);
    for (unsigned i = 0; i < count; i++) {
        size_t entry = (size_t) ifd + 2 + (size_t) i * 12;
        if (entry + 12 > size) return 0;
        if (rd16(tiff + entry, le) == 0x0112 && rd16(tiff + entry + 2, le) == 3 /* SHORT */) {
            unsigned value = rd16(tiff + entry + 8, le);
            if (reset) {
                tiff[entry + 8] = le ? 1 : 0;
                tiff[entry + 9] = le ? 0 : 1;
            }
            return (value >= 1 && value <= 8) ? (int) value : 0;
        }
    }
    return 0;
}

/* Copies EXIF that may start with "Exif\0\0" so that the copy starts at the TIFF header. */
static int set_exif(picture *p, const unsigned char *data, size_t size) {
    if (size >= 6 && memcmp(data, "Exif\0\0", 6) == 0) {
        data += 6;
        size -= 6;
    }
    if (size < 8) return 0;
    if (!((data[0] == 'I' && data[1] == 'I') || (data[0] == 'M' && data[1] == 'M'))) return 0;
    p->exif = malloc(size);
    if (p->exif == NULL) return 0;
    memcpy(p->exif, data, size);
    p->exif_size = size;
    return 1;
}

/* ---------- JPEG ---------- */

typedef struct {
    struct jpeg_error_mgr base;
    jmp_buf jump;
} jpeg_error;

static void jpeg_error_exit(j_common_ptr cinfo) {
    jpeg_error *err = (jpeg_error *) cinfo->err;
    longjmp(err->jump, 1);
}

static void jpeg_no_output(j_common_ptr cinfo) {
    (void) cinfo;
}

static int read_jpeg(const char *path, picture *out) {
    struct jpeg_decompress_struct cinfo;
    jpeg_error err;
    FILE *f = fopen(path, "rb");
    if (f == NULL) return HN_READ_FAILED;
    memset(out, 0, sizeof(*out));
    cinfo.err = jpeg_std_error(&err.base);
    err.base.error_exit = jpeg_error_exit;
    err.base.output_message = jpeg_no_output;
    if (setjmp(err.jump)) {
        jpeg_destroy_decompress(&cinfo);
        fclose(f);
        picture_free(out);
        return HN_DECODE_FAILED;
    }
    jpeg_create_decompress(&cinfo);
    jpeg_stdio_src(&cinfo, f);
    jpeg_save_markers(&cinfo, JPEG_APP0 + 1, 0xFFFF);
    jpeg_read_header(&cinfo, TRUE);
    for (jpeg_saved_marker_ptr m = cinfo.marker_list; m != NULL; m = m->next) {
        if (m->marker == JPEG_APP0 + 1 && m->data_length > 6 && memcmp(m->data, "Exif\0\0", 6) == 0) {
            set_exif(out, m->data, m->data_length);
            break;
        }
    }
    cinfo.out_color_space = JCS_RGB; /* grey and YCbCr become RGB; CMYK fails (error exit) */
    jpeg_start_decompress(&cinfo);
    out->width = (int) cinfo.output_width;
    out->height = (int) cinfo.output_height;
    out->channels = 3;
    size_t row = (size_t) out->width * 3;
    out->pixels = malloc(row * (size_t) out->height);
    if (out->pixels == NULL) {
        jpeg_destroy_decompress(&cinfo);
        fclose(f);
        picture_free(out);
        return HN_NO_MEMORY;
    }
    while (cinfo.output_scanline < cinfo.output_height) {
        JSAMPROW r = out->pixels + row * cinfo.output_scanline;
        jpeg_read_scanlines(&cinfo, &r, 1);
    }
    jpeg_finish_decompress(&cinfo);
    jpeg_destroy_decompress(&cinfo);
    fclose(f);
    return HN_OK;
}

/* Writes RGB or RGBA (alpha dropped) as JPEG with the given quality and EXIF. */
static int write_jpeg(const char *path, const picture *p, int quality) {
    struct jpeg_compress_struct cinfo;
    jpeg_error err;
    unsigned char *volatile rowbuf = NULL;
    FILE *f = fopen(path, "wb");
    if (f == NULL) return HN_WRITE_FAILED;
    cinfo.err = jpeg_std_error(&err.base);
    err.base.error_exit = jpeg_error_exit;
    err.base.output_message = jpeg_no_output;
    if (setjmp(err.jump)) {
        jpeg_destroy_compress(&cinfo);
        fclose(f);
        free(rowbuf);
        unlink(path);
        return HN_WRITE_FAILED;
    }
    jpeg_create_compress(&cinfo);
    jpeg_stdio_dest(&cinfo, f);
    cinfo.image_width = (JDIMENSION) p->width;
    cinfo.image_height = (JDIMENSION) p->height;
    cinfo.input_components = 3;
    cinfo.in_color_space = JCS_RGB;
    jpeg_set_defaults(&cinfo);
    jpeg_set_quality(&cinfo, quality, TRUE);
    jpeg_start_compress(&cinfo, TRUE);
    if (p->exif != NULL && p->exif_size + 6 <= 65533) {
        unsigned char *app1 = malloc(p->exif_size + 6);
        if (app1 != NULL) {
            memcpy(app1, "Exif\0\0", 6);
            memcpy(app1 + 6, p->exif, p->exif_size);
            jpeg_write_marker(&cinfo, JPEG_APP0 + 1, app1, (unsigned) (p->exif_size + 6));
            free(app1);
        }
    }
    if (p->channels == 4) {
        rowbuf = malloc((size_t) p->width * 3);
        if (rowbuf == NULL) longjmp(err.jump, 1);
    }
    while (cinfo.next_scanline < cinfo.image_height) {
        const unsigned char *src = p->pixels + (size_t) cinfo.next_scanline * p->width * p->channels;
        JSAMPROW r;
        if (p->channels == 4) {
            for (int x = 0; x < p->width; x++) {
                rowbuf[x * 3] = src[x * 4];
                rowbuf[x * 3 + 1] = src[x * 4 + 1];
                rowbuf[x * 3 + 2] = src[x * 4 + 2];
            }
            r = rowbuf;
        } else {
            r = (JSAMPROW) src;
        }
        jpeg_write_scanlines(&cinfo, &r, 1);
    }
    jpeg_finish_compress(&cinfo);
    jpeg_destroy_compress(&cinfo);
    free(rowbuf);
    if (fclose(f) != 0) {
        unlink(path);
        return HN_WRITE_FAILED;
    }
    return HN_OK;
}

/* ---------- PNG ---------- */

static void png_no_warning(png_structp png, png_const_charp msg) {
    (void) png;
    (void) msg;
}

static int read_png(const char *path, picture *out) {
    FILE *f = fopen(path, "rb");
    if (f == NULL) return HN_READ_FAILED;
    memset(out, 0, sizeof(*out));
    png_structp png = png_create_read_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, png_no_warning);
    png_infop info = png ? png_create_info_struct(png) : NULL;
    png_bytep *volatile rows = NULL;
    if (info == NULL) {
        png_destroy_read_struct(&png, NULL, NULL);
        fclose(f);
        return HN_NO_MEMORY;
    }
    if (setjmp(png_jmpbuf(png))) {
        png_destroy_read_struct(&png, &info, NULL);
        fclose(f);
        free(rows);
        picture_free(out);
        return HN_DECODE_FAILED;
    }
    png_init_io(png, f);
    png_read_info(png, info);
    int color = png_get_color_type(png, info);
    if (png_get_bit_depth(png, info) == 16) png_set_strip_16(png);
    if (color == PNG_COLOR_TYPE_PALETTE) png_set_palette_to_rgb(png);
    if (color == PNG_COLOR_TYPE_GRAY || color == PNG_COLOR_TYPE_GRAY_ALPHA) png_set_gray_to_rgb(png);
    png_set_expand(png); /* low-bit grey to 8 bits, tRNS to alpha */
    png_set_interlace_handling(png);
    png_read_update_info(png, info);
    out->width = (int) png_get_image_width(png, info);
    out->height = (int) png_get_image_height(png, info);
    out->channels = png_get_channels(png, info) == 4 ? 4 : 3;
    if (png_get_channels(png, info) != (png_byte) out->channels) png_error(png, "unexpected channels");
    size_t row = (size_t) out->width * out->channels;
    out->pixels = malloc(row * (size_t) out->height);
    rows = malloc(sizeof(png_bytep) * (size_t) out->height);
    if (out->pixels == NULL || rows == NULL) png_error(png, "out of memory");
    for (int y = 0; y < out->height; y++) rows[y] = out->pixels + row * y;
    png_read_image(png, rows);
    png_read_end(png, info);
#ifdef PNG_eXIf_SUPPORTED
    png_uint_32 exif_len = 0;
    png_bytep exif = NULL;
    if (png_get_eXIf_1(png, info, &exif_len, &exif) && exif != NULL) set_exif(out, exif, exif_len);
#endif
    png_destroy_read_struct(&png, &info, NULL);
    free(rows);
    fclose(f);
    return HN_OK;
}

static int write_png(const char *path, const picture *p) {
    FILE *f = fopen(path, "wb");
    if (f == NULL) return HN_WRITE_FAILED;
    png_structp png = png_create_write_struct(PNG_LIBPNG_VER_STRING, NULL, NULL, png_no_warning);
    png_infop info = png ? png_create_info_struct(png) : NULL;
    png_bytep *volatile rows = NULL;
    if (info == NULL) {
        png_destroy_write_struct(&png, NULL);
        fclose(f);
        unlink(path);
        return HN_NO_MEMORY;
    }
    if (setjmp(png_jmpbuf(png))) {
        png_destroy_write_struct(&png, &info);
        fclose(f);
        free(rows);
        unlink(path);
        return HN_WRITE_FAILED;
    }
    png_init_io(png, f);
    png_set_IHDR(png, info, (png_uint_32) p->width, (png_uint_32) p->height, 8,
                 p->channels == 4 ? PNG_COLOR_TYPE_RGBA : PNG_COLOR_TYPE_RGB,
                 PNG_INTERLACE_NONE, PNG_COMPRESSION_TYPE_DEFAULT, PNG_FILTER_TYPE_DEFAULT);
#ifdef PNG_eXIf_SUPPORTED
    if (p->exif != NULL && p->exif_size <= 0x7fffffff)
        png_set_eXIf_1(png, info, (png_uint_32) p->exif_size, p->exif);
#endif
    png_write_info(png, info);
    rows = malloc(sizeof(png_bytep) * (size_t) p->height);
    if (rows == NULL) png_error(png, "out of memory");
    for (int y = 0; y < p->height; y++) rows[y] = p->pixels + (size_t) y * p->width * p->channels;
    png_write_image(png, rows);
    png_write_end(png, NULL);
    png_destroy_write_struct(&png, &info);
    free(rows);
    if (fclose(f) != 0) {
        unlink(path);
        return HN_WRITE_FAILED;
    }
    return HN_OK;
}

/* ---------- HEIF ---------- */

/*
 * Decodes the primary image of a HEIF/AVIF held by ctx into 8-bit interleaved pixels
 * (RGBA if want_channels is 4, or if want_channels is 0 and the image has alpha; else RGB),
 * with the file's rotation/mirroring/crop applied. Carries the Exif item with orientation 1.
 */
static int decode_heif_context(struct heif_context *ctx, int want_channels, int with_exif, picture *out) {
    struct heif_image_handle *handle = NULL;
    struct heif_image *img = NULL;
    memset(out, 0, sizeof(*out));
    if (heif_context_get_primary_image_handle(ctx, &handle).code != heif_error_Ok) return HN_DECODE_FAILED;
    int channels = want_channels ? want_channels : (heif_image_handle_has_alpha_channel(handle) ? 4 : 3);
    struct heif_decoding_options *opts = heif_decoding_options_alloc();
    if (opts != NULL) opts->convert_hdr_to_8bit = 1;
    struct heif_error e = heif_decode_image(handle, &img, heif_colorspace_RGB,
                                            channels == 4 ? heif_chroma_interleaved_RGBA : heif_chroma_interleaved_RGB,
                                            opts);
    heif_decoding_options_free(opts);
    if (e.code != heif_error_Ok || img == NULL) {
        heif_image_handle_release(handle);
        return HN_DECODE_FAILED;
    }
    int stride = 0;
    const uint8_t *plane = heif_image_get_plane_readonly(img, heif_channel_interleaved, &stride);
    int w = heif_image_get_width(img, heif_channel_interleaved);
    int h = heif_image_get_height(img, heif_channel_interleaved);
    if (plane == NULL || w <= 0 || h <= 0 || heif_image_get_bits_per_pixel_range(img, heif_channel_interleaved) != 8) {
        heif_image_release(img);
        heif_image_handle_release(handle);
        return HN_DECODE_FAILED;
    }
    size_t row = (size_t) w * channels;
    out->pixels = malloc(row * (size_t) h);
    if (out->pixels == NULL) {
        heif_image_release(img);
        heif_image_handle_release(handle);
        return HN_NO_MEMORY;
    }
    for (int y = 0; y < h; y++) memcpy(out->pixels + row * y, plane + (size_t) stride * y, row);
    out->width = w;
    out->height = h;
    out->channels = channels;
    heif_image_release(img);

    if (with_exif) {
        heif_item_id id;
        if (heif_image_handle_get_list_of_metadata_block_IDs(handle, "Exif", &id, 1) == 1) {
            size_t n = heif_image_handle_get_metadata_size(handle, id);
            unsigned char *raw = n > 4 ? malloc(n) : NULL;
            if (raw != NULL && heif_image_handle_get_metadata(handle, id, raw).code == heif_error_Ok) {
                uint32_t skip = rd32(raw, 0);
                if ((size_t) skip < n - 4 && set_exif(out, raw + 4 + skip, n - 4 - skip))
                    exif_orientation(out->exif, out->exif_size, 1);
            }
            free(raw);
        }
    }
    heif_image_handle_release(handle);
    return HN_OK;
}

static struct heif_error file_writer_write(struct heif_context *ctx, const void *data, size_t size, void *userdata) {
    (void) ctx;
    struct heif_error e = {heif_error_Ok, heif_suberror_Unspecified, "ok"};
    if (fwrite(data, 1, size, (FILE *) userdata) != size) {
        e.code = heif_error_Encoding_error;
        e.subcode = heif_suberror_Cannot_write_output_data;
        e.message = "cannot write output";
    }
    return e;
}

/* Like heif_context_write_to_file, but reports a file that cannot be opened or written. */
static int write_heif_file(struct heif_context *ctx, const char *dst) {
    FILE *f = fopen(dst, "wb");
    if (f == NULL) return HN_WRITE_FAILED;
    struct heif_writer writer = {1, file_writer_write};
    int ok = heif_context_write(ctx, &writer, f).code == heif_error_Ok;
    if (fclose(f) != 0) ok = 0;
    if (!ok) {
        unlink(dst);
        return HN_WRITE_FAILED;
    }
    return HN_OK;
}

static int encode_heif(const picture *p, int avif, int lossless, int quality, const char *dst) {
    int status = HN_ENCODE_FAILED;
    struct heif_context *ctx = heif_context_alloc();
    struct heif_encoder *enc = NULL;
    struct heif_image *img = NULL;
    struct heif_image_handle *handle = NULL;
    struct heif_encoding_options *opts = NULL;
    struct heif_color_profile_nclx *nclx = NULL;
    unsigned char *exif = NULL;
    if (ctx == NULL) return HN_NO_MEMORY;
    if (heif_context_get_encoder_for_format(ctx, avif ? heif_compression_AV1 : heif_compression_HEVC, &enc).code
        != heif_error_Ok)
        goto done;
    if (quality < 0) quality = 0;
    if (quality > 100) quality = 100;
    heif_encoder_set_lossy_quality(enc, quality);
    if (lossless) {
        heif_encoder_set_lossless(enc, 1);
        heif_encoder_set_parameter(enc, "chroma", "444"); /* ignored if the encoder has no such parameter */
    }
    if (avif) heif_encoder_set_parameter_integer(enc, "speed", 6);

    if (heif_image_create(p->width, p->height, heif_colorspace_RGB,
                          p->channels == 4 ? heif_chroma_interleaved_RGBA : heif_chroma_interleaved_RGB, &img).code
        != heif_error_Ok)
        goto done;
    if (heif_image_add_plane(img, heif_channel_interleaved, p->width, p->height, 8).code != heif_error_Ok) goto done;
    int stride = 0;
    uint8_t *plane = heif_image_get_plane(img, heif_channel_interleaved, &stride);
    if (plane == NULL) goto done;
    size_t row = (size_t) p->width * p->channels;
    for (int y = 0; y < p->height; y++) memcpy(plane + (size_t) stride * y, p->pixels + row * y, row);

    opts = heif_encoding_options_alloc();
    if (opts == NULL) {
        status = HN_NO_MEMORY;
        goto done;
    }
    if (p->exif != NULL) {
        exif = malloc(p->exif_size);
        if (exif != NULL) {
            memcpy(exif, p->exif, p->exif_size);
            int orientation = exif_orientation(exif, p->exif_size, 1);
            if (orientation > 1) opts->image_orientation = (enum heif_orientation) orientation;
        }
    }
    if (lossless) {
        /* RGB kept as GBR planes (identity matrix), full range, so the pixels come back exactly. */
        nclx = heif_nclx_color_profile_alloc();
        if (nclx != NULL) {
            nclx->matrix_coefficients = heif_matrix_coefficients_RGB_GBR;
            nclx->full_range_flag = 1;
            opts->output_nclx_profile = nclx;
            heif_image_set_nclx_color_profile(img, nclx);
        }
    }
    if (heif_context_encode_image(ctx, img, enc, opts, &handle).code != heif_error_Ok) goto done;
    if (exif != NULL) heif_context_add_exif_metadata(ctx, handle, exif, (int) p->exif_size);
    status = write_heif_file(ctx, dst);
done:
    free(exif);
    if (nclx != NULL) heif_nclx_color_profile_free(nclx);
    if (opts != NULL) heif_encoding_options_free(opts);
    if (handle != NULL) heif_image_handle_release(handle);
    if (img != NULL) heif_image_release(img);
    if (enc != NULL) heif_encoder_release(enc);
    heif_context_free(ctx);
    return status;
}

static jbyteArray rgba_result(JNIEnv *env, struct heif_context *ctx, jobject size) {
    picture p;
    if (decode_heif_context(ctx, 4, 0, &p) != HN_OK) return NULL;
    jbyteArray result = NULL;
    size_t n = (size_t) p.width * p.height * 4;
    if (n <= 0x7fffffff) {
        result = (*env)->NewByteArray(env, (jsize) n);
        if (result != NULL) {
            (*env)->SetByteArrayRegion(env, result, 0, (jsize) n, (const jbyte *) p.pixels);
            fill_size(env, size, p.width, p.height);
        } else {
            (*env)->ExceptionClear(env); /* OutOfMemoryError: answer null as for any failure */
        }
    }
    picture_free(&p);
    return result;
}

/* ---------- JNI entry points ---------- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm;
    (void) reserved;
    heif_init(NULL);
    return JNI_VERSION_1_6;
}

/*
 * int encodeFileToHeif(Context, boolean lossless, int quality, boolean keepExif, String src, String dst)
 * The app passes `format == "AVIF"` as the fourth argument, so the codec is AV1 when dst ends in
 * .avif, HEVC when it ends in .heic/.heif/.hif, and otherwise AV1 if that flag is true.
 */
JNIEXPORT jint JNICALL Java_net_garnovan_android_libheif_HeifNative_encodeFileToHeif(
        JNIEnv *env, jclass cls, jobject context, jboolean lossless, jint quality, jboolean avif_flag,
        jstring src_file, jstring dst_file) {
    (void) cls;
    (void) context;
    char *src = utf8_path(env, src_file);
    char *dst = utf8_path(env, dst_file);
    int status = HN_BAD_ARGUMENT;
    picture p;
    memset(&p, 0, sizeof(p));
    if (src == NULL || dst == NULL) goto done;
    const char *ext = extension_of(dst);
    int avif;
    if (strcasecmp(ext, "avif") == 0) avif = 1;
    else if (strcasecmp(ext, "heic") == 0 || strcasecmp(ext, "heif") == 0 || strcasecmp(ext, "hif") == 0) avif = 0;
    else if (strcasecmp(ext, "jpg") == 0 || strcasecmp(ext, "jpeg") == 0 || strcasecmp(ext, "png") == 0) goto done;
    else avif = avif_flag ? 1 : 0;

    unsigned char magic[8];
    if (!read_magic(src, magic, sizeof(magic))) {
        status = HN_READ_FAILED;
        goto done;
    }
    if (magic[0] == 0xFF && magic[1] == 0xD8 && magic[2] == 0xFF) status = read_jpeg(src, &p);
    else if (png_sig_cmp(magic, 0, 8) == 0) status = read_png(src, &p);
    else status = HN_DECODE_FAILED;
    if (status != HN_OK) goto done;
    status = encode_heif(&p, avif, lossless ? 1 : 0, quality, dst);
done:
    picture_free(&p);
    free(src);
    free(dst);
    return status;
}

/*
 * int decodeHeifToFile(Context, int maxEdgeSize, String src, String dst)
 * The app passes the item's quality (0..100) as the int, so it is used as the JPEG quality.
 * PNG is written when dst ends in .png, JPEG otherwise.
 */
JNIEXPORT jint JNICALL Java_net_garnovan_android_libheif_HeifNative_decodeHeifToFile(
        JNIEnv *env, jclass cls, jobject context, jint quality, jstring src_file, jstring dst_file) {
    (void) cls;
    (void) context;
    char *src = utf8_path(env, src_file);
    char *dst = utf8_path(env, dst_file);
    int status = HN_BAD_ARGUMENT;
    picture p;
    memset(&p, 0, sizeof(p));
    if (src == NULL || dst == NULL) goto done;
    int png = strcasecmp(extension_of(dst), "png") == 0;
    if (access(src, R_OK) != 0) {
        status = HN_READ_FAILED;
        goto done;
    }
    struct heif_context *ctx = heif_context_alloc();
    if (ctx == NULL) {
        status = HN_NO_MEMORY;
        goto done;
    }
    if (heif_context_read_from_file(ctx, src, NULL).code != heif_error_Ok) status = HN_DECODE_FAILED;
    else status = decode_heif_context(ctx, png ? 0 : 3, 1, &p);
    heif_context_free(ctx);
    if (status != HN_OK) goto done;
    if (quality < 1) quality = 1;
    if (quality > 100) quality = 100;
    status = png ? write_png(dst, &p) : write_jpeg(dst, &p, quality);
done:
    picture_free(&p);
    free(src);
    free(dst);
    return status;
}

/* byte[] decodeHeifFile2RGBA(Context, HeifSize size, String path): RGBA rows, or null on failure. */
JNIEXPORT jbyteArray JNICALL Java_net_garnovan_android_libheif_HeifNative_decodeHeifFile2RGBA(
        JNIEnv *env, jclass cls, jobject context, jobject size, jstring file) {
    (void) cls;
    (void) context;
    char *path = utf8_path(env, file);
    jbyteArray result = NULL;
    if (path != NULL) {
        struct heif_context *ctx = heif_context_alloc();
        if (ctx != NULL && heif_context_read_from_file(ctx, path, NULL).code == heif_error_Ok)
            result = rgba_result(env, ctx, size);
        if (ctx != NULL) heif_context_free(ctx);
    }
    free(path);
    return result;
}

/* byte[] decodeHeifBytes2RGBA(Context, HeifSize size, byte[] raw): RGBA rows, or null on failure. */
JNIEXPORT jbyteArray JNICALL Java_net_garnovan_android_libheif_HeifNative_decodeHeifBytes2RGBA(
        JNIEnv *env, jclass cls, jobject context, jobject size, jbyteArray raw) {
    (void) cls;
    (void) context;
    if (raw == NULL) return NULL;
    jsize n = (*env)->GetArrayLength(env, raw);
    unsigned char *data = n > 0 ? malloc((size_t) n) : NULL;
    if (data == NULL) return NULL;
    (*env)->GetByteArrayRegion(env, raw, 0, n, (jbyte *) data);
    jbyteArray result = NULL;
    struct heif_context *ctx = heif_context_alloc();
    if (ctx != NULL && heif_context_read_from_memory_without_copy(ctx, data, (size_t) n, NULL).code == heif_error_Ok)
        result = rgba_result(env, ctx, size);
    if (ctx != NULL) heif_context_free(ctx);
    free(data);
    return result;
}
