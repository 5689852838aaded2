// The Android part of the Maven build, run by exec-maven-plugin as a JDK single-file program:
// puts each AAR's classes on the class path, rewrites the libraries' resources for Debian's aapt 1,
// runs aapt over the app's and the libraries' resources, writes each library's R class with the
// app's final ids, and writes Robolectric's test_config.properties.
// Arguments: <target dir> <app package> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Set from the first argument before unpack runs, which resolves its marker and
     * extracted-resource paths against it.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        target = Paths.get(args[0]).toAbsolutePath();
        String appPackage = args[1];
        String frameworkRes = args[2];
        Path base = target.getParent();

        // Library R.txt lines keyed by manifest package; the TreeMap writes R classes in package
        // order, and AARs sharing a package pool their lines into one class.
        Map<String, List<String>> libSymbols = new TreeMap<>();
        List<Path> libRes = new ArrayList<>();
        // Main AARs give classes, resource folders and symbols; test AARs only add classes to the
        // test class path.
        unpack(target.resolve("aar/main"), target.resolve("classes"), libSymbols, libRes);
        unpack(target.resolve("aar/test"), target.resolve("test-classes"), null, null);

        Path gen = target.resolve("generated-sources/r");
        // Cleared on every run so the R class of a library that is no longer a dependency does not
        // stay behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(symbols);
        Path apk = target.resolve("resources.ap_");

        // The app's res comes first in the -S list; aapt 1 lets the leftmost matching folder take
        // precedence, so app resources override library ones, and --auto-add-overlay lets
        // libraries add resources the app lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : libRes) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        cmd.addAll(List.of("-I", frameworkRes, "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", symbols.toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> ids = new HashMap<>();
        // Lines read javaType resType name value; splitting into at most four keeps a styleable
        // array such as { 0x7f010000, 0x7f010001 } whole. "int string title 0x7f0b0001" maps
        // "string title" to "int 0x7f0b0001".
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        for (Map.Entry<String, List<String>> lib : libSymbols.entrySet()) {
            // The app's own R comes from aapt's -J output, so only library packages get a written
            // R, with the ids of this aapt run.
            if (!lib.getKey().equals(appPackage)) writeR(gen, lib.getKey(), lib.getValue(), ids);
        }

        // Placed under test-classes so Robolectric finds it on the test class path.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Unzips each AAR's classes (and its libs/*.jar) into classesDir; collects res/ and R.txt when asked. */
    static void unpack(Path aars, Path classesDir, Map<String, List<String>> symbols, List<Path> resDirs)
            throws IOException {
        if (!Files.isDirectory(aars)) return;
        Files.createDirectories(classesDir);
        List<Path> files;
        try (var s = Files.list(aars)) {
            // Sorted so extraction order, overwrites in classesDir and the -S order are the same
            // on every run.
            files = s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // An empty marker per classes folder and AAR: once it exists, classes and resources
            // are not extracted again, but the manifest and R.txt are still read every run so the
            // symbols stay complete.
            Path stamp = target.resolve("aar/unpacked/" + classesDir.getFileName() + "/" + name);
            Path resOut = target.resolve("aar/res/" + name);
            boolean fresh = !Files.exists(stamp);
            String manifestPackage = null;
            List<String> rtxt = List.of();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                // Macros from all values files are gathered in a first pass, because a file
                // earlier in the zip may use a macro defined in a later one.
                Map<String, String> macros = new HashMap<>();
                for (ZipEntry e : Collections.list(zip.entries())) {
                    if (e.getName().matches("res/values[^/]*/.*\\.xml")) {
                        String xml = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(xml);
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                    }
                }
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // && binds tighter than ||: classes.jar or a libs/ jar, and either only on a
                    // fresh unpack.
                    if (fresh && (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unzipClasses(in, classesDir);
                        }
                    } else if (n.equals("AndroidManifest.xml")) {
                        String m = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        Matcher mm = Pattern.compile("package=\"([^\"]+)\"").matcher(m);
                        if (mm.find()) manifestPackage = mm.group(1);
                    } else if (n.equals("R.txt")) {
                        rtxt = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).lines().toList();
                    } else if (resDirs != null && fresh && n.startsWith("res/") && !e.isDirectory()) {
                        // The folder is the path between res/ and the file name:
                        // res/values-v31/values-v31.xml gives values-v31.
                        String folder = n.substring(4, n.lastIndexOf('/'));
                        // Skipped files are never written, so aapt never sees their resources and
                        // writeR drops their symbols.
                        if (tooNew(folder)) continue;
                        Path out = resOut.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) data = rewrite(folder, new String(data, StandardCharsets.UTF_8), macros)
                                .getBytes(StandardCharsets.UTF_8);
                        Files.write(out, data);
                    }
                }
            }
            if (fresh) {
                // Created only after every entry was extracted, so an exception midway leaves no
                // marker and the next run extracts again.
                Files.createDirectories(stamp.getParent());
                Files.createFile(stamp);
            }
            // Checked on disk, so a marked AAR still adds the resources an earlier run extracted.
            if (resDirs != null && Files.isDirectory(resOut.resolve("res"))) resDirs.add(resOut.resolve("res"));
            if (symbols != null && manifestPackage != null && !rtxt.isEmpty()) {
                symbols.computeIfAbsent(manifestPackage, k -> new ArrayList<>()).addAll(rtxt);
            }
        }
    }

    static void unzipClasses(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/versions/")) continue;
            Path out = dir.resolve(e.getName()).normalize();
            // Names that normalize outside dir, such as ones containing ../, are skipped.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Folders with a -vNN qualifier above 29 are for frameworks newer than Debian's aapt knows. */
    static boolean tooNew(String folder) {
        // Only the first -v with digits counts: drawable-v21 and values-night-v29 stay, values-v31
        // is dropped.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /** The rewrites aapt 1 with the API-29 framework needs. */
    static String rewrite(String folder, String xml, Map<String, String> macros) {
        // For macro foo with text bar, "@macro/foo" becomes "bar" and >@macro/foo< becomes >bar<,
        // in every XML folder.
        for (Map.Entry<String, String> e : macros.entrySet()) {
            xml = xml.replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"")
                    .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
        }
        if (folder.startsWith("values")) {
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
            xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            // <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
            // format="fraction">50%</item>.
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                    "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
            // android:lStar is declared as a local float attribute lStar, and style items setting
            // it are removed; writeR maps the renamed styleable entries back.
            xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr name=\"lStar\" format=\"float\"/>");
            xml = xml.replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
        } else {
            // Outside values, "@id/ becomes "@+id/, so aapt creates an id no values file declares.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml.replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
    }

    /** One R class for a library package: its own symbols, with the ids aapt gave the app. */
    static void writeR(Path gen, String pkg, List<String> rtxt, Map<String, String> ids) throws IOException {
        // Nested TreeMaps sort classes by type and fields by name, and a name repeated in pooled
        // R.txt lines yields one field.
        Map<String, Map<String, String>> types = new TreeMap<>();
        for (String line : rtxt) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String key = f[1] + " " + f[2];
            String value = ids.get(key);
            // The app's R.txt lists the renamed attribute's entry as Foo_lStar where the library
            // has Foo_android_lStar, so the local form is looked up.
            if (value == null && key.contains("_android_lStar")) value = ids.get(key.replace("_android_lStar", "_lStar"));
            // Symbols aapt did not produce, for instance from folders tooNew skipped, are left
            // out.
            if (value == null) continue;
            String[] tv = value.split(" ", 2);
            // An array value already has braces and only gets new int[] in front: "int[] {
            // 0x7f010000 }" gives public static final int[] Foo = new int[]{ 0x7f010000 };.
            String decl = "public static final " + tv[0] + " " + f[2] + " = "
                    + (tv[0].equals("int[]") ? "new int[]" + tv[1] : tv[1]) + ";";
            types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], decl);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String decl : t.getValue().values()) sb.append("    ").append(decl).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // Reverse order puts the deepest paths first, so each folder is empty when deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
