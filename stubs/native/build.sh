#!/usr/bin/env bash
# Stand-in for the app's native HEIF libraries, built from Debian's libraries: compiles
# libjpeg1.so, libexif1.so, libpng1.so (helpers that link Debian's libjpeg, libexif, libpng)
# and libheif_jni.so (heif_jni.c: the JNI natives of HeifNative over libheif, libjpeg, libpng)
# into the output directory given as the only argument, e.g.
#   bash stubs/native/build.sh target/native
# Needs gcc, pkg-config, a JDK, and the Debian 12 packages
#   libheif-dev libjpeg-dev libpng-dev libexif-dev
# (libheif1 brings the x265/aom encoders and the libde265/dav1d decoders).
set -euo pipefail

if [ $# -ne 1 ]; then
    echo "usage: $0 OUTPUT_DIR" >&2
    exit 2
fi
out=$1
here=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
mkdir -p "$out"

# JNI headers of the running JDK.
jdk=${JAVA_HOME:-}
if [ -z "$jdk" ] || [ ! -f "$jdk/include/jni.h" ]; then
    javac_path=$(command -v javac || true)
    if [ -z "$javac_path" ]; then
        echo "build.sh: no JAVA_HOME with include/jni.h and no javac on PATH" >&2
        exit 1
    fi
    jdk=$(dirname "$(dirname "$(readlink -f "$javac_path")")")
fi
if [ ! -f "$jdk/include/jni.h" ]; then
    echo "build.sh: jni.h not found under $jdk/include" >&2
    exit 1
fi
jni_cflags="-I$jdk/include -I$jdk/include/linux"

# Compiler and linker flags of a library: pkg-config when it knows it, else the plain -l name.
pc() { # pc MODULE FALLBACK_LIB
    if pkg-config --exists "$1" 2>/dev/null; then
        pkg-config --cflags --libs "$1"
    else
        echo "$2"
    fi
}
if ! pkg-config --exists libheif; then
    echo "build.sh: pkg-config cannot find libheif (apt-get install libheif-dev)" >&2
    exit 1
fi

cc=${CC:-gcc}
cflags="-O2 -fPIC -Wall -Wextra -Wno-unused-parameter"
ldflags="-shared -Wl,--no-as-needed -Wl,-z,defs"

build() { # build NAME SOURCE LIBFLAGS...
    local name=$1 src=$2
    shift 2
    # shellcheck disable=SC2068
    $cc $cflags $jni_cflags -o "$out/lib$name.so" "$here/$src" $ldflags $@
}

build jpeg1 jpeg1.c $(pc libjpeg -ljpeg)
build exif1 exif1.c $(pc libexif -lexif)
build png1 png1.c $(pc libpng -lpng)
build heif_jni heif_jni.c $(pkg-config --cflags --libs libheif) $(pc libjpeg -ljpeg) $(pc libpng -lpng)

echo "build.sh: built libjpeg1.so libexif1.so libpng1.so libheif_jni.so in $out"
