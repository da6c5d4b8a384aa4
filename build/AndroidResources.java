/*
 * Turns the project's AAR dependencies into what the Maven build and the Robolectric tests need.
 * main unpacks each AAR once under target/aars through unpack, which also rewrites resource XML,
 * then copies its jars' classes with extractClasses. Only the app's own AARs go on to aapt and get
 * an R class. aapt's text symbol table is the single source of ids: each library's own R.txt only
 * decides which names its R class lists, while every value comes from the app's table. Marker
 * files let unpack and extractClasses skip finished work, so the whole step can run again on every
 * build.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by Maven before compiling: unpacks the AAR libraries (their classes go to
 * target/classes, test-only ones to target/test-classes), runs Debian's aapt over the app's and the
 * libraries' resources (making the app's R and the resources apk Robolectric reads), writes each
 * library's R class with the app's final ids, and the test config that points Robolectric at them.
 *
 * Arguments: project dir, framework-res.apk, the app's AAR paths, all AAR paths (tests' included).
 */
public class AndroidResources {
    static final String APP_PACKAGE = "com.selbevio.shreemkct";

    public static void main(String[] args) throws Exception {
        // Arguments are positional and all four must be given; args[2] and args[3] are path lists
        // joined by the platform path separator.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Set<String> mainAars = split(args[2]);
        Set<String> testAars = split(args[3]);
        // After this, testAars holds only the libraries used by tests alone: main {a, b} and all
        // {a, b, c} leave {c}. No library's classes are therefore copied into both output
        // directories.
        testAars.removeAll(mainAars);

        // Unpacked directories of the app's libraries, in argument order; only these supply
        // resources to aapt and receive generated R classes.
        List<Path> libraries = new ArrayList<>();
        for (String aar : mainAars) {
            Path dir = unpack(Path.of(aar), target.resolve("aars"));
            extractClasses(dir, target.resolve("classes"));
            libraries.add(dir);
        }
        for (String aar : testAars) {
            extractClasses(unpack(Path.of(aar), target.resolve("aars")), target.resolve("test-classes"));
        }

        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("aapt");
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m with -J makes aapt write the app's R.java into gen under its package directories, -F
        // writes the packaged resources and -I supplies the framework resources to link against.
        // The app's own res directory is listed before any library's.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        for (Path lib : libraries) {
            if (Files.isDirectory(lib.resolve("res"))) {
                aapt.add("-S");
                aapt.add(lib.resolve("res").toString());
            }
        }
        aapt.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        // inheritIO puts aapt's messages in the build log; a non-zero exit stops the build before
        // any R class or config is written.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> appIds = new HashMap<>();
        // Each line has the form javaType resType name value, e.g. "int string title VALUE", keyed
        // here as "string title". The limit of 4 keeps a styleable array's value, which contains
        // spaces, in one field. A line with fewer than four fields makes f[3] throw.
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            appIds.put(f[1] + " " + f[2], f[3]);
        }
        // Package, then resource type, then field name. The TreeMaps keep the written classes in
        // sorted, repeatable order, and libraries that share a package are merged into one R
        // class.
        Map<String, Map<String, Map<String, String>>> packages = new TreeMap<>();
        for (Path lib : libraries) {
            Path rTxt = lib.resolve("R.txt");
            // A library with a missing or empty R.txt declares no resources and gets no R class.
            if (!Files.exists(rTxt) || Files.size(rTxt) == 0) {
                continue;
            }
            String pkg = packageOf(lib.resolve("AndroidManifest.xml"));
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                // A library name is kept only when the app's table has the same type and name, and
                // its value is taken from there, so each library R matches the ids in
                // resources.ap_. For example, the library line "int string title OLD" becomes the
                // field text "int title = VALUE" under type string.
                String value = appIds.get(f[1] + " " + f[2]);
                if (f.length == 4 && value != null) {
                    packages.computeIfAbsent(pkg, k -> new TreeMap<>())
                            .computeIfAbsent(f[1], k -> new TreeMap<>())
                            .put(f[2], f[0] + " " + f[2] + " = " + value);
                }
            }
        }
        // aapt already wrote the app's own R.java at this same path, and it would otherwise be
        // replaced.
        packages.remove(APP_PACKAGE);
        for (Map.Entry<String, Map<String, Map<String, String>>> pkg : packages.entrySet()) {
            StringBuilder r = new StringBuilder("package " + pkg.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : pkg.getValue().entrySet()) {
                r.append("  public static final class ").append(type.getKey()).append(" {\n");
                for (String field : type.getValue().values()) {
                    r.append("    public static final ").append(field).append(";\n");
                }
                r.append("  }\n");
            }
            // A package a.b.c maps to gen/a/b/c/R.java.
            Path file = gen.resolve(pkg.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, r.append("}\n"));
        }

        // The file is placed in test-classes so that it is on the test classpath, where
        // Robolectric looks for it under com/android/tools.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Splits on File.pathSeparator and drops blank parts and duplicates, keeping first-seen order;
     * an empty argument yields an empty set.
     */
    static Set<String> split(String paths) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : paths.split(File.pathSeparator)) {
            if (!p.isBlank()) {
                out.add(p);
            }
        }
        return out;
    }

    /** Unzips an AAR once and rewrites the resource forms that aapt v1 rejects. */
    static Path unpack(Path aar, Path into) throws IOException {
        // The directory is named after the file without a trailing .aar, e.g. foo-1.0.aar unpacks
        // to aars/foo-1.0.
        Path dir = into.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
        // The .done marker is created only after the unzip and every rewrite finish. An
        // interrupted run therefore unpacks again, and unzip's replacing copy overwrites any
        // partial files. An AAR whose file name was seen before is not unpacked again.
        if (Files.exists(dir.resolve(".done"))) {
            return dir;
        }
        unzip(aar, dir);
        if (Files.isDirectory(dir.resolve("res"))) {
            try (Stream<Path> files = Files.walk(dir.resolve("res"))) {
                // The stream is turned into an Iterable so the loop body can throw IOException,
                // which a forEach lambda could not.
                for (Path xml : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                    String text = Files.readString(xml, StandardCharsets.UTF_8);
                    String fixed;
                    if (xml.getParent().getFileName().toString().startsWith("values")) {
                        // In values directories, <id name="x"/> becomes <item type="id"
                        // name="x"/>. The format attribute is also removed from attr elements that
                        // name an android: attribute, whether it comes before or after the name:
                        // <attr format="color" name="android:textColor"/> becomes <attr
                        // name="android:textColor"/>.
                        fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                                .replaceAll("(<attr name=\"android:[^\"]+\") format=\"[^\"]*\"", "$1");
                    } else {
                        // In layout and other non-values directories, every "@id/ reference
                        // becomes "@+id/, so aapt creates an id that is used before or without its
                        // declaration.
                        fixed = text.replace("\"@id/", "\"@+id/");
                    }
                    // A file is written back only when a replacement changed it.
                    if (!fixed.equals(text)) {
                        Files.writeString(xml, fixed, StandardCharsets.UTF_8);
                    }
                }
            }
        }
        Files.createFile(dir.resolve(".done"));
        return dir;
    }

    static void extractClasses(Path lib, Path into) throws IOException {
        // The marker is kept per target directory and named after the unpacked library, e.g.
        // classes/.aars/foo-1.0. It is written only after all jars are copied.
        Path marker = into.resolve(".aars/" + lib.getFileName());
        if (Files.exists(marker)) {
            return;
        }
        List<Path> jars = new ArrayList<>();
        // classes.jar comes first, then any jars under libs. Later jars overwrite classes at the
        // same path, and a missing classes.jar is skipped by the exists check.
        jars.add(lib.resolve("classes.jar"));
        if (Files.isDirectory(lib.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(lib.resolve("libs"))) {
                libs.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                unzip(jar, into);
            }
        }
        Files.createDirectories(marker.getParent());
        Files.createFile(marker);
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = z.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                // Entry names are resolved and normalized against the target directory. An entry
                // such as ../x that ends up outside it is skipped, as are directory entries
                // (parents are created per file) and everything under META-INF/.
                Path out = into.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(into) || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    // REPLACE_EXISTING lets re-runs and overlapping jars overwrite files written
                    // earlier.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static String packageOf(Path manifest) throws IOException {
        // Takes the first package="..." attribute anywhere in the manifest text, e.g.
        // package="a.b" gives a.b; a manifest without one stops the build.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }
}
